// Part of the Picasso stand-in: drawable resources by id, drawn into a bitmap.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ResourceHandler extends RequestHandler {
    private final Context context;

    ResourceHandler(Context context) {
        this.context = context;
    }

    @Override
    boolean canHandleRequest(Request request) {
        // Only a nonzero id counts here; Picasso's own resource handler also takes
        // android.resource URIs.
        return request.resourceId != 0;
    }

    @Override
    Result load(Request request, int networkPolicy) {
        Drawable drawable = context.getDrawable(request.resourceId);
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Non-bitmap drawables are drawn here; Picasso decodes with BitmapFactory instead.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return new Result(bitmap, null, Picasso.LoadedFrom.DISK, 0);
    }
}
