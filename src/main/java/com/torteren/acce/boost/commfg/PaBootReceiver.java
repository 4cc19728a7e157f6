/*
 * Records in PaApplication.launchCount which broadcast action started the app (3 for
 * StringConstants.KEY_UPPER_G, 2 for any other action), then starts PaSupportService, which sends
 * that count in its creation analytics event.
 */
package com.torteren.acce.boost.commfg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.main.PaApplication;

/**
 * <p>
 * 开机广播接收器
 * </p>
 */
public class PaBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent != null){
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }

        // 根据广播的 action 设置启动方式
        if(intent.getAction().equals(StringConstants.KEY_UPPER_G)){
            PaApplication.launchCount = 3;
        }else {
            PaApplication.launchCount = 2;
        }

        // The count is set before the service starts so that PaSupportService.onCreate reads the
        // value for this broadcast.
        Intent i = new Intent(context, PaSupportService.class);
        context.startService(i);
    }
}
