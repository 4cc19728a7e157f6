/*
 * Orders RunningProcessBean objects by getMemory, largest first: comparing 300 with 100 returns
 * -1, so 300 sorts earlier. Objects of any other type throw ClassCastException in compare.
 */
package com.torteren.acce.boost.commfg.util;

import com.torteren.acce.boost.commfg.bean.RunningProcessBean;

import java.util.Comparator;

public class ProcessMemoryComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByMemory((RunningProcessBean) lhs, (RunningProcessBean) rhs);
	}

	public int compareByMemory(RunningProcessBean lhs, RunningProcessBean rhs) {
		if (lhs.getMemory() > rhs.getMemory()) {
			return -1;
		}
		if (lhs.getMemory() < rhs.getMemory()) {
			return 1;
		}
		return 0;
	}
}
