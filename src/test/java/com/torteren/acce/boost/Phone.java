/*
 * Plays the part of the phone for Robolectric tests: it keeps a back stack of ActivityControllers
 * and a map of ServiceControllers, and it drives them through their lifecycles. Every public
 * action (launch, open, click, back, broadcast) ends in settle. settle advances the main looper
 * and repeatedly calls follow, which builds the services and activities the app asked to start and
 * tears down finishing ones. guard records and prints crashes instead of throwing, so a run goes
 * on past a failing component.
 */
package com.torteren.acce.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The phone's part under Robolectric: it starts the launcher activity, runs the main looper, and
 * builds each activity and service that the app starts, as the system would.
 */
public final class Phone {

	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The back stack, with the top activity last; current and back act on the last entry.
	 */
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * Keyed by class name, so a second start of the same service reuses its controller and gets
	 * onStartCommand without another onCreate.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/** What crashed while the app ran. */
	public final List<RuntimeException> crashes = new ArrayList<>();

	/** Starts the manifest's MAIN/LAUNCHER activity and lets the app run until it settles. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		// Takes the first resolved launcher activity; an app without one makes get(0) throw.
		main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
		start(main);
		return settle(2);
	}

	/** Runs the main looper for the given seconds, following every activity and service started meanwhile. */
	public Activity settle(int seconds) {
		// Each round runs 200 ms of looper time, so settle(2) runs 10 rounds, or two seconds.
		for (int i = 0; i < seconds * 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// Started components often post more work or start others, so following repeats until
			// one pass finds nothing new.
			while (follow()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return current();
	}

	/** Lets real time pass too, for the app's background threads, until the condition holds or 10 seconds are over. */
	public Activity waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds, each sleeping 100 ms of real time and running one second of looper
		// time: about 10 real seconds and up to 100 looper seconds.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			settle(1);
		}
		return current();
	}

