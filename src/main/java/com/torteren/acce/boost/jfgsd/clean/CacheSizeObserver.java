/*
 * Receives the stats callback for one package. It counts the callback and adds the package's cache
 * size to the scanner's totals while holding the scanner's lock. When the cache is not empty, it
 * appends a row for the package to the shared list and records it with JunkScanner.recordPath.
 */
package com.torteren.acce.boost.jfgsd.clean;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.torteren.acce.boost.commfg.bean.RunningProcessBean;
import com.torteren.acce.boost.commfg.util.AppUtils;

import java.util.List;

/**
 * Receives the cache size of one package and adds it to the scanner's system-cache total.
 */
final class CacheSizeObserver extends IPackageStatsObserver.Stub {

    private final JunkScanner scanner;
    private final String packageName;
    private final List<RunningProcessBean> processes;

    CacheSizeObserver(JunkScanner scanner, String packageName, List<RunningProcessBean> processes) {
        this.scanner = scanner;
        this.packageName = packageName;
        this.processes = processes;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // A failed or null result counts as zero bytes but is still counted below.
        long cache = (succeeded && stats != null) ? stats.cacheSize : 0L;
        synchronized (scanner) {
            scanner.scannedCount++;
            scanner.totalBytes += cache;
        }
        // Packages with no cache add no row and record no path.
        if (cache > 0L) {
            RunningProcessBean bean = new RunningProcessBean();
            bean.size = cache;
            bean.setMemory(cache);
            bean.label = AppUtils.getAppLabel(scanner.context, packageName);
            bean.packageName = packageName;
            processes.add(bean);
            JunkScanner.recordPath(scanner, packageName);
        }
    }
}
