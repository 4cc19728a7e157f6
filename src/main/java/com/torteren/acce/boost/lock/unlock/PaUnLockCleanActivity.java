/*
 * Activity shown after unlock that performs a "clean" and then leads on. It exits at once if a
 * lock time was stored under 10 seconds ago, the keyguard is locked, or a lock screen is showing.
 * Otherwise it stores new lock and clean times, logs an open event, kills running processes to
 * build the next intent, and plays a scan rotation. When the rotation ends, it either shows a
 * full-width dialog holding ad slot 9 and finishes on its dismissal, or starts PaStartActivity
 * with the freed-memory result and finishes. When isShowInterstialTipDialog is set, a tip dialog
 * first asks to continue and auto-closes after closetime.
 */
package com.torteren.acce.boost.lock.unlock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.RunningProcessUtil;
import com.torteren.acce.boost.lock.KeyguardHelper;
import com.torteren.acce.boost.lock.LockScreen;
import com.torteren.acce.boost.main.PaStartActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Random;

public class PaUnLockCleanActivity extends TrackedActivity {
	private ImageView iv_cleanbackground;
	private FrameLayout fl_scan_layout;
	/**
	 * Looked up in the inflated dialog layout by loadAd; showAdInto fills it.
	 */
	private LinearLayout adContainer;

	private Animation rotate_scan;

	private Dialog dialog;

	/**
	 * Built by prepareNextIntent before the animation starts; it is used only when dialog mode is
	 * off.
	 */
	private Intent intentNaviTo;

	private boolean isShowInterstialTipDialog = false;
	/**
	 * Created in showTipDialog; both tip buttons clear its pending auto-close before acting.
	 */
	private Handler mHandler;
	/*
	 * 提示弹层自动关闭前的延时（毫秒）
	 */
	private int closetime = 3000;
	/**
	 * Inflated dialog content; loadAd reads the ad container from it, so it must be assigned
	 * first.
	 */
	private View view = null;

	private void initViews() {
		fl_scan_layout = (FrameLayout) findViewById(R.id.fl_layout);
		iv_cleanbackground = (ImageView) findViewById(R.id.iv_cleanbackground);

		fl_scan_layout.setVisibility(View.VISIBLE);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lock time is rewritten just below, so a second open within 10000 ms of this one
		// finishes immediately.
		long deadline = SettingsHelper.getLastLockTime(getApplicationContext());
		if ((System.currentTimeMillis() - deadline) < 10000L
				|| KeyguardHelper.isKeyguardLocked(getApplicationContext()) || LockScreen.isShowing) {
			finish();
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unlock_clean);
		locationInfo = new LocationInfoBean(this);
		// The same lock time feeds the 10-second guard in TipWindow.show.
		SettingsHelper.setLastLockTime(getApplicationContext(),
				System.currentTimeMillis());
		SettingsHelper.setLastUnlockCleanTime(getApplicationContext(),
				System.currentTimeMillis());
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(StringDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(this, StringConstants.EVENT_UNLOCK_CLEAN_OPEN,
				hashMap);

		if (isShowInterstialTipDialog) {
			showTipDialog();
		} else {
			initViews();
			prepareNextIntent();
			startScanAnimation();
		}

	}

	/**
	 * 扫描旋转动画，结束后弹出清理弹层或跳转
	 */
	private void startScanAnimation() {
		rotate_scan = AnimationUtils.loadAnimation(this, R.anim.rotate_scan);
		rotate_scan
				.setDuration(300L);
		// nextInt(3) + 2 gives 2 to 4 repeats, so 3 to 5 plays of 300 ms, which is 0.9 to 1.5
		// seconds.
		int repeat = new Random().nextInt(3) + 2;
		rotate_scan.setRepeatCount(repeat);
		rotate_scan.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (SettingsHelper
						.isAdDialogModeEnabled(getApplicationContext())) {
					fl_scan_layout.setVisibility(View.GONE);
					// createDialog must run first, because showCleanDialog dereferences dialog.
					createDialog();
					showCleanDialog();
				} else {
					if (intentNaviTo != null) {
						startActivity(intentNaviTo);
					}
					iv_cleanbackground.clearAnimation();
					finish();
				}
			}
		});
		iv_cleanbackground.startAnimation(rotate_scan);
	}

	/*
	 * 清理之后的弹层
	 */
	// 弹框提示
	private void showCleanDialog() {
		view = LayoutInflater.from(this).inflate(R.layout.dialog_unlock_clean,
				null);
		// loadAd must precede showAdInto, because it assigns adContainer and preloads slot 9.
		loadAd();
		AdCacheService.showAdInto(9, adContainer);
		if (view != null) {
			dialog.setContentView(view);
			dialog.getWindow().setWindowAnimations(R.style.mystyle);// 设置窗口弹出动画
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();
			// Stretches the dialog window to the first element of AppUtils.getScreenSize, after
			// showing it.
			layoutParams.width = AppUtils.getScreenSize(this)[0];
			dialog.getWindow().setAttributes(layoutParams);
		}
		// Any dismissal of the clean dialog ends the activity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				PaUnLockCleanActivity.this.finish();
			}
		});

	}

	private LocationInfoBean locationInfo;

	private void loadAd() {
		adContainer = (LinearLayout) view.findViewById(R.id.advertisement);
		try {
			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("")
							+ Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdCacheService.preloadAd(9);
	}

	private UnlockTipDialog tipDialog;

	private void showTipDialog() {
		tipDialog = new UnlockTipDialog.Builder(this)
				.setCancelable(false)
				.setTitle("")
				.setMessage(
						getResources().getString(R.string.unlock_clean_tip))
				.setPositiveButton(
						StringDecoder.decode(""),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancels the pending auto-close, then continues with the same
								// scan flow onCreate uses.
								mHandler.removeCallbacksAndMessages(null);
								tipDialog.dismiss();
								initViews();
								prepareNextIntent();
								startScanAnimation();
							}
						}).setCloseListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHandler.removeCallbacksAndMessages(null);
						tipDialog.dismiss();
						finish();
					}
				}).create();
		tipDialog.getWindow().setWindowAnimations(R.style.mystyle);
		tipDialog.show();
		// After closetime ms (3000) with no button pressed, the tip closes and the activity
		// finishes.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tipDialog.dismiss();
				finish();
			}
		}, closetime);
	}

	private void prepareNextIntent() {
		// The string from killProcesses travels to PaStartActivity as an extra.
		String nAvailRam = RunningProcessUtil.killProcesses(
				RunningProcessUtil.getRunningProcesses(this), this);
		intentNaviTo = new Intent(this, PaStartActivity.class);
		intentNaviTo.putExtra(StringDecoder.decode(""),
				nAvailRam);
		intentNaviTo.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		intentNaviTo.putExtra(StringDecoder.decode(""),
				PaUnLockFinishActivity.class.getSimpleName());
		// The 9 matches the default page type that PaUnLockFinishActivity reads.
		intentNaviTo.putExtra(StringDecoder.decode(""), 9);
	}

	public void createDialog() {
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rotate_scan != null) {
			// The listener is cleared before cancelling, so cancelling cannot run the end branch
			// that starts an activity or dialog.
			rotate_scan.setAnimationListener(null);
			rotate_scan.cancel();// 取消动画
			rotate_scan = null;
		}
		// A dialog still showing is dismissed, so its window does not outlive the activity.
		if (dialog != null && (dialog.isShowing())) {
			dialog.dismiss();
		}

		// Releases ad slot 9, preloaded in loadAd.
		AdCacheService.releaseAd(9);
	}
}
