// Stand-in for the MoPub SDK, which no registry serves: base of native ad content.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
