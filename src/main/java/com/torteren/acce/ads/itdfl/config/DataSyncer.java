package com.torteren.acce.ads.itdfl.config;

import android.content.Context;

import com.torteren.acce.ads.efdsel.net.ApiUrls;
import com.torteren.acce.boost.commfg.util.DeviceInfo;

public class DataSyncer {
    private static DataSyncer instance = null;
    private Context appContext;
    private String appName;

    private DataSyncer(Context context, String appName) {
        this.appContext = context.getApplicationContext();
        this.appName = appName;
    }

    public static synchronized DataSyncer getInstance(Context context, String appName) {
        if (instance == null) {
            instance = new DataSyncer(context, appName);
        }
        return instance;
    }

    public void syncConfig() {
        if (DeviceInfo.isNetworkConnected()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String report = ConfigHelper.buildReport(DataSyncer.this.appContext, DataSyncer.this.appName);
                        ConfigHelper.applyConfig(DataSyncer.this.appContext, ConfigHelper.postJson(DataSyncer.this.appContext, ApiUrls.REPORT_URL, report));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
