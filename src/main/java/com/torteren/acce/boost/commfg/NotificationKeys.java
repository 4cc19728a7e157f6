/*
 * Holds three string keys decoded once at class load; the third is prefixed with the app package
 * name.
 */
package com.torteren.acce.boost.commfg;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.commfg.util.AppUtils;

public class NotificationKeys {
    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode("");
    public static final String KEY_C = AppUtils.getAppPackageName() + StringDecoder.decode("");
}
