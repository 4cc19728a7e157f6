package com.torteren.acce.boost.commfg.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed lists the junk scan and the system-package filter compare against. Their entries are hidden
 * in the original, so the lists hold nothing here.
 */
public class StringLists {

	/** package-name parts whose junk is not reported */
	public static List<String> getIgnoredPackageParts() {
		return new ArrayList<String>();
	}

	/** path parts left out of the empty-folder search, and system packages left out of the filter */
	public static ArrayList<String> getExcludedNames() {
		return new ArrayList<String>();
	}
}
