package com.torteren.acce.ads.itdfl.config;

import android.content.Context;

import com.torteren.acce.ads.efdsel.net.ApiUrls;
import com.torteren.acce.boost.commfg.util.DeviceInfo;

public class DataSyncer {
    private static DataSyncer instance = null;
    private Context appContext;
    private String cacheKey;

    private DataSyncer(Context context, String str) {
        this.appContext = context.getApplicationContext();
        this.cacheKey = str;
    }

    public static synchronized DataSyncer getInstance(Context context, String str) {
        if (instance == null) {
            instance = new DataSyncer(context, str);
        }
        return instance;
    }

    public void syncCache() {
        if (DeviceInfo.isNetworkConnected()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String buildReport = ConfigHelper.buildReport(DataSyncer.this.appContext, DataSyncer.this.cacheKey);
                        ConfigHelper.applyConfig(DataSyncer.this.appContext, ConfigHelper.postJson(DataSyncer.this.appContext, ApiUrls.REPORT_URL, buildReport));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
