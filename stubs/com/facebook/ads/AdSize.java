// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// Banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
