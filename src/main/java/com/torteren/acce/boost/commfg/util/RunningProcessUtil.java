/*
 * Lists running processes as beans and frees memory by killing them. getRunningProcesses builds
 * one bean per entry from ActivityManager, holding the package name and private dirty memory in
 * bytes. Below API 21 the entries are running app processes, and from API 21 they are at most 10
 * running services. killProcesses asks ActivityManager to kill each bean's package in the
 * background and returns the summed bean memory as a human-readable size.
 */
package com.torteren.acce.boost.commfg.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import com.torteren.acce.boost.commfg.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class RunningProcessUtil {
    public static String killProcesses(List<RunningProcessBean> list, Context context) {
        long freeSpace = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningProcessBean runningProcessBean : list) {
            activityManager.killBackgroundProcesses(runningProcessBean.getPackageName());
            // The returned figure is the memory recorded when the beans were built, not a new
            // measurement taken after killing.
            freeSpace += runningProcessBean.getMemory();
        }
        return Formatter.formatFileSize(context, freeSpace);
    }

    public static List<RunningProcessBean> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<RunningProcessBean> arrayList = new ArrayList();
        if (Build.VERSION.SDK_INT < 21) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
                String processName = runningAppProcessInfo.processName;
                // Private dirty memory is reported in kilobytes and multiplied by 1024 to get
                // bytes.
                int memory = activityManager.getProcessMemoryInfo(new int[]{runningAppProcessInfo.pid})[0].getTotalPrivateDirty() * 1024;
                try {
                    // The process name is looked up as a package name; names PackageManager cannot
                    // resolve throw NameNotFoundException, and that entry is skipped.
                    String label = packageManager.getApplicationInfo(processName, 0).loadLabel(packageManager).toString();
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setPackageName(processName);
                    runningProcessBean.setMemory(memory);
                    arrayList.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Each service entry yields its own bean, so a process running several of the listed
            // services is added once per service.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(10)) {
                String process = runningServiceInfo.process;
                int serviceMemory = activityManager.getProcessMemoryInfo(new int[]{runningServiceInfo.pid})[0].getTotalPrivateDirty() * 1024;
                try {
                    String serviceLabel = packageManager.getApplicationInfo(process, 0).loadLabel(packageManager).toString();
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setPackageName(process);
                    runningProcessBean.setMemory(serviceMemory);
                    arrayList.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }
}
