/*
 * Keeps PaCleanLocalService.labelMap in step with package broadcasts. For one action it removes
 * the package. For the other it looks up the package's application label and stores it. Broadcasts
 * that arrive before the service reference is set, or before mapLoaded is true, are dropped and
 * never applied to the map.
 */
package com.torteren.acce.boost.commfg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torteren.acce.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {

    public PaCleanLocalService cleanService;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // 更新包信息列表
        if (cleanService != null && cleanService.mapLoaded) {
            if (StringDecoder.decode("").equals(intent.getAction())) {

                // Element 1 of the split data string is taken as the package name.
                cleanService.labelMap.remove(intent.getDataString().split(StringDecoder.decode(""))[1]);
            }

            if (StringDecoder.decode("").equals(intent.getAction())) {
                String packageName =
                        intent.getDataString().split(StringDecoder.decode(""))[1];
                PackageManager m = context.getPackageManager();
                // If the lookup fails, the label stays empty and the package is still stored with
                // that empty label.
                String label = "";
                try {
                    label =
                            m.getApplicationLabel(
                                    m.getApplicationInfo(packageName,
                                            PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                cleanService.labelMap.put(packageName, label);
            }
        }

    }
}
