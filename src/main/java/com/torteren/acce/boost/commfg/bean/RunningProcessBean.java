package com.torteren.acce.boost.commfg.bean;

/**
 * A row of the boost list or of the junk memory group: a running app (or a pseudo row such as the
 * clipboard) with its memory.
 */
public class RunningProcessBean {

	/** selected for boost */
	public boolean isSystem;
	/** a pseudo row (clipboard) rather than an app */
	public boolean isRunning;
	/** the package name */
	public String desc;
	/** the text a pseudo row shows */
	public String packageName;
	/** system-app state, StatusCodes.STATE_ON / STATE_OFF */
	public int uid;
	public int pid;
	/** the app's label */
	public String processName;
	/** cache or memory size, in bytes */
	public long sizeAfter;

	/** memory, in bytes */
	private long lastTime;
	/** memory as formatted text */
	private String pkgName;
	/** colour of the row's text */
	private int importance;
	private float cpuUsage;

	public int getPid() {
		return pid;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public int getImportance() {
		return importance;
	}

	public void setImportance(int importance) {
		this.importance = importance;
	}

	public void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}
}
