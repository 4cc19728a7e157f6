/*
 * Base screen shown after a clean or boost run; subclasses supply the title resource and a page
 * type that also serves as the ad slot id. onCreate preloads slots 11 and 14 and the page slot,
 * inflates the layout, reads the fromMain extra, sets up the views, tries the slot 11 interstitial
 * and reports an analytics event. onResume shows the page-slot ad in the container and onDestroy
 * releases it. Leaving through back or the return buttons opens MainActivity, finishes this screen
 * and may show the slot 14 exit ad. The recommendation panel stays hidden until the interstitial
 * is dismissed or was not shown.
 */
package com.torteren.acce.boost.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.EventReporter;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.boost.PaBoostActivity;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.junk.PaJunkCleanActivity;
import com.torteren.acce.boost.lock.LockScreenManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseFinishActivity extends TrackedActivity implements
		View.OnClickListener {

	// 标题
	private String pageTitle;
	// 扫描出的垃圾文件字节大小
	private TextView scanJunkSizeView;
	// 垃圾文件字节大小描述，已清理时显示提示
	private TextView scanJunkDescriptionView;
	// 返回主页按钮
	private TextView returnHomeView;
	// 返回主页按钮图片
	private ImageView returnImage;
	// 完成提醒界面
	private LinearLayout completeTipsLayout;
	// 清理大小界面
	private LinearLayout cleanSizeLayout;
	// 广告容器
	private FrameLayout adContainer;
	// 手机清理界面
	private RelativeLayout junkCleanLayout;
	// 手机加速界面
	private RelativeLayout phoneBoostLayout;
	// 底部推荐界面
	private LinearLayout recommendLayout;
	/**
	 * Overwritten in onCreate from the intent extra, false when the extra is absent; it decides
	 * whether the interstitial is skipped and whether the non-switch-six exit ad may show.
	 */
	private boolean fromMain = true;


	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 is 27.5,
	 * plus 0.5 gives 28 px.
	 */
	private int dpToPx(float dp, float density) {
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The parameter is not used; both checks use the application context. True only when switch
	 * one is on and the screen is not locked.
	 */
	private boolean isSwitchOneOn(Context context) {
		return AdConfigUtil.isSwitchOneOn(getApplicationContext())
				&& !LockScreenManager.getInstance().isScreenLocked(
						getApplicationContext());
	}

	// 显示插屏广告，未显示时直接显示推荐动画
	private void showInterstitialAd() {
		// With switch seven on, the interstitial is tried on every entry; otherwise entries with
		// fromMain set skip it and go straight to the panel animation.
		if (AdConfigUtil.isSwitchSevenOn(getApplicationContext())) {
			// showAd returning false means nothing was shown, so the panel animates at once; when
			// shown, the dismiss callback animates it, releases slot 11 and preloads it again for
			// the next screen.
			if (!AdCacheService.showAd(11,
					getApplicationContext(), new AdManager.OnAdDismissListener() {
						@Override
						public void onDismissed() {
							animateRecommend();
							AdCacheService
									.releaseAd(11);
							AdCacheService
									.preloadAd(11);
						}
					})) {
				animateRecommend();
			}
		} else {
			if (fromMain) {
				animateRecommend();
			} else {
				// 其他情况一律显示插屏广告
				if (!AdCacheService.showAd(11,
						getApplicationContext(), new AdManager.OnAdDismissListener() {
							@Override
							public void onDismissed() {
								animateRecommend();
								AdCacheService
										.releaseAd(11);
								AdCacheService
										.preloadAd(11);
							}
						})) {
					animateRecommend();
				}
			}
		}
	}

	// 底部推荐界面从下方滑入的动画
	private void animateRecommend() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The panel starts at screen height minus 10 dp and moves to 0 over 1500 ms; for a 1920 px
		// screen at density 3 it starts at 1890.
		int px = dpToPx(10, metrics.density);
		int height = metrics.heightPixels;
		ObjectAnimator animator = ObjectAnimator.ofFloat(recommendLayout,
				StringDecoder.decode(""), new float[] {
						height - px, 0});
		animator.setDuration(1500);
		animator.start();
		// initViews sets the panel to GONE, so it only appears once this method runs.
		recommendLayout.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		TextView txtTitle = ((TextView) findViewById(R.id.txtTitle));
		txtTitle.setText(getTitleRes());
		// 初始化UI
		scanJunkSizeView = ((TextView) findViewById(R.id.scan_junk_size));
		scanJunkDescriptionView = ((TextView) findViewById(R.id.scan_junk_size_description));
		findViewById(R.id.junk_clean_finish_layout).setOnClickListener(this);
		findViewById(R.id.phone_boost_layout).setOnClickListener(this);
		returnHomeView = ((TextView) findViewById(R.id.return_home_page));
		returnImage = ((ImageView) findViewById(R.id.imgReturn));
		returnHomeView.setOnClickListener(this);
		returnImage.setOnClickListener(this);
		adContainer = (FrameLayout) findViewById(R.id.ad_container);
		junkCleanLayout = (RelativeLayout) findViewById(R.id.junk_clean_finish_layout);
		phoneBoostLayout = (RelativeLayout) findViewById(R.id.phone_boost_layout);
		completeTipsLayout = (LinearLayout) findViewById(R.id.ll_complete_tips);
		recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
		recommendLayout.setVisibility(View.GONE);
		cleanSizeLayout = (LinearLayout) findViewById(R.id.ll_clean_size);
		// 根据不同的界面进行相应控制
		if (getPageType() == 4) {
			junkCleanLayout.setVisibility(View.GONE);
		} else if (getPageType() == 3) {
			phoneBoostLayout.setVisibility(View.GONE);
		}
		// 检测到已清理的情况
		if (getIntent().getBooleanExtra(
				StringDecoder.decode(""), false)) {
			scanJunkDescriptionView.setText(R.string.justcleaned_tip);
			scanJunkSizeView.setVisibility(View.GONE);
			cleanSizeLayout.setVisibility(View.GONE);
		} else {
			scanJunkDescriptionView.setVisibility(View.GONE);
			scanJunkSizeView.setText(getIntent().getStringExtra(
					StringDecoder.decode("")));
		}
	}

	// 离开页面时按开关显示广告
	private void showExitAd() {
		// Switch six alone is enough to show slot 14. Otherwise the ad needs fromMain, none of
		// switches one to five in mode 2 with its user setting off, and switch one not effectively
		// on; e.g. switch three in mode 2 with unlock clean disabled blocks it.
		if (AdConfigUtil.isSwitchSixOn(getApplicationContext())) {
			// The return value is ignored, so if no ad is ready nothing is shown and nothing else
			// happens.
			AdCacheService.showAd(14,
					getApplicationContext(), new AdManager.OnAdDismissListener() {
						@Override
						public void onDismissed() {
							AdCacheService
									.releaseAd(14);
							AdCacheService
									.preloadAd(14);
						}
					});
		} else if (fromMain
				&& (AdConfigUtil.getSwitchOne(getApplicationContext()) != 2 || SettingsHelper.isLockScreenEnabled(getApplicationContext()))
				&& (AdConfigUtil.getSwitchThree(getApplicationContext()) != 2 || SettingsHelper.isUnlockCleanEnabled(getApplicationContext()))
				&& (AdConfigUtil.getSwitchTwo(getApplicationContext()) != 2 || SettingsHelper.isShortcutEnabled(getApplicationContext()))
				&& (AdConfigUtil.getSwitchFour(getApplicationContext()) != 2 || SettingsHelper.isNotificationEnabled(getApplicationContext()))
				&& (AdConfigUtil.getSwitchFive(getApplicationContext()) != 2 || SettingsHelper.isApkCleanEnabled(getApplicationContext()))
				&& !isSwitchOneOn(getApplicationContext())) {
			AdCacheService.showAd(14,
					getApplicationContext(), new AdManager.OnAdDismissListener() {

						@Override
						public void onDismissed() {
							AdCacheService
									.releaseAd(14);
							AdCacheService
									.preloadAd(14);
						}
					});
		}
	}
	
	// 获得标题(抽象方法)
	public abstract int getTitleRes();

	// 获得页面类型(抽象方法)
	public abstract int getPageType();

	@Override
	public void onBackPressed() {
		// super is not called; back is replaced by opening MainActivity, finishing this screen and
		// then requesting the exit ad.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.finish();
		showExitAd();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The boost and clean entries open their screens without the exit ad; only the two return
		// controls request it.
		switch (v.getId()) {
		// 手机加速
		case R.id.phone_boost_layout:
			intent = new Intent(this, PaBoostActivity.class);
			startActivity(intent);
			this.finish();
			break;
		// 手机清理
		case R.id.junk_clean_finish_layout:
			intent = new Intent(this, PaJunkCleanActivity.class);
			startActivity(intent);
			this.finish();
			break;
		// 返回主界面
		case R.id.imgReturn:
		case R.id.return_home_page:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
			showExitAd();
			break;
		// 其它
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// Logs a message with a random number; any exception is caught so logging cannot stop
			// creation.
			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("") + Math.random());
		} catch (Exception e) {

			e.printStackTrace();
		}
		// 预加载需要显示的广告
		AdCacheService.preloadAd(11);
		AdCacheService.preloadAd(14);
		// 加载在界面显示效果
		setContentView(R.layout.activity_finish);
		// 获取标题
		pageTitle = getString(getTitleRes());
		// Must be read before showInterstitialAd, which branches on it.
		fromMain = getIntent().getBooleanExtra(StringConstants.KEY_UPPER_P,
				false);
		// 初始化所有UI控件
		initViews();
		// 预加载页面广告
		AdCacheService.preloadAd(getPageType());
		// 显示插屏广告
		showInterstitialAd();
		// 上报统计事件
		LocationInfoBean locationInfo = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""),
				locationInfo.getLocation());
		map.put(StringDecoder.decode(""),
				EventReporter.slotName(getPageType()));
		MobclickAgent.onEvent(this, StringConstants.KEY_UPPER_L, map);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {

			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("") + Math.random());
		} catch (Exception e) {

			e.printStackTrace();
		}
		// 释放广告资源
		AdCacheService.releaseAd(getPageType());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("") + Math.random());
		} catch (Exception e) {

			e.printStackTrace();
		}
		// 显示页面广告
		AdCacheService.showAdInto(getPageType(), adContainer);
	}

}
