// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// A full-screen ad: loadAd serves no ad and calls no listener back, isAdLoaded() is false, show() does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /** Load settings; also its own builder. */
    public static class InterstitialLoadAdConfig {
        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    /** Serves no ad. */
    public void loadAd(InterstitialLoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
