// Stand-in for Picasso's request (obfuscated name J): what to load, and at what size.
package com.squareup.picasso;

import android.net.Uri;

class J {
    final Uri e;
    final int resourceId;
    /** Target width and height; 0 when not resized. */
    int i;
    int j;

    J(Uri uri, int resourceId) {
        e = uri;
        this.resourceId = resourceId;
    }

    /** Whether the request has a target size. */
    boolean c() {
        return i != 0 || j != 0;
    }
}
