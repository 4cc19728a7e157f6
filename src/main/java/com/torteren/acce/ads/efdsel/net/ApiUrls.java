/*
 * Looks up server settings by name, with REPORT_URL read once when the class loads; each
 * serverProperty call reopens and parses the properties file, a missing file or absent key yields
 * null, and load errors are only printed.
 */
package com.torteren.acce.ads.efdsel.net;

import java.io.InputStream;
import java.util.Properties;

public class ApiUrls {

	// server addresses ship with the app in server.properties (class path root)
	private static final String SERVER_PROPERTIES = "server.properties";

	public static String REPORT_URL = serverProperty("report.url");

	public static String serverProperty(String name) {
		Properties properties = new Properties();
		try {
			InputStream in = ApiUrls.class.getClassLoader().getResourceAsStream(SERVER_PROPERTIES);
			if (in != null) {
				properties.load(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties.getProperty(name);
	}
}
