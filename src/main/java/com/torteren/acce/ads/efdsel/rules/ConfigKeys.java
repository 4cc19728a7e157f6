/*
 * Holds the config.url server setting, read once when the class loads.
 */
package com.torteren.acce.ads.efdsel.rules;

import com.torteren.acce.ads.efdsel.net.ApiUrls;

public class ConfigKeys {

	public static String configUrl = ApiUrls.serverProperty("config.url");
}
