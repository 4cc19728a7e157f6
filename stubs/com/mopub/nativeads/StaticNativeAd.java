// Stand-in for the MoPub SDK, which no registry serves: native ad content, here plain sample text
// with no image urls (nothing is downloaded).
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class StaticNativeAd extends BaseNativeAd {
	private final Map<String, Object> extras = new HashMap<String, Object>();

	StaticNativeAd() {
	}

	public String getTitle() {
		return "Sample ad";
	}

	public String getText() {
		return "This is a sample ad.";
	}

	public String getCallToAction() {
		return "Learn more";
	}

	public String getMainImageUrl() {
		return null;
	}

	public String getIconImageUrl() {
		return null;
	}

	public String getPrivacyInformationIconImageUrl() {
		return null;
	}

	public String getPrivacyInformationIconClickThroughUrl() {
		return null;
	}

	public Map<String, Object> getExtras() {
		return extras;
	}
}
