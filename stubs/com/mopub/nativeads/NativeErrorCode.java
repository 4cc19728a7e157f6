// Stand-in for the MoPub SDK, which no registry serves: native load errors.
package com.mopub.nativeads;

public enum NativeErrorCode {
	INVALID_REQUEST_URL,
	NATIVE_RENDERER_CONFIGURATION_ERROR
}
