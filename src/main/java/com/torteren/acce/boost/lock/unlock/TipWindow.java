/*
 * Singleton that shows a rotating one-line tip as a top-of-screen system overlay. It slides the
 * tip in from 80 dp above and, after hideDelayMillis, slides it back out. getInstance
 * re-initialises context, delay, handler, window params and view whenever no tip is shown, so
 * callers use it before show. Dragging the tip through MyTipSildingLayout either removes it
 * (onSlideOut) or restarts the hide timer (onSlideBack). Tapping opens PaUnLockCleanActivity. Each
 * removal goes through removeTipView, which clears isShown. show cycles through three texts, and
 * shows, taps and slide-outs are logged as analytics events.
 */
package com.torteren.acce.boost.lock.unlock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.lock.KeyguardHelper;
import com.torteren.acce.boost.lock.LockScreen;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TipWindow {
	/**
	 * True from addView until removeTipView; it blocks re-init in getInstance and repeat calls to
	 * show.
	 */
	private boolean isShown;
	private View tipView;
	private MyTipSildingLayout tipLayout;
	private ObjectAnimator slideInAnimator, slideOutAnimator;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private Context context;
	private static final TipWindow instance = new TipWindow();
	private String[] tipTexts;
	/**
	 * Index of the next tip text, kept in 0..2 by show.
	 */
	private int tipIndex;
	/**
	 * Bound to the main looper; holds the delayed slide-out, which touch-down and click clear.
	 */
	private Handler handler;
	private long hideDelayMillis = 5000;

	private int dpToPx(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; at density 2.0, 80 dp gives 160.5, truncated to 160.
		return (int) (dpValue * scale + 0.5f);
	}

	private TipWindow() {
	}

	public static TipWindow getInstance(Context context,
			int timeOut) {
		// While a tip is visible, the current setup is kept and the new arguments are ignored.
		if (!instance.isShown) {
			instance.init(context, timeOut);
		}
		return instance;
	}

	private void initTipView() {
		tipView = LayoutInflater.from(context).inflate(
				R.layout.unlock_clean_tip_view, null);
		tipLayout = (MyTipSildingLayout) tipView.findViewById(R.id.tip_view);
		tipTexts = context.getResources().getStringArray(
				R.array.unlock_clean_tip);
		tipLayout.setTouchView(tipLayout);
		tipLayout
				.setOnSildingListener(new MyTipSildingLayout.SlideListener() {

					@Override
					public void onTouchDown() {
						// Listeners are removed before cancelling, because cancelling fires
						// onAnimationEnd: slide-in would then schedule a hide, and slide-out would
						// remove the view mid-drag.
						handler.removeCallbacksAndMessages(null);
						if (slideInAnimator != null) {
							slideInAnimator.removeAllListeners();
							slideInAnimator.cancel();
						}
						if (slideOutAnimator != null) {
							slideOutAnimator.removeAllListeners();
							slideOutAnimator.cancel();
						}
					}

					@Override
					public void onSlideOut() {
						removeTipView();
						LocationInfoBean info = new LocationInfoBean(context);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(StringDecoder.decode(""),
						info.getLocation());
						MobclickAgent.onEvent(context, StringConstants.EVENT_TIP_SLIDE_OUT, map);

					}

					@Override
					public void onSlideBack() {
						// Restarts the full hide delay after the tip springs back.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								startSlideOut();
							}
						}, hideDelayMillis);
					}
				});
		tipLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						PaUnLockCleanActivity.class);
				// A new task is required when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(StringDecoder.decode(""),
						StringDecoder.decode(""));
				context.startActivity(intent);
				// Same cleanup as touch-down, so no pending slide-out or animator touches the
				// removed view.
				handler.removeCallbacksAndMessages(null);
				if (slideInAnimator != null) {
					slideInAnimator.removeAllListeners();
					slideInAnimator.cancel();
				}
				if (slideOutAnimator != null) {
					slideOutAnimator.removeAllListeners();
					slideOutAnimator.cancel();
				}
				removeTipView();
				LocationInfoBean info = new LocationInfoBean(context);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), info.getLocation());
				MobclickAgent.onEvent(context, StringConstants.EVENT_TIP_CLICK, map);
			}
		});
	}

	private void init(Context ctx, int hideDelay) {
		hideDelayMillis = hideDelay;

		context = ctx;
		// Main looper, so delayed slide-outs run on the UI thread alongside the animators.
		handler = new Handler(context.getMainLooper());
		// The same application-level window manager is used for both addView and removeView.
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		// create the window layout params
		windowParams = new WindowManager.LayoutParams();
		// system overlay window type
		windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

		// Not focusable, so key input keeps going to whatever is underneath.
		windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

		// android4.4版本以后才有的特性
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}

		// Secure flag keeps the overlay out of screenshots.
		windowParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;

		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Full-width, content-height strip pinned to the top center.
		windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		initTipView();
	}

	private void startSlideIn() {
		// Moves the tip from -80 dp to 0 over 500 ms; its end schedules the slide-out after
		// hideDelayMillis.
		slideInAnimator = ObjectAnimator.ofFloat(tipLayout, StringDecoder.decode(""),
				-dpToPx(80.0f), 0.0f);
		slideInAnimator.setDuration(500);
		slideInAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startSlideOut();
					}
				}, hideDelayMillis);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
		slideInAnimator.start();
	}

	private void startSlideOut() {
		slideOutAnimator = ObjectAnimator.ofFloat(tipLayout, StringDecoder.decode(""),
				0.0f, -dpToPx(80.0f));
		slideOutAnimator.setDuration(500);
		slideOutAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// A completed slide-out detaches the overlay.
				removeTipView();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
		slideOutAnimator.start();
	}

	private void removeTipView() {
		// Cleared even when the view is not attached, so a later show is never blocked.
		isShown = false;
		if (tipView != null && tipView.getParent() != null) {
			try {
				// Exceptions from removal are caught, so a repeated removal cannot crash.
				windowManager.removeView(tipView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void show() {
		long deadline = SettingsHelper
				.getLastLockTime(context);
		// Same 10-second lock guard as PaUnLockCleanActivity, plus no show while one is already
		// visible.
		if ((System.currentTimeMillis() - deadline) < 10000L
				|| KeyguardHelper.isKeyguardLocked(context)
				|| LockScreen.isShowing || isShown) {
			return;
		}

		TextView text = (TextView) tipView.findViewById(R.id.tv_tip_content);
		// For example, index 2 shows text 2 and becomes 3, and the next call resets it to 0;
		// tipTexts needs at least three entries.
		if (tipIndex == 3) {
			// 循环显示三条提示
			tipIndex = 0;
		}
		text.setText(tipTexts[(tipIndex++) % 3]);

		// Detaches any view still attached, so addView never adds tipView twice.
		removeTipView();
		windowManager.addView(tipView, windowParams);
		isShown = true;
		startSlideIn();

		LocationInfoBean info = new LocationInfoBean(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), info.getLocation());
		MobclickAgent.onEvent(context, StringConstants.EVENT_TIP_SHOWN, map);
	}
}
