package com.torteren.acce.ads.efdsel.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * The shine button as a layout file brings it: LayoutInflater builds it from attributes and calls
 * onFinishInflate, then the screen attaches it to its window.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShineButtonTest {

	private static Set<Thread> shineThreads() {
		Set<Thread> threads = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SlideShineButton.ShineThread && t.isAlive()) {
				threads.add(t);
			}
		}
		return threads;
	}

	@Test
	public void inflatedButtonShinesWithOneThreadOnceAttached() throws Exception {
		Set<Thread> before = shineThreads();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideShineButton button = new SlideShineButton(activity, Robolectric.buildAttributeSet().build());
		button.onFinishInflate();
		activity.setContentView(button);
		shadowOf(Looper.getMainLooper()).idle();

		// a thread left over from before the attach ends after at most its one-second pause
		Set<Thread> running = shineThreads();
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			running = shineThreads();
			running.removeAll(before);
			if (running.size() <= 1) {
				break;
			}
		}
		((ViewGroup) button.getParent()).removeView(button);
		assertEquals(1, running.size());
	}
}
