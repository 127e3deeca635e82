// Part of the Picasso stand-in: drawable resources by id, drawn into a bitmap.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ResourceHandler extends L {
    private final Context context;

    ResourceHandler(Context context) {
        this.context = context;
    }

    @Override
    boolean a(J request) {
        return request.resourceId != 0;
    }

    @Override
    L.a_2 a(J request, int networkPolicy) {
        Drawable drawable = context.getDrawable(request.resourceId);
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return new L.a_2(bitmap, null, D.d_2.DISK, 0);
    }
}
