/*
 * Holds the application context and a LocationInfoBean built from it; init must run before either
 * is set.
 */
package com.torteren.acce.boost.commfg.util;

import android.content.Context;

import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;

/**
 * 地理信息获取
 */
public class LocationHelper {

    private static Context appContext;
    private static LocationInfoBean locationInfo;

    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(context);
    }
}
