/*
 * Reacts to package change broadcasts, gated by switch five's TimeWindow, and starts
 * PaSupportService when the gate passes. A background task then sets PaApplication.launchCount
 * from the action and, for two specific actions, builds an intent for PaAppCleanActivity carrying
 * an action type, the app label and the package name. That intent goes to the handler, which
 * starts it 200 ms later through the context saved in onReceive. The install path loads the label
 * from PackageManager and stores it by package name, and the removal path reads it back from that
 * store.
 */
package com.torteren.acce.boost.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.TimeWindow;
import com.torteren.acce.boost.commfg.PaSupportService;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.main.PaApplication;

public class PaAppChangeReceiver extends BroadcastReceiver {
	
	private String packageLabel;
	private Context appContext;
	private String logTag = PaAppChangeReceiver.class.getSimpleName();
	/**
	 * Built with the receiver, on the thread that constructs it; messages posted from the
	 * background task are handled on that thread's looper.
	 */
	private final ReceiverHandler handler = new ReceiverHandler(this);
	
	private static class ReceiverHandler extends Handler {
		
		PaAppChangeReceiver receiverRef;

		public ReceiverHandler(PaAppChangeReceiver receiver) {
			receiverRef = receiver;
		}

		@Override
		public void handleMessage(Message msg) {
			PaAppChangeReceiver appChangeReceiver = receiverRef;
			if (appChangeReceiver == null) {
				return;
			}
			switch (msg.what) {
			// 8193 is the only message code handled, and it is the code postLaunchMessage sends.
			case 8193:
				appChangeReceiver.launchIntent((Intent) msg.obj);
				break;
			}
		}
	}
	
	private void launchIntent(Intent intent) {
		// appContext is set in onReceive before the task runs; a null intent is skipped rather
		// than started.
		if (appContext != null && intent != null) {
			appContext.startActivity(intent);
		}
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent != null) {

			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("") + Math.random());
		}
		String autoCleanFlag = SettingsHelper
				.getSwitchFiveWindow(context);
		TimeWindow window = new TimeWindow(autoCleanFlag);
		boolean cleanSwitchOn;
		// Mode 0 returns before starting the service or reading the package; mode 2 or any other
		// value follows the APK clean setting.
		switch (window.mode) {
		case 0:
			return;
		case 1:
			// Mode 1 also needs a network connection and the window's startMinute differing from
			// its endHour.
			cleanSwitchOn = AppUtils.isNetworkAvailable(context) && window.startMinute != window.endHour;
			break;
		default:
			cleanSwitchOn = SettingsHelper.isApkCleanEnabled(context);
			break;
		}
		// 开关打开才执行后续操作
		if (cleanSwitchOn) {
			context.startService(new Intent(context, PaSupportService.class));
		} else {
			return;
		}
		appContext = context;
		// The package name is the scheme-specific part of the data URI; empty names and this app's
		// own package are ignored.
		final String packageName = intent.getData().getSchemeSpecificPart();
		if (TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName)) {
			return;
		}
		AsyncTask asyncTask = new AsyncTask<Void, Integer, String>() {
			
			protected String runInBackground(Void... params) {
				// launchCount becomes 3 for the KEY_UPPER_G action and 2 for every other action.
				if (intent.getAction().equals(StringConstants.KEY_UPPER_G)) {
					PaApplication.launchCount = 3;
				} else {
					PaApplication.launchCount = 2;
				}

				if (intent.getAction().equals(
						StringDecoder.decode(""))) {
					PackageManager manager = context.getPackageManager();
					try {
						PackageInfo info = manager.getPackageInfo(packageName, 0);
						ApplicationInfo appInfo = info.applicationInfo;
						packageLabel = appInfo.loadLabel(manager).toString();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					Intent cleanIntent = createCleanIntent(packageName, packageLabel, StringDecoder.decode(""));
					postLaunchMessage(cleanIntent);
					// Saves the label by package name so the removal path can look it up after the
					// package is gone.
					AppUtils.putMapEntry(context, packageName, packageLabel);
				}
				if (intent.getAction().equals(
						StringDecoder.decode(""))
						) {
					// Takes the label stored at install and removes it from the store.
					packageLabel = AppUtils.removeStoredValue(context, packageName);
					Intent cleanIntent = createCleanIntent(packageName, packageLabel, StringDecoder.decode(""));
					postLaunchMessage(cleanIntent);
				}
				
				if (intent.getAction().equals("")) {
				}
	
				return null;
			}

			// 延迟启动清理界面
			private void postLaunchMessage(Intent cleanIntent) {
				Message message = new Message();
				message.what = 8193;
				message.obj = cleanIntent;
				// The message is delivered 200 ms later on the handler's thread, which starts the
				// activity.
				handler.sendMessageDelayed(message, 200L);
			}

			private Intent createCleanIntent(String packageName,
					String packageLabel, String actionType) {
				Intent cleanIntent = new Intent(context, PaAppCleanActivity.class);
				// NEW_TASK is required to start an activity from a receiver's non-activity
				// context.
				cleanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				cleanIntent.putExtra(StringDecoder.decode(""), actionType);
				cleanIntent.putExtra(StringDecoder.decode(""), packageLabel);
				cleanIntent.putExtra(StringDecoder.decode(""), packageName);
				return cleanIntent;
			}
			
			protected void handleResult(String result) {
				
			}

			@Override
			protected String doInBackground(Void... params) {
				return runInBackground(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}
		};
		// Starts the task; its body uses the final intent, context and packageName captured from
		// onReceive.
		asyncTask.execute(new Void[0]);

	}

}
