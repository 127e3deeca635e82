// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// The ad-choices view of a native ad; shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
