// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// Ad load callbacks (never called here: no ad is served).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
