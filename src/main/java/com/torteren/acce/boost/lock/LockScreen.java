/*
 * Shows a full-screen overlay window above the keyguard, holding a two-page pager: a keyguard page
 * with clock, charging estimate, shortcuts and an ad slot, and a blank space page. showLockScreen
 * creates one static instance on its first call, builds its views through initViewPager, and
 * attaches it while lockEnabled is true. attachToWindow adds the pager window and then onShown
 * registers a receiver that refreshes clock and charging info and fills ad slot 7. Swiping to page
 * 0, finishing the slide, a shortcut click or an ad click all end in dismiss, which removes the
 * window, unregisters the receiver and releases the ad.
 */
package com.torteren.acce.boost.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adloader.OnAdClickListener;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.boost.PaBoostActivity;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.util.BatteryTimeUtil;
import com.torteren.acce.boost.commfg.util.TimeUtil;
import com.torteren.acce.boost.junk.PaJunkCleanActivity;
import com.torteren.acce.boost.lock.view.MySildingLayout;
import com.torteren.acce.boost.main.PaApplication;
import com.torteren.acce.boost.main.PaStartActivity;
import com.torteren.acce.boost.softwaremanager.PaAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lock screen shown as a system overlay window.
 */
public class LockScreen {

	/**
	 * Context of the first showLockScreen call; it is used for inflation, receiver registration
	 * and starting activities for as long as the instance lives.
	 */
	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Created lazily in showLockScreen and not cleared anywhere in this class, so later calls
	 * reuse the first instance and its context.
	 */
	public static LockScreen instance;
	private static final String logTag = LockScreen.class.getSimpleName();

	public LockScreen(Context ctx) {
		context = ctx;
		layoutParams = new WindowManager.LayoutParams();

		// A TYPE_SYSTEM_ERROR window draws above other windows, including the keyguard, and needs
		// the overlay permission; FLAG_SECURE keeps it out of screenshots.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		// Translucent status and navigation flags exist only from API 19.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
		layoutParams.format = PixelFormat.TRANSLUCENT;

		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

	}

	/**
	 * Static, set true in onShown and false in unregisterScreenReceiver; the receiver reads it
	 * before updating lastEventTime.
	 */
	public static boolean isShowing = false;
	
	/**
	 * Returns null until showLockScreen has run once.
	 */
	public static LockScreen getInstance() {

		return instance;
	}
	/**
	 * Logs the request with location before anything else; when lockEnabled is false the instance
	 * is still created and initialised but not attached.
	 */
	public static void showLockScreen(Context context, String title) {
		HashMap<String, String> map = new HashMap<String, String>();
		LocationInfoBean location = new LocationInfoBean(context);
		map.put(StringDecoder.decode(""), location.getLocation());
		MobclickAgent.onEvent(context, StringConstants.EVENT_LOCK_SCREEN_REQUESTED, map);
		if (instance == null) {
			instance = new LockScreen(context);
			instance.initViewPager();
		}
		if (lockEnabled) {
			instance.attachToWindow();
		}

	}

	private static boolean lockEnabled = true;
	
