// Stand-in for Picasso's request handler base (obfuscated name L).
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

abstract class L {
    /** A handler's answer: a decoded bitmap, or a stream to decode. */
    static final class a_2 {
        final Bitmap bitmap;
        final InputStream stream;
        final D.d_2 loadedFrom;
        /** Rotation in degrees. */
        final int exifOrientation;

        a_2(Bitmap bitmap, InputStream stream, D.d_2 loadedFrom, int exifOrientation) {
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = loadedFrom;
            this.exifOrientation = exifOrientation;
        }
    }

    /** Whether this handler can load the request. */
    abstract boolean a(J request);

    abstract a_2 a(J request, int networkPolicy) throws IOException;

    /** Decode options for the request: bounds only first when it has a target size. */
    static BitmapFactory.Options b(J request) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = request.c();
        return options;
    }

    /** Sets the sample size that brings width x height down to the target, and ends bounds-only decoding. */
    static void a(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options, J request) {
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            sample = Math.min(width / reqWidth, height / reqHeight);
        } else if (reqWidth > 0) {
            sample = width / reqWidth;
        } else if (reqHeight > 0) {
            sample = height / reqHeight;
        }
        options.inSampleSize = Math.max(1, sample);
        options.inJustDecodeBounds = false;
    }
}
