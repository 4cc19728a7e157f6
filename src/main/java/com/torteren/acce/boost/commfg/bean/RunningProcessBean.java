package com.torteren.acce.boost.commfg.bean;

/**
 * A row of the boost list or of the junk memory group: a running app (or a pseudo row such as the
 * clipboard) with its memory.
 */
public class RunningProcessBean {

	/** selected for boost */
	public boolean isSelected;
	/** a pseudo row (clipboard) rather than an app */
	public boolean isTextRow;
	/** the package name */
	public String packageName;
	/** the text a pseudo row shows */
	public String rowText;
	/** system-app state, StatusCodes.STATE_ON / STATE_OFF */
	public int systemAppState;
	public int pid;
	/** the app's label */
	public String label;
	/** cache or memory size, in bytes */
	public long size;

	/** memory, in bytes */
	private long memory;
	/** memory as formatted text */
	private String memoryText;
	/** colour of the row's text */
	private int textColor;
	private float cpuUsage;

	public int getPid() {
		return pid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getMemory() {
		return memory;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public String getMemoryText() {
		return memoryText;
	}

	public void setMemoryText(String memoryText) {
		this.memoryText = memoryText;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}
}
