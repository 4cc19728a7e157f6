/*
 * Holds one scanned process or service for ProcessCleaner: pid, label, package name, memory and
 * selection flags, plus public cache and freed sizes. Until they are set, the pid is -1, the
 * strings are empty and the numbers are zero.
 */
package com.torteren.acce.boost.boost.bean;

import java.io.Serializable;

public class ProcessInfo implements Serializable {
	int pid = -1;
	String label = "";
	String packageName = "";
	long memory = 0L;
	float cpu = 0.0F;
	/**
	 * ProcessCleaner sets this for system packages.
	 */
	boolean whitelisted = false;
	/**
	 * Pre-set for packages in the ignored set that the whitelist does not name.
	 */
	boolean checked = false;
	public long cacheSize = 0L;
	public long freedSize = 0L;
	boolean selected = false;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setWhitelisted(boolean whitelisted) {
		this.whitelisted = whitelisted;
	}

	public boolean isWhitelisted() {
		return this.whitelisted;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public float getCpu() {
		return cpu;
	}

	public long getMemory() {
		return memory;
	}

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPid() {
		return pid;
	}

	@Override
	public String toString() {
		return "packagename:" + packageName + "\nCpu:" + cpu;
	}

}
