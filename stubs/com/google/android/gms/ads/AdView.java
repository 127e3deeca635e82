// Stand-in for Google Mobile Ads' ad view, which cannot be had here: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** With no ad there is nothing to release. */
    public void destroy() {
    }
}
