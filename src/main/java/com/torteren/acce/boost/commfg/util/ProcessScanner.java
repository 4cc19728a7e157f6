package com.torteren.acce.boost.commfg.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.torteren.acce.boost.boost.bean.ProcessCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the cleaners ask of the phone: storage roots, installed apps, the launcher and the apps in use.
 */
public class ProcessScanner {

	private final Context context;

	public ProcessScanner(Context context) {
		this.context = context;
	}

	public static String formatSize(Context context, long bytes) {
		return Formatter.formatFileSize(context, bytes);
	}

	public String getLauncherPackage() {
		return ProcessCleaner.getLauncherPackage(context);
	}

	/** The package of the app the user sees, or null. */
	public String getForegroundPackage() {
		for (ActivityManager.RunningAppProcessInfo process : runningProcesses()) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.pkgList != null && process.pkgList.length > 0) {
				return process.pkgList[0];
			}
		}
		return null;
	}

	/** Whether the package has a process in the foreground. */
	public boolean isAppRunning(String packageName) {
		for (ActivityManager.RunningAppProcessInfo process : runningProcesses()) {
			if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.pkgList != null) {
				for (String pkg : process.pkgList) {
					if (pkg.equals(packageName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Whether the package runs a foreground service. */
	public boolean isServiceRunning(String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo service : services) {
				if (service.foreground && service.service.getPackageName().equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	private List<ActivityManager.RunningAppProcessInfo> runningProcesses() {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		return processes == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes;
	}

	/** The roots of the phone's storages: the part of each app-specific external folder before "/Android/". */
	public List<String> getStoragePaths() {
		List<String> paths = new ArrayList<String>();
		for (File dir : context.getExternalFilesDirs(null)) {
			if (dir != null) {
				String path = dir.getAbsolutePath();
				int end = path.indexOf("/Android/");
				String root = end > 0 ? path.substring(0, end) : path;
				if (!paths.contains(root)) {
					paths.add(root);
				}
			}
		}
		return paths;
	}

	/** Installed packages and their labels. */
	public Map<String, String> getInstalledAppLabels() {
		PackageManager manager = context.getPackageManager();
		Map<String, String> labels = new HashMap<String, String>();
		for (PackageInfo info : manager.getInstalledPackages(0)) {
			labels.put(info.packageName, info.applicationInfo.loadLabel(manager).toString());
		}
		return labels;
	}

	/** The path without the storage root it starts with. */
	public String trimMatchingPrefix(List<String> roots, String path) {
		if (roots != null) {
			for (String root : roots) {
				if (path.startsWith(root)) {
					return path.substring(root.length());
				}
			}
		}
		return path;
	}
}
