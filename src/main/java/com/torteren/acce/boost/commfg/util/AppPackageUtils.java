package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torteren.acce.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPackageUtils {

    /**
     * 获取白名单包名
     */
    public static Set<String> getWhitelistPackages() {
        Set<String> appPackages = new HashSet<String>();
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));

        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));

        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));

        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        appPackages.add(StringDecoder.decode(""));
        return appPackages;

    }


    /**
     * 获取系统应用包名
     */
    public static Set<String> getSystemPackages(Context context) {
        Set<String> appPackages = new HashSet<String>();
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            int count = packages.size();
            ArrayList<String> filters = StringLists.getExcludedNames();
            for (int i = 0; i < count; i++) {
                PackageInfo packageInfo = packages.get(i);
                ApplicationInfo aInfo = packageInfo.applicationInfo;
                if ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    if (!filters.contains(aInfo.packageName)) {
                        appPackages.add(aInfo.packageName);
                    }
                }
            }
        } catch (Exception e) {
        }
        return appPackages;
    }


    /**
     * 去除限有应用的包名
     */
    public static Set<String> getExcludedPackages() {
        Set<String> appPkgs = new HashSet<String>();

        appPkgs.add(StringDecoder.decode(""));
        appPkgs.add(StringDecoder.decode(""));
        appPkgs.add(StringDecoder.decode(""));
        appPkgs.add(StringDecoder.decode(""));
        return appPkgs;
    }

}
