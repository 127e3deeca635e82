// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// Native ad callbacks (never called here: no ad is served).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
