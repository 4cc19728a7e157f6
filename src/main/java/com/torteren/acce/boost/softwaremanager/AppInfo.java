/*
 * Holds one installed package's details as a plain mutable record: the activity's scan fills it
 * through setters, and the list adapter reads the name, icon, size and removable flag when drawing
 * a row.
 */
package com.torteren.acce.boost.softwaremanager;

import android.graphics.drawable.Drawable;

public class AppInfo{
	
	private String packageName;
	
	private String appName;
	
	private String versionName;
	
	/**
	 * Sum of cache, code and data bytes; it stays 0 until the asynchronous stats callback in the
	 * scan sets it.
	 */
	private long size;
	
	private boolean isUserApp;
	
	private Drawable icon;
    /**
     * True when the package's flags lack FLAG_EXTERNAL_STORAGE.
     */
    private boolean removable;
    private int uid;
	
    public long getSize() {
        return size;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public void setSize(long size) {
        this.size = size;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
    public Drawable getIcon() {
        return icon;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setUserApp(boolean isUserApp) {
        this.isUserApp = isUserApp;
    }
    public String getAppName() {
        return appName;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 是否未安装在外部存储上
     */
    public boolean isRemovable() {
        return removable;
    }
}
