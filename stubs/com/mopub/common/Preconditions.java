// Stand-in for the MoPub SDK, which no registry serves: argument checks.
package com.mopub.common;

public final class Preconditions {
	private Preconditions() {
	}

	public static void checkNotNull(Object object) {
		if (object == null) {
			throw new NullPointerException("Object can not be null.");
		}
	}
}
