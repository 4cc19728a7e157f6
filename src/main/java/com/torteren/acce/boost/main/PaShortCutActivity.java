/*
 * Shows a short cleaning animation when the app is opened from its home-screen shortcut, then
 * hands off to PaStartActivity. onCreate first kills running background processes and logs an
 * analytics event with the device location. It then sizes the animation view over the tapped
 * shortcut icon using the launcher's source bounds, or centres it when no bounds are given. When
 * the animation ends, it starts PaStartActivity with the kill result and the PaQuickFinishActivity
 * name as extras, and finishes with no transition.
 */
package com.torteren.acce.boost.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.PaQuickFinishActivity;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.util.RunningProcessUtil;
import com.torteren.acce.boost.commfg.view.CircleCleanView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PaShortCutActivity extends TrackedActivity {

	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * 获取实际bounds需要减掉的值
	 */
	private int getStatusBarHeight() {
		int result = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			return result;
		}
		int resourceId = getResources().getIdentifier(StringDecoder.decode(""), //$NON-NLS-1$
				StringDecoder.decode(""), StringDecoder.decode("")); //$NON-NLS-1$ //$NON-NLS-2$
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * With bounds, the view becomes a square over the shortcut icon. For example, left 100, right
	 * 244, top 500 and a status bar height of 0 give margins 500 and 100 and a size of 144 by 144.
	 * Without bounds the view keeps its layout width, gets an equal height and is centred in the
	 * parent.
	 */
	private RelativeLayout.LayoutParams layoutViewAtBounds(View childView,
                                                           Rect bounds) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childView
				.getLayoutParams();
		if (bounds != null) {
			// The bounds are in screen coordinates, so any status bar height is taken off to map
			// them into the layout.
			lp.topMargin = bounds.top - getStatusBarHeight();
			lp.leftMargin = bounds.left;
			lp.width = bounds.right - bounds.left;
			lp.height = lp.width;
		} else {
			lp.width = lp.width;
			lp.height = lp.width;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		return lp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = this.getIntent();

		// 清理内存
		final String killResult = RunningProcessUtil.killProcesses(
				RunningProcessUtil.getRunningProcesses(this), this);
		LocationInfoBean locationInfo = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), locationInfo //$NON-NLS-1$
				.getLocation());
		MobclickAgent.onEvent(this, StringConstants.EVENT_SHORTCUT_OPEN, map);

		if (intent != null) {
			// Passing 0 for both animations turns off the window transition, so the animation
			// appears directly over the home screen.
			overridePendingTransition(0, 0);
			setContentView(R.layout.activity_shortcut);
			final CircleCleanView animView = (CircleCleanView) findViewById(R.id.rocket_view);

			// These are the screen bounds of the tapped launcher icon; they are null when the
			// launcher does not supply them.
			final Rect sourceBounds = intent.getSourceBounds();

			final RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
			RelativeLayout.LayoutParams rlp = layoutViewAtBounds(animView,
					sourceBounds);
			// updateViewLayout applies the new params to the view that is already attached to the
			// root.
			root.updateViewLayout(animView, rlp);

			// 开启动画
			animView.startCleanAnimation(360, new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// killResult is captured from onCreate, so the next screen receives the result
					// of the kill pass made before the animation.
					Intent intent = new Intent(PaShortCutActivity.this,
							PaStartActivity.class);
					intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
							StringDecoder.decode("")); //$NON-NLS-1$
					intent.putExtra(StringDecoder.decode(""), killResult); //$NON-NLS-1$
					intent.putExtra(StringDecoder.decode(""), //$NON-NLS-1$
							PaQuickFinishActivity.class.getSimpleName());
					startActivity(intent);
					finish();
					// Called after finish so the closing transition is suppressed too.
					overridePendingTransition(0, 0);
				}
			});

		} else {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen at once with no animation, which skips the hand-off to
		// PaStartActivity; the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);

		}
		return super.onKeyDown(keyCode, event);
	}

}
