/*
 * Acts as a routing splash screen. onCreate reads a launch-mode extra and a target-activity-name
 * extra, logs an analytics event, preloads ads, and startServices starts two background services
 * and the poll loop. pollHandler checks every 200 ms until the keyguard is unlocked. It then calls
 * waitForAdThenRoute, which after one second routes directly when a launch mode is set, or
 * otherwise shows ad 10 and routes when it is dismissed or fails to show. If 60 seconds pass
 * first, routing is forced. routeToTarget starts the chosen activity and finishes this one,
 * falling back to MainActivity.
 */
package com.torteren.acce.boost.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.adloader.OnAdDismissListener;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.boost.PaBoostActivity;
import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.PaQuickFinishActivity;
import com.torteren.acce.boost.commfg.PaSupportService;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.junk.PaJunkCleanActivity;
import com.torteren.acce.boost.lock.KeyguardHelper;
import com.torteren.acce.boost.lock.unlock.PaUnLockFinishActivity;
import com.torteren.acce.boost.outer.PaAppCleanFinishActivity;
import com.torteren.acce.boost.softwaremanager.PaAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PaStartActivity extends TrackedActivity {
	private static final String TAG = PaStartActivity.class.getSimpleName();

	/**
	 * Simple class name of the activity to open, taken from the intent; it is compared against
	 * getSimpleName() of each candidate.
	 */
	private String targetActivityName;
	/**
	 * Launch mode from the intent. It picks the group of branches in routeToTarget, and when empty
	 * it makes waitForAdThenRoute show an ad before routing.
	 */
	private String launchMode;
	/**
	 * Set in startServices; while it is 0 the 60-second timeout in pollHandler is not applied.
	 */
	private long startTimeMillis;
	private int retryCount = 0;
	/**
	 * Makes onPause write its preference only on the first pause of this instance.
	 */
	private boolean firstPause = true;
	private LocationInfoBean locationInfo;

	/**
	 * Each message is handled the same way whatever its what value. The handler reschedules itself
	 * with a 200 ms delay while the keyguard stays locked. It clears its queue before routing so
	 * that later polls cannot trigger a second route.
	 */
	private Handler pollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			long curTime = System.currentTimeMillis();
			// 超过60s强制跳转
			if (startTimeMillis != 0 && curTime - startTimeMillis > 60 * 1000) {
				pollHandler.removeCallbacksAndMessages(null);
				routeToTarget();
			} else {
				if (KeyguardHelper.isKeyguardLocked(getApplicationContext())) {
					pollHandler.sendEmptyMessageDelayed(1, 200);
				} else {
					pollHandler.removeCallbacksAndMessages(null);
					waitForAdThenRoute();
				}
			}
		}
	};

	private ViewGroup adBannerContainer;

	private LinearLayout privacyConfirmLayout;

	/**
	 * Picks the destination from launchMode first, then targetActivityName. Each branch logs its
	 * own analytics event with the location, except the third launch-mode group and the empty-mode
	 * case. Each branch starts one activity and then finishes this screen. Unmatched target names
	 * fall back to a plain MainActivity start.
	 */
	private void routeToTarget() {
		if (StringDecoder.decode("").equals(launchMode)) {
			if (MainActivity.class.getSimpleName().equals(targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ROUTE_MAIN, map);
				Intent intent = new Intent(PaStartActivity.this,
						MainActivity.class);
				// CLEAR_TASK together with NEW_TASK removes the existing task, so MainActivity
				// opens as its only activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (PaBoostActivity.class.getSimpleName().equals(
					targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ROUTE_BOOST, map);
				Intent intent = new Intent(PaStartActivity.this,
						PaBoostActivity.class);
				// SINGLE_TOP reuses the target if it is already at the top of the task instead of
				// stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (PaJunkCleanActivity.class.getSimpleName().equals(
					targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ROUTE_JUNK, map);
				Intent intent = new Intent(PaStartActivity.this,
						PaJunkCleanActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (PaAppManagerActivity.class.getSimpleName().equals(
					targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ROUTE_APP_MANAGER, map);
				Intent intent = new Intent(PaStartActivity.this,
						PaAppManagerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (MainActivity.class.getSimpleName().equals(
					targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ROUTE_MAIN_SINGLE_TOP, map);
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(PaStartActivity.this, MainActivity.class));
				finish();
			}
		} else if (StringDecoder.decode("").equals(launchMode)) {
			if (PaBoostActivity.class.getSimpleName().equals(targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ALT_ROUTE_BOOST, map);
				Intent intent = new Intent(PaStartActivity.this,
						PaBoostActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (PaJunkCleanActivity.class.getSimpleName().equals(
					targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ALT_ROUTE_JUNK, map);
				Intent intent = new Intent(PaStartActivity.this,
						PaJunkCleanActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (PaAppManagerActivity.class.getSimpleName().equals(
					targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ALT_ROUTE_APP_MANAGER, map);
				Intent intent = new Intent(PaStartActivity.this,
						PaAppManagerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (MainActivity.class.getSimpleName().equals(
					targetActivityName)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), //$NON-NLS-1$
						locationInfo.getLocation());
				MobclickAgent.onEvent(this, StringConstants.EVENT_ALT_ROUTE_MAIN, map);
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(PaStartActivity.this, MainActivity.class));
				finish();
			}
		} else if (StringDecoder.decode("").equals(launchMode)) {
			// Branches in this group carry EXTRA_FROM_START, log no analytics event, and pass on
			// data from this activity's current intent. That intent is the one refreshed by
			// onNewIntent.
			if (PaUnLockFinishActivity.class.getSimpleName().equals(
					targetActivityName)) {
				Intent intent = new Intent(PaStartActivity.this,
						PaUnLockFinishActivity.class);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				intent.putExtra(StringConstants.EXTRA_FROM_START, true);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						getIntent().getStringExtra(StringDecoder.decode(""))); //$NON-NLS-1$
				intent.putExtra(StringDecoder.decode(""), 9); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (PaAppCleanFinishActivity.class.getSimpleName().equals(
					targetActivityName)) {
				Intent intent = new Intent(PaStartActivity.this,
						PaAppCleanFinishActivity.class);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				intent.putExtra(StringConstants.EXTRA_FROM_START, true);
				intent.putExtra(StringDecoder.decode(""), 8); //$NON-NLS-1$
				startActivity(intent);
				finish();
			} else if (PaQuickFinishActivity.class.getSimpleName().equals(
					targetActivityName)) {
				Intent intent = new Intent(PaStartActivity.this,
						PaQuickFinishActivity.class);
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						StringDecoder.decode("")); //$NON-NLS-1$
				intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
						getIntent().getStringExtra(StringDecoder.decode(""))); //$NON-NLS-1$
				intent.putExtra(StringConstants.EXTRA_FROM_START, true);
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(PaStartActivity.this, MainActivity.class));
				finish();
			}
		} else if ("".equals(launchMode)) { //$NON-NLS-1$
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else{
			// Any other value, including null, ends here. String.equals never matches null, so a
			// missing extra is logged as EVENT_ROUTE_OTHER.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(StringDecoder.decode(""), //$NON-NLS-1$
					locationInfo.getLocation());
			MobclickAgent.onEvent(this, StringConstants.EVENT_ROUTE_OTHER, map);
			startActivity(new Intent(PaStartActivity.this, MainActivity.class));
			finish();
		}
	}

	/**
	 * Called once from onCreate after the views are set up. It ends by stamping startTimeMillis
	 * and sending the first poll message, which starts the unlock wait.
	 */
	private void startServices() {
		Intent supportService = new Intent(PaStartActivity.this,
				PaSupportService.class);
		// Sets the shared launch counter on PaApplication to 1 each time this screen starts its
		// services.
		PaApplication.launchCount =1;
		startService(supportService);

		Intent cleanService = new Intent(PaStartActivity.this,
				PaCleanLocalService.class);
		startService(cleanService);
		// 预加载广告
		AdCacheService.preloadAd(10);

		// 创建快捷方式
		if (AdConfigUtil.isSwitchTwoOn(this)) {
			AppUtils.createShortcutOnce(this);
		}
		// 用于锁屏跳转
		startTimeMillis = System.currentTimeMillis();
		pollHandler.sendEmptyMessage(200);

	}

	/**
	 * The one-second delay gives ad 10, preloaded in startServices, time to load. The isFinishing
	 * check stops a second route if the activity already left, for example through the
	 * restored-state path in onCreate.
	 */
	private void waitForAdThenRoute() {
		pollHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					if (!TextUtils.isEmpty(launchMode)) {
						routeToTarget();
					} else {
						// showAd returning false means no ad was shown, so the listener will never
						// fire and routing must happen here.
						if (!AdCacheService.showAd(10,
								getApplicationContext(),
								new OnAdDismissListener() {

									@Override
									public void onDismissed() {
										routeToTarget();

									}
								})) {
							// 广告未展示时直接跳转
							routeToTarget();
						}
					}
				}
			}
		}, 1000 * 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Ad 32 is preloaded before the layout is set so it can be placed in adBannerContainer
		// when onResume runs.
		AdCacheService.preloadAd(32);
		setContentView(R.layout.activity_launcher);
		adBannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);

		locationInfo = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(this, StringConstants.EVENT_START_OPEN, map);

		// 控制跳转申请
		launchMode = getIntent().getStringExtra(StringDecoder.decode(""));
		targetActivityName = getIntent().getStringExtra(StringDecoder.decode(""));

		// Records the current time as the last lock time for one launch-mode value; onNewIntent
		// does the same for a new intent.
		if (StringDecoder.decode("").equals(launchMode)) {
			SettingsHelper.setLastLockTime(getApplicationContext(), System.currentTimeMillis());
		}

		// A restored instance carries the marker written in onSaveInstanceState and routes at once
		// instead of waiting for unlock and an ad.
		if (savedInstanceState != null) {
			String value = savedInstanceState.getString(StringDecoder.decode("")); //$NON-NLS-1$
			if (!TextUtils.isEmpty(value)
					&& value.equals(StringDecoder.decode(""))) { //$NON-NLS-1$
				routeToTarget();
			}
		}
		// The privacy confirmation row in the layout is always hidden here.
		privacyConfirmLayout  =(LinearLayout)findViewById(R.id.ll_private_policy_confirm);
		privacyConfirmLayout.setVisibility(View.GONE);

		startServices();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removing all callbacks stops pending polls and the delayed route runnable from firing
		// after destroy. The field is then nulled.
		if (pollHandler != null) {
			pollHandler.removeCallbacksAndMessages(null);
			pollHandler = null;
		}
		// Releases both ad ids loaded by this screen, 10 in startServices and 32 in onCreate.
		AdCacheService.releaseAd(10);
		AdCacheService.releaseAd(32);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls in routeToTarget read this intent's extras rather
		// than the original launch intent.
		setIntent(intent);
		// 控制跳转申请
		launchMode = intent.getStringExtra(StringDecoder.decode(""));
		targetActivityName = intent.getStringExtra(StringDecoder.decode(""));
		if (StringDecoder.decode("").equals(launchMode)) {
			SettingsHelper.setLastLockTime(getApplicationContext(), System.currentTimeMillis());

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Writes false to a preference in StringConstants.PREFS_NAME on the first pause only, so
		// later pauses leave it alone.
		if (firstPause) {
			AppUtils.putPreference(this, StringConstants.PREFS_NAME,
					StringDecoder.decode(""), false); //$NON-NLS-1$
			firstPause = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every resume, placing ad 32 into the banner container each time the screen comes
		// back.
		AdCacheService.showAdInto(32, adBannerContainer);
		PaApplication.instance.trackScreen(TAG);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the marker that onCreate checks on recreation to route immediately.
		outState.putString(StringDecoder.decode(""), StringDecoder.decode("")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}



}
