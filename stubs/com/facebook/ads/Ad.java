// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// An ad.
package com.facebook.ads;

public interface Ad {
}
