// Stand-in for the MoPub SDK, which no registry serves: interstitial load errors.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	MISSING_AD_UNIT_ID
}
