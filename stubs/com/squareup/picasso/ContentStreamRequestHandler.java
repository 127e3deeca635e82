// Stand-in for Picasso's content stream handler: content:// URIs through the ContentResolver.
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

class ContentStreamRequestHandler extends RequestHandler {
    final Context context;

    ContentStreamRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    boolean canHandleRequest(Request request) {
        return request.uri != null && ContentResolver.SCHEME_CONTENT.equals(request.uri.getScheme());
    }

    @Override
    Result load(Request request, int networkPolicy) throws IOException {
        return new Result(null, Okio.source(getInputStream(request)), Picasso.LoadedFrom.DISK, 0);
    }

    InputStream getInputStream(Request request) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(request.uri);
    }
}
