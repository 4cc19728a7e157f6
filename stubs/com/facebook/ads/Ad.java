// Stand-in for the Facebook Audience Network SDK, which no registry serves: marker for a loaded ad.
package com.facebook.ads;

public interface Ad {
}
