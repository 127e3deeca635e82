// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// A native ad: loadAd serves no ad and calls no listener back, isAdLoaded() is false, it has no texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    /** Load settings; also its own builder. */
    public static class NativeLoadAdConfig {
        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    /** Serves no ad. */
    public void loadAd(NativeLoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View container, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
