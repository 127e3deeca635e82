// Stand-in for Picasso's request: what to load, and at what size.
package com.squareup.picasso;

import android.net.Uri;

class Request {
    final Uri uri;
    final int resourceId;
    /** Target width and height; 0 when not resized. */
    int targetWidth;
    int targetHeight;

    Request(Uri uri, int resourceId) {
        this.uri = uri;
        this.resourceId = resourceId;
    }

    boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }
}
