package com.torteren.acce.boost.jfgsd.clean;

import java.util.ArrayList;
import java.util.List;

/**
 * Relative directory names (lowercase keywords) where downloaded APK files are looked for.
 * The original entries are not in the source; no other list can be shown to hold them, so it is empty.
 */
public final class DefaultPackageList {

    public static List<String> getDefaultList() {
        return new ArrayList<String>();
    }
}
