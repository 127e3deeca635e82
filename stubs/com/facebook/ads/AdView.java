// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// A banner view: loadAd serves no ad and calls no listener back; the view shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    /** Load settings; also its own builder. */
    public static class AdViewLoadConfig {
        public AdViewLoadConfig withAdListener(AdListener listener) {
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    /** Serves no ad. */
    public void loadAd(AdViewLoadConfig config) {
    }

    /** With no ad it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
