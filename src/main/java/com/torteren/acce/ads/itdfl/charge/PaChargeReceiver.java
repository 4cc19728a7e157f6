package com.torteren.acce.ads.itdfl.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.Logger;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;

public class PaChargeReceiver extends BroadcastReceiver {
	public static final String logTag = StringDecoder.decode("");
	
	private void showChargeScreen(Context context) {
		if (shouldShowCharge(context)) {
			Intent intent = new Intent(context, ChargeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	private boolean shouldShowCharge(Context context) {
		boolean ret = false;
		boolean enable = SettingsHelper.isChargeScreenEnabled(context);
		Logger.error(logTag, StringDecoder.decode("") + enable);
		if (enable) {
			long cooldown = SettingsHelper.getChargeScreenInterval(context);
			long lastTime = SettingsHelper.getLastChargeScreenTime(context);
			if (System.currentTimeMillis() - lastTime > cooldown*1000) ret = true;
		}
		return ret;
	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent != null) {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		}
        String action = intent.getAction();
        
        if (action.equals("")) {
        	Logger.error(logTag, StringDecoder.decode("")); 
        	// Run the check on the next loop pass instead of inside onReceive
        	Handler handler = new Handler(Looper.myLooper());
    		handler.post(new Runnable() { 
    			@Override
				public void run() {
    				showChargeScreen(context);
    			} 
    		});
        } else if (action.equals("")) {
        	Logger.error(logTag, StringDecoder.decode(""));
        }
	}
}
