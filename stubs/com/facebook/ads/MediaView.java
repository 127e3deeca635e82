// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// The media view of a native ad; shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
