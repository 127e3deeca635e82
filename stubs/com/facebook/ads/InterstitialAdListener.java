// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// Interstitial callbacks (never called here: no ad is served).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
