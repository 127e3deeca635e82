// Stand-in for Google Mobile Ads' ad view (obfuscated name f_2), which cannot be had here: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class f_2 extends View {
    public f_2(Context context) {
        super(context);
    }

    /** Destroys the ad view; with no ad there is nothing to release. */
    public void b() {
    }
}