	private boolean follow() {
		boolean any = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			any = true;
			ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
			if (controller == null) {
				controller = Robolectric.buildService(classOf(intent, Service.class), intent);
				services.put(intent.getComponent().getClassName(), controller);
				guard(controller::create, intent.getComponent(), "onCreate");
			}
			ServiceController<? extends Service> started = controller.withIntent(intent);
			// Every start command is delivered with flags 0 and startId 1.
			guard(() -> started.startCommand(0, 1), intent.getComponent(), "onStartCommand");
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			any = true;
			start(intent);
		}
		// Walking from the top down keeps the indexes not yet visited valid after a removal.
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = activities.get(i);
			if (controller.get().isFinishing()) {
				any = true;
				activities.remove(i);
				guard(() -> controller.pause().stop().destroy(), controller.getIntent().getComponent(), "finishing");
				// The removed activity was the top one when its index now equals the size; for
				// [Main, Boost] with Boost finishing, i is 1 and the size becomes 1, so Main
				// restarts and resumes.
				if (i == activities.size() && i > 0) {
					ActivityController<? extends Activity> previous = activities.get(i - 1);
					guard(() -> previous.restart().resume(), previous.getIntent().getComponent(), "coming back");
				}
			}
		}
		return any;
	}

	private void start(Intent intent) {
		if (intent.getComponent() == null) {
			// An intent without a component is resolved like an implicit start, and the first
			// match wins.
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
			if (found.isEmpty()) {
				System.out.println("  (no activity here for " + intent + ")");
				return;
			}
			intent.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
		}
		// Activities of other packages are printed and skipped, not built.
		if (!intent.getComponent().getPackageName().equals(app.getPackageName())) {
			System.out.println("  (outside the app: " + intent + ")");
			return;
		}
		// The old top is paused and stopped unless it is finishing; in that case follow destroys
		// it later.
		if (!activities.isEmpty() && !current().isFinishing()) {
			ActivityController<? extends Activity> previous = activities.get(activities.size() - 1);
			guard(() -> previous.pause().stop(), previous.getIntent().getComponent(), "leaving");
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent, Activity.class), intent);
		activities.add(controller);
		guard(controller::setup, intent.getComponent(), "start-up");
		// visible is called only when the decor view is still not attached after setup, so a
		// window is not added twice.
		if (controller.get().getWindow() != null && !controller.get().getWindow().getDecorView().isAttachedToWindow()) {
			guard(controller::visible, intent.getComponent(), "showing");
		}
	}

	/** Runs one step of a component's life; a crash in it is printed as the phone's log would show it. */
	private void guard(Runnable step, ComponentName component, String stage) {
		// Only RuntimeExceptions are caught; the stage label and the first app frame make the
		// printed line point into app code.
		try {
			step.run();
		} catch (RuntimeException e) {
			crashes.add(e);
			System.out.println("  CRASH in " + component.getShortClassName() + " " + stage + ": " + e);
			for (StackTraceElement frame : e.getStackTrace()) {
				if (frame.getClassName().startsWith("com.torteren")) {
					System.out.println("    at " + frame);
					break;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T> Class<? extends T> classOf(Intent intent, Class<T> base) {
		try {
			// asSubclass throws ClassCastException when the named class is not of the expected
			// base type.
			return (Class<? extends T>) Class.forName(intent.getComponent().getClassName()).asSubclass(base);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens an activity by an explicit intent, as a home-screen shortcut or a notification would. */
	public Activity open(Intent intent) {
		start(intent);
		return settle(1);
	}

	public Activity current() {
		// Null when nothing was started; back then fails on the null.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	public ServiceController<? extends Service> service(Class<? extends Service> cls) {
		// Null until the app has started that service.
		return services.get(cls.getName());
	}

	/** The shown windows, the top one last: activities, dialogs and views added to the window manager. */
	public List<View> windows() {
		List<View> shown = new ArrayList<>();
		// Only views that are shown are kept, so hidden windows never match find or texts.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.isShown()) {
				shown.add(root);
			}
		}
		return shown;
	}

	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		List<View> windows = windows();
		// The search runs from the top window down, so a view in an overlay wins over one with the
		// same id beneath it.
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	public Activity click(String idName) {
		View view = find(idName);
		if (view == null) {
			// Throwing here makes a missing button fail the step at once instead of passing
			// silently.
			throw new IllegalStateException("no view shown with id " + idName);
		}
		view.performClick();
		return settle(1);
	}

	public Activity back() {
		current().onBackPressed();
		return settle(1);
	}

	/** Sends a system broadcast by its short name, as the phone would. */
	public Activity broadcast(String what) {
		// A limit of 2 keeps any further colons in the package part; package_added without a
		// package has no parts[1] and throws.
		String[] parts = what.split(":", 2);
		Intent intent;
		switch (parts[0]) {
			case "screen_off": intent = new Intent(Intent.ACTION_SCREEN_OFF); break;
			case "user_present": intent = new Intent(Intent.ACTION_USER_PRESENT); break;
			case "power_connected": intent = new Intent(Intent.ACTION_POWER_CONNECTED); break;
			case "boot": intent = new Intent(Intent.ACTION_BOOT_COMPLETED); break;
			case "package_added": intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + parts[1])); break;
			case "package_removed": intent = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + parts[1])); break;
			default: throw new IllegalArgumentException("unknown broadcast " + what);
		}
		app.sendBroadcast(intent);
		return settle(1);
	}

	/** The texts that the top window shows. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		List<View> windows = windows();
		if (!windows.isEmpty()) {
			// Only the top window's texts are collected, and hidden subtrees are skipped.
			collect(windows.get(windows.size() - 1), texts);
		}
		return texts;
	}

	private void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the top window into a PNG file. */
	public void savePng(File file) throws IOException {
		List<View> windows = windows();
		// The caller must check that a window is shown, since an empty list makes this throw.
		View root = windows.get(windows.size() - 1);
		// A view not laid out has size 0, and a bitmap cannot be 0 wide or high, so at least 1×1
		// is drawn.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
