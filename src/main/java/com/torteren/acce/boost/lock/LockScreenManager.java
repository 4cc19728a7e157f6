package com.torteren.acce.boost.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.commfg.PaSupportService;
import com.torteren.acce.boost.lock.unlock.TipWindow;
import com.torteren.acce.boost.main.AdConfigUtil;
import com.torteren.acce.boost.main.PaApplication;

/**
 * 锁屏与解锁清理的入口。
 * 服务端（getInstance(Context)）：锁屏或解锁清理开关打开时监听灭屏、解锁和 LOCK_ACTION，
 * 灭屏时显示锁屏，解锁时显示解锁清理提示。
 * 界面端（getInstance()）：打开开关后启动监听，并查询屏幕是否锁着；它的 release() 不会停止服务端的监听。
 */
public class LockScreenManager {

	public static final String LOCK_ACTION = StringDecoder.decode("");

	private static final String TAG = LockScreenManager.class.getSimpleName();
	// how long the unlock tip stays before it slides out (ms)
	private static final int TIP_TIMEOUT = 5000;

	private static LockScreenManager monitor;
	private static LockScreenManager instance;

	private Context context;
	private boolean registered = false;

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (AdConfigUtil.isSwitchOneOn(context)) {
					LockScreen.showLockScreen(context, TAG);
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				if (AdConfigUtil.isSwitchThreeOn(context)) {
					TipWindow.getInstance(context, TIP_TIMEOUT).show();
				}
			} else if (LOCK_ACTION.equals(action)) {
				// the lock screen was left or turned off: stop when no feature needs us
				if (!isEnabled()) {
					release();
				}
			}
		}
	};

	private LockScreenManager(Context context) {
		this.context = context.getApplicationContext();
	}

	// service side: monitors the screen while the lock or unlock-clean switch is on
	public static synchronized LockScreenManager getInstance(Context context) {
		if (monitor == null) {
			monitor = new LockScreenManager(context);
		}
		monitor.register();
		return monitor;
	}

	// activity side
	public static synchronized LockScreenManager getInstance() {
		if (instance == null) {
			instance = new LockScreenManager(PaApplication.appContext);
		}
		return instance;
	}

	private boolean isEnabled() {
		return AdConfigUtil.isSwitchOneOn(context) || AdConfigUtil.isSwitchThreeOn(context);
	}

	private void register() {
		if (registered || !isEnabled()) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(LOCK_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(screenReceiver, filter);
		}
		registered = true;
	}

	// starts the monitoring service and the monitor after a switch was turned on
	public void start(Context ctx) {
		ctx.startService(new Intent(ctx, PaSupportService.class));
		getInstance(ctx);
	}

	public void show(Activity activity) {
		start(activity);
	}

	public boolean isScreenLocked(Context ctx) {
		return LockScreen.isShowing || KeyguardHelper.isKeyguardLocked(ctx);
	}

	// stops what this instance registered (the activity side registers nothing)
	public void release() {
		if (registered) {
			try {
				context.unregisterReceiver(screenReceiver);
			} catch (Exception e) {
			}
			registered = false;
		}
	}
}
