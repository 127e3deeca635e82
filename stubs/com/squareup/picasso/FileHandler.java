// Part of the Picasso stand-in: file:// URIs, opened through the ContentResolver as content streams are.
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;

class FileHandler extends n {
    FileHandler(Context context) {
        super(context);
    }

    @Override
    boolean a(J request) {
        return request.e != null && ContentResolver.SCHEME_FILE.equals(request.e.getScheme());
    }
}