	// Adds a transparent placeholder window that is removed again after 5 seconds
	private void showTemporaryView(WindowManager wm) {
		// The placeholder uses createLayoutParams, so it keeps the screen on while letting touches
		// pass through; the delayed removal is posted on the view itself after it has been added.
		final View blankView = new FrameLayout(context);
		final WindowManager windowManager = wm;
		windowManager.addView(blankView, createLayoutParams());
		blankView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (blankView != null && windowManager != null) {
					windowManager.removeView(blankView);
				}

			}
		}, 5000);
	}

	public static void setLockEnabled(boolean lockEnabled) {
		// Disabling dismisses the current instance; before the first show getInstance is null and
		// the NullPointerException is swallowed. Enabling attaches nothing by itself.
		LockScreen.lockEnabled = lockEnabled;

		if (!LockScreen.lockEnabled) {
			try {
			getInstance().dismiss();
			} catch(Exception e) {
				
			}
		}
	}

	private View keyguardView;

	// Inflate the keyguard view
	private View inflateView(int layoutResId) {
		// Must run before any findView call, since findView searches this view.
		keyguardView = LayoutInflater.from(context).inflate(layoutResId, null);
		return keyguardView;
	}

	private View spaceView;

	private void inflateSpacePage() {
		spaceView = LayoutInflater.from(context).inflate(
				R.layout.item_lock_space_page, null);
	}

	// Params for the touch-through placeholder window
	private WindowManager.LayoutParams createLayoutParams() {
		// Same setup as the constructor's params plus NOT_TOUCHABLE, NOT_TOUCH_MODAL and
		// KEEP_SCREEN_ON, so this window never consumes input.
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		// API 19
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
		layoutParams.format = PixelFormat.TRANSLUCENT; 

		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		return layoutParams;
	}

	// save last lock time
	private void saveLockTime() {
		// Every shortcut and the ad click store this time before leaving the lock screen.
		SettingsHelper.setLastLockTime(context,
				System.currentTimeMillis());
	}

	public View findView(int id) {
		return keyguardView.findViewById(id);
	}

	// update charging state and remaining charging time
	public void updateChargingInfo(Intent intent) {

		// Status, level and plug are read from the battery broadcast with 0 as default; level is
		// used as a percentage, so the remaining amount is 100 - level.
		final int status = intent.getIntExtra(
				StringDecoder.decode(""), 0);
		int level = intent.getIntExtra(StringDecoder.decode(""),
				0);
		int plug = intent.getIntExtra(StringDecoder.decode(""), 0);
		long[] times = new long[] { 0l, 0l };

		// FULL also counts as charging, so at level 100 the estimate is 0 minutes.
		final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
		if (isCharging) {
			chargingLayout.setVisibility(View.VISIBLE);
			chargingTimeText.setVisibility(View.VISIBLE);
			// For example AC at level 40 gives 60 remaining percent times the AC per-percent
			// charge rate, split into hours in [0] and minutes in [1].
			if (plug == BatteryManager.BATTERY_PLUGGED_AC) {// AC
				chargingTimes = TimeUtil.splitHoursMinutes(BatteryTimeUtil
						.getChargeMinutesPerPercent(true) * (100 - level));
			} else if (plug == BatteryManager.BATTERY_PLUGGED_USB
					|| plug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {// USB | wireless
				chargingTimes = TimeUtil.splitHoursMinutes(BatteryTimeUtil
						.getChargeMinutesPerPercent(false) * (100 - level));
			} else {
				// Any other plug value, including the default 0, falls back to the usage rate
				// rather than a charge rate.
				chargingTimes = TimeUtil.splitHoursMinutes((100 - level)
						* BatteryTimeUtil.getUseMinutesPerPercent(PaApplication.instance));
			}
			String timeString = context.getResources().getString(
					R.string.charging_time);
			String timeStr = "";

			// minutes only when there are no hours, else hours and minutes
			if (chargingTimes[0] == 0) {
				// charging_time takes one format argument: minutes alone, or hours and minutes
				// joined by a decoded separator into one string.
				timeStr = String.format(timeString, chargingTimes[1]);
			} else if (chargingTimes[0] != 0) {
				timeStr = String.format(timeString, chargingTimes[0] + StringDecoder.decode("")
						+ chargingTimes[1]);
			}
			chargingTimeText.setText(timeStr);

		} else {
			chargingLayout.setVisibility(View.GONE);
			chargingTimeText.setVisibility(View.GONE);
		}
	}

	public void onCleanClick(View view) {
		saveLockTime();
		// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity; the extras name
		// the target screen by the simple class name of the activity the start activity should
		// open.
		Intent intent = new Intent(context, PaStartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), PaJunkCleanActivity.class.getSimpleName());
		context.startActivity(intent);
		dismiss();
	}

	// pager with the space page and the keyguard view
	public void initViewPager() {
		// Must run once before attachToWindow, since viewPagerLayout is the window content.
		viewPagerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_viewpagers, null);

		final ViewPager pager = (ViewPager) viewPagerLayout
				.findViewById(R.id.container);
		// Both inflations must come before the adapter is built at the end, because the adapter
		// captures keyguardView and spaceView as they are then.
		initViews();
		inflateSpacePage();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Reaching page 0 unlocks: it broadcasts LOCK_ACTION, dismisses, and snaps back to
				// page 1 so the next attach shows the keyguard page.
				if (position == 0) {
					context.sendBroadcast(new Intent(LockScreenManager.LOCK_ACTION));
					dismiss();
					pager.setCurrentItem(1);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pager.setAdapter(new LockPagerAdapter(keyguardView, spaceView));
		pager.setCurrentItem(1);
	}

	/**
	 * Registered in onShown and unregistered in unregisterScreenReceiver; the first action
	 * refreshes charging info, the second the clock and idle timestamp.
	 */
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("")) {
				updateChargingInfo(intent);
			} else if (action.equals("")) {
				updateClock(intent);
				currentTime = System.currentTimeMillis();
				// With the default 120000 ms timeout, a tick 130000 ms after lastEventTime resets
				// lastEventTime to now; nothing changes while hidden.
				if ((currentTime - lastEventTime) >= idleTimeout && isShowing && !suppressed) {
					lastEventTime = currentTime;
				} 
			}
		}
	};

	private TextView hourMinuteText;
	private TextView weekDateText;
	private long currentTime;
	/**
	 * onShown passes null, which works because only the current time is read; each pattern gets
	 * its own SimpleDateFormat in the default locale, falling back to English.
	 */
	public void updateClock(Intent intent) {
		Locale locale = Locale.getDefault();	
		if (locale == null) {
			locale = Locale.ENGLISH;
		}
		String format = StringDecoder.decode("");
		SimpleDateFormat sdf = new SimpleDateFormat(format ,locale);
		
		Date date = new Date(System.currentTimeMillis());

		String dateText = sdf.format(date);
		hourMinuteText.setText(dateText);
		sdf = new SimpleDateFormat("", locale);
		dateText = sdf.format(date);
		weekDateText.setText(dateText);
	}

	/**
	 * Same launch and dismiss pattern as onCleanClick, targeting the boost screen.
	 */
	public void onSpeedClick(View view) {
		saveLockTime();
		Intent intent = new Intent(context, PaStartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), PaBoostActivity.class.getSimpleName());
		context.startActivity(intent);
		dismiss();
	}
	
	private LinearLayout viewPagerLayout;
	public void attachToWindow() {
		// Uses the application context's window manager, which dismiss also uses to remove the
		// window.
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		try {

			windowManager.addView(viewPagerLayout, layoutParams);
			onShown();
		} catch (Exception e) {
			return;
		}
		dismissed = false;
		LocationInfoBean location = new LocationInfoBean(PaApplication.appContext);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), location.getLocation());
		MobclickAgent.onEvent(PaApplication.appContext, StringConstants.EVENT_LOCK_SCREEN_SHOWN, map);
	}

	/**
	 * Same launch and dismiss pattern as onCleanClick, targeting the app manager screen.
	 */
	public void onManagerClick(View view) {
		saveLockTime();
		Intent intent = new Intent(context, PaStartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), PaAppManagerActivity.class.getSimpleName());
		context.startActivity(intent);
		dismiss();
	}

	private MySildingLayout slidingLayout;
	 
	protected void initViews() {

		inflateView(R.layout.activity_keyguard);
		// Idle timeout defaults to 2 minutes and is replaced by a positive interval setting given
		// in seconds, e.g. 30 becomes 30000 ms.
		idleTimeout = 2 * 60 * 1000L;
		long timeout = SettingsHelper.getInterval(this.context,4);
		if (timeout > 0) {
			idleTimeout = timeout * 1000L;
		}
		hourMinuteText = (TextView) findView(R.id.hour_minute);
		hourMinuteText.post(new Runnable() {
			@Override
			public void run() {
				// nothing to do after layout
			}
		});
		weekDateText = (TextView) findView(R.id.week_monthday);

		adContainer = (FrameLayout) findView(R.id.advertisement);
		slidingLayout = (MySildingLayout) findView(R.id.background);
		chargingLayout = (LinearLayout) findView(R.id.ll_charging);
		chargingTimeText = (TextView) findView(R.id.lock_charging_lefttime);
		boostIcon = (ImageView) findView(R.id.lock_imv_boost);
		junkIcon = (ImageView) findView(R.id.lock_imv_junk);
		findView(R.id.clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCleanClick(view);
			}
		});
		findView(R.id.speed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSpeedClick(view);
			}
		});
		findView(R.id.ll_manager).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onManagerClick(view);
					}
				});
		
			// Finishing the slide gesture dismisses the overlay; the layout is also its own touch
			// listener, so it tracks the drag itself.
			slidingLayout.setOnSildingFinishListener(new MySildingLayout.OnSildingFinishListener() {
				@Override
				public void onSildingFinish() {
					dismiss();
				}
			});
		slidingLayout.setOnTouchListener(slidingLayout);
		
		findView(R.id.clean).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onCleanClick(view);
					}
				});
		
		findView(R.id.hiding_action).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onHidingActionClick(view);
					}
				});
		findView(R.id.tv_turnoff).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onTurnOffClick(view);
					}
				});
		turnOffView = (TextView) findView(R.id.tv_turnoff);
		batteryIcon = (ImageView) findView(R.id.battery_drawable);
		// The drawable is cast to AnimationDrawable, so battery_charge must be an animation list
		// or this throws.
		batteryIcon.setImageResource(R.drawable.battery_charge);
		batteryAnimation = (AnimationDrawable) batteryIcon.getDrawable();
		batteryAnimation.start();
		try {
			Log.i(StringDecoder.decode(""),StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// preload the lock screen ad
		AdCacheService.preloadAd(7);
	}
	
	// remove the pager window and free resources
	public void dismiss() {
		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismissed = true;

		try {
			// The placeholder is added before removal so a touch-through, screen-on window remains
			// for 5 seconds; before any attach windowManager is null and the exception is
			// swallowed.
			showTemporaryView(windowManager);
			windowManager.removeView(viewPagerLayout);
		} catch (Exception e) {
		}

		// Runs even when window removal failed, so the receiver and ad are released in every case.
		unregisterScreenReceiver();
		AdCacheService.releaseAd(7);
	}

	// init info, register receiver and show the ad
	protected void onShown() {
		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onPageStart(logTag);
		MobclickAgent.onResume(context);
		// Fills the clock immediately instead of waiting for the first tick broadcast.
		updateClock(null);
		// The turn-off option starts hidden each time the overlay appears.
		turnOffView.setVisibility(View.GONE);
		isShowing = true;
		currentTime = System.currentTimeMillis();
		// lastEventTime starts at 0, so the first show always passes this check and records the
		// time.
		if ((currentTime - lastEventTime) >= idleTimeout && !suppressed) {
			lastEventTime = System.currentTimeMillis();
		}
		
		PaApplication.instance.trackScreen(logTag);
		IntentFilter filter = new IntentFilter();
		filter.addAction("");
		filter.addAction("");
		filter.addAction(StringDecoder.decode(""));
		context.registerReceiver(screenReceiver, filter);
		// The ad click listener saves the lock time and dismisses, like the shortcuts.
		AdCacheService.showAdInto(7, adContainer);
		AdCacheService.getAdManager().setClickListener(
				7, new OnAdClickListener() {

					@Override
					public void onClicked() {
						saveLockTime();
						dismiss();
					}
				});
	}

	private FrameLayout adContainer;
	private TextView turnOffView;

	protected void unregisterScreenReceiver() {

		MobclickAgent.onPageEnd(logTag);
		MobclickAgent.onPause(context);
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, e.g. when dismiss runs twice, so the failure is swallowed.
			context.unregisterReceiver(screenReceiver);
		} catch (Exception e) {

		}
		isShowing = false;
	}

	public void onHidingActionClick(View view) {
		if (turnOffView.getVisibility()==View.GONE) {
			turnOffView.setVisibility(View.VISIBLE);
		} else {
			turnOffView.setVisibility(View.GONE);
		}
	}

	public void onTurnOffClick(View view) {
		onHidingActionClick(null);
		final RelativeLayout dialogContainer = (RelativeLayout) findView(R.id.dialog_container);

		final FrameLayout warnningDialog = (FrameLayout) findView(R.id.turn_off_warnning_dialog);
		// The container is cleared first so repeated clicks do not stack dialog copies.
		warnningDialog.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(context);
		final View dialogView = inflater.inflate(R.layout.activity_turn_off,
				null);
		warnningDialog.addView(dialogView);
		dialogView.findViewById(R.id.tv_disable).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disabling persists the setting, broadcasts LOCK_ACTION and dismisses the
						// overlay; "not now" only hides the dialog.
						SettingsHelper.setLockScreenEnabled(v.getContext(), false);
						context.sendBroadcast(new Intent(
								LockScreenManager.LOCK_ACTION));
						LockScreen.this.dismiss();
						dialogContainer.setVisibility(View.GONE);
					}
				});
		dialogView.findViewById(R.id.ll_not_now).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogContainer.setVisibility(View.GONE);
					}
				});

		dialogContainer.setVisibility(View.VISIBLE);
	}

	private LinearLayout chargingLayout;
	private TextView chargingTimeText;
	private ImageView boostIcon, junkIcon, batteryIcon;
	// battery icon
	private AnimationDrawable batteryAnimation;
	private long lastEventTime = 0L;

	private long idleTimeout;

	private boolean suppressed = false, dismissed = false;

	/**
	 * Hours at index 0 and minutes at index 1, as read in updateChargingInfo.
	 */
	private long[] chargingTimes;
}
