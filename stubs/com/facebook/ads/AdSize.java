// Stand-in for the Facebook Audience Network SDK, which no registry serves: banner sizes.
package com.facebook.ads;

public enum AdSize {
	BANNER_320_50
}
