package com.torteren.acce.boost.commfg.util;

/**
 * A residual-file rule of the junk scan, one record of the rule file (ConfigCache.parseRecord).
 */
public class AppEntry {

	/** the app's name */
	public String appName;
	/** the package name(s) the folder belongs to */
	public String packageName;
	/** the folder, relative to the storage root */
	public String path;
}
