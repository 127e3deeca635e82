// Stand-in for Picasso's request handler base.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okio.Source;

abstract class RequestHandler {
    /** A handler's answer: a decoded bitmap, or a source to decode. */
    static final class Result {
        final Bitmap bitmap;
        final Source source;
        final Picasso.LoadedFrom loadedFrom;
        /** Rotation in degrees. */
        final int exifOrientation;

        Result(Bitmap bitmap, Source source, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
            this.bitmap = bitmap;
            this.source = source;
            this.loadedFrom = loadedFrom;
            this.exifOrientation = exifOrientation;
        }
    }

    abstract boolean canHandleRequest(Request request);

    abstract Result load(Request request, int networkPolicy) throws IOException;

    /** Decode options for the request: bounds only first when it has a target size. */
    static BitmapFactory.Options createBitmapOptions(Request request) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = request.hasSize();
        return options;
    }

    /** Sets the sample size that brings width x height down to the target, and ends bounds-only decoding. */
    static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options, Request request) {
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
