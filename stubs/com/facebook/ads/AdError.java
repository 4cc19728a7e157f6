// Stand-in for the Facebook Audience Network SDK, which no registry serves: a load error with its code.
package com.facebook.ads;

public class AdError {
	public static final int NO_FILL = 1001;

	private final int errorCode;

	AdError(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
