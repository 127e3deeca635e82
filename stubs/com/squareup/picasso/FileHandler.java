// Part of the Picasso stand-in: file:// URIs, opened through the ContentResolver as content streams are.
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;

class FileHandler extends ContentStreamRequestHandler {
    FileHandler(Context context) {
        super(context);
    }

    @Override
    boolean canHandleRequest(Request request) {
        return request.uri != null && ContentResolver.SCHEME_FILE.equals(request.uri.getScheme());
    }
}
