// Stand-in for Picasso's content stream handler (obfuscated name n): content:// URIs through the ContentResolver.
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class n extends L {
    final Context a;

    n(Context context) {
        a = context;
    }

    @Override
    boolean a(J request) {
        return request.e != null && ContentResolver.SCHEME_CONTENT.equals(request.e.getScheme());
    }

    @Override
    L.a_2 a(J request, int networkPolicy) throws IOException {
        return new L.a_2(null, f.u.a(c(request)), D.d_2.DISK, 0);
    }

    InputStream c(J request) throws FileNotFoundException {
        return a.getContentResolver().openInputStream(request.e);
    }
}
