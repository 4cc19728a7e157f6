/*
 * Holds the app's shared string constants. Each one is computed by StringDecoder.decode when the
 * class initialises, so touching any field decodes all of them. None of them is a compile-time
 * constant, so they are read at run time and cannot be used as switch case labels. If
 * StringDecoder throws during initialisation, the class fails to initialise and every later access
 * to it fails as well.
 */
package com.torteren.acce.boost.commfg;

import com.torteren.acce.StringDecoder;

// Shared keys, decoded when the class is loaded
public class StringConstants {

    /**
     * The letter-named fields say nothing about their use in their names, so search for a field's
     * readers before changing its argument.
     */
    public static final String KEY_A = StringDecoder.decode("");

    public static final String KEY_B = StringDecoder.decode("");

    public static final String KEY_C = StringDecoder.decode("");

    public static final String KEY_D = StringDecoder.decode("");

    public static final String KEY_E = StringDecoder.decode("");

    public static final String KEY_F = StringDecoder.decode("");

    public static final String KEY_G = StringDecoder.decode("");

    public static final String KEY_H = StringDecoder.decode("");

    public static final String EVENT_BOOST_OPEN = StringDecoder.decode("");

    public static final String EVENT_BOOST_CLICK = StringDecoder.decode("");

    public static final String EVENT_JUNK_CLEAN_OPEN = StringDecoder.decode("");
    public static final String KEY_L = StringDecoder.decode("");
    public static final String KEY_M = StringDecoder.decode("");
    public static final String KEY_N = StringDecoder.decode("");
    public static final String KEY_O = StringDecoder.decode("");
    public static final String KEY_P = StringDecoder.decode("");
    public static final String KEY_Q = StringDecoder.decode("");
    public static final String KEY_R = StringDecoder.decode("");
    public static final String KEY_S = StringDecoder.decode("");
    public static final String KEY_T = StringDecoder.decode("");
    public static final String KEY_U = StringDecoder.decode("");
    public static final String KEY_V = StringDecoder.decode("");
    public static final String KEY_W = StringDecoder.decode("");
    public static final String KEY_X = StringDecoder.decode("");
    public static final String KEY_Y = StringDecoder.decode("");
    public static final String KEY_Z = StringDecoder.decode("");
    public static final String KEY_UPPER_A = StringDecoder.decode("");

    public static final String KEY_UPPER_B = StringDecoder.decode("");

    public static final String KEY_UPPER_C = StringDecoder.decode("");

    public static final String KEY_UPPER_D = StringDecoder.decode("");

    public static final String KEY_UPPER_E = StringDecoder.decode("");

    public static final String KEY_UPPER_F = StringDecoder.decode("");

    public static final String KEY_UPPER_G = StringDecoder.decode("");

    public static final String KEY_UPPER_H = StringDecoder.decode("");

    public static final String EVENT_UNLOCK_CLEAN_OPEN = StringDecoder.decode("");

    public static final String KEY_UPPER_J = StringDecoder.decode("");

    public static final String KEY_UPPER_K = StringDecoder.decode("");
    public static final String KEY_UPPER_L = StringDecoder.decode("");
    public static final String KEY_UPPER_M = StringDecoder.decode("");
    public static final String EVENT_APP_MANAGER_OPEN = StringDecoder.decode("");
    public static final String EVENT_UNINSTALL_CLICK = StringDecoder.decode("");
    public static final String KEY_UPPER_P = StringDecoder.decode("");
    public static final String KEY_UPPER_Q = StringDecoder.decode("");
    public static final String KEY_UPPER_R = StringDecoder.decode("");
    public static final String EVENT_TIP_SHOWN = StringDecoder.decode("");
    public static final String EVENT_TIP_CLICK = StringDecoder.decode("");
    public static final String EVENT_TIP_SLIDE_OUT = StringDecoder.decode("");
    /**
     * ActionReceiver passes this to MobclickAgent.onEvent as the event id when the notification's
     * close button is tapped, with the location as the only map entry.
     */
    public static final String EVENT_NOTIFICATION_CLOSE = StringDecoder.decode("");
    public static final String KEY_UPPER_W = StringDecoder.decode("");
    public static final String KEY_UPPER_X = StringDecoder.decode("");

    /**
     * Like every field here, it is fixed for the life of the process once the class has loaded.
     */
    public static final String PREFS_NAME = StringDecoder.decode("");
    public static final String EXTRA_FROM_START = StringDecoder.decode("");
    public static final String EVENT_START_OPEN = StringDecoder.decode("");
    public static final String EVENT_ROUTE_MAIN = StringDecoder.decode("");
    public static final String EVENT_ROUTE_BOOST = StringDecoder.decode("");
    public static final String EVENT_ROUTE_JUNK = StringDecoder.decode("");
    public static final String EVENT_ROUTE_APP_MANAGER = StringDecoder.decode("");
    public static final String EVENT_ROUTE_MAIN_SINGLE_TOP = StringDecoder.decode("");
    public static final String EVENT_ALT_ROUTE_BOOST = StringDecoder.decode("");
    public static final String EVENT_ALT_ROUTE_JUNK = StringDecoder.decode("");
    public static final String EVENT_ALT_ROUTE_APP_MANAGER = StringDecoder.decode("");
    public static final String EVENT_ALT_ROUTE_MAIN = StringDecoder.decode("");
    public static final String EVENT_ROUTE_OTHER = StringDecoder.decode("");
    public static final String EVENT_MAIN_LOCATION = StringDecoder.decode("");
    public static final String EVENT_SHORTCUT_OPEN = StringDecoder.decode("");
    public static final String EVENT_SETTING_OPEN = StringDecoder.decode("");
    public static final String EVENT_LOCK_SWITCH = StringDecoder.decode("");
    public static final String EVENT_SERVICE_CREATE = StringDecoder.decode("");
    public static final String EVENT_APP_CLEAN_DIALOG = StringDecoder.decode("");
    public static final String EVENT_LOCK_SCREEN_REQUESTED = StringDecoder.decode("");
    public static final String EVENT_LOCK_SCREEN_SHOWN = StringDecoder.decode("");
    public static final String EVENT_LOCK_EXIT_SHOWN = StringDecoder.decode("");
    public static final String EVENT_LOCK_DISABLED = StringDecoder.decode("");
}
