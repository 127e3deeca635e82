// Stand-in for the Picasso image loader: asks its request handlers in turn,
// decodes off the main thread and shows the result on the main thread.
package com.squareup.picasso;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okio.Okio;

public class Picasso {
    /** Where a result came from. */
    public enum LoadedFrom { MEMORY, DISK, NETWORK }

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "Picasso");
        t.setDaemon(true);
        return t;
    });
    private static Picasso instance;

    private final Context context;
    private final List<RequestHandler> handlers;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The load each view waits for; touched on the main thread only. */
    private final Map<ImageView, Runnable> pending = new WeakHashMap<>();

    private Picasso(Context context) {
        this.context = context;
        handlers = List.of(new ResourceHandler(context), new MediaStoreRequestHandler(context), new ContentStreamRequestHandler(context), new FileHandler(context));
    }

    /** The instance of the running application (a new application, as in each Robolectric test, gets a new one). */
    public static synchronized Picasso get() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || instance.context != app) {
            instance = new Picasso(app);
        }
        return instance;
    }

    /** Cancels the pending load for the view: its result will not be shown. */
    public void cancelRequest(ImageView view) {
        pending.remove(view);
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(this, new Request(null, resourceId));
    }

    /** A null uri loads nothing: only the placeholder shows. */
    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, new Request(uri, 0));
    }

    void enqueue(Request request, ImageView target) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(request);
                main.post(() -> {
                    if (pending.get(target) == this) {
                        pending.remove(target);
                        if (bitmap != null) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        };
        pending.put(target, action);
        EXECUTOR.execute(action);
    }

    /** The first handler that can handle the request decodes it; null when that fails. */
    private Bitmap decode(Request request) {
        try {
            for (RequestHandler handler : handlers) {
                if (!handler.canHandleRequest(request)) {
                    continue;
                }
                RequestHandler.Result result = handler.load(request, 0);
                Bitmap bitmap = result.bitmap;
                if (bitmap == null) {
                    try (InputStream in = Okio.buffer(result.source).inputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
                if (bitmap != null && result.exifOrientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(result.exifOrientation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                return bitmap;
            }
        } catch (IOException | RuntimeException e) {
            Log.w("Picasso", "Cannot load " + request.uri, e);
        }
        return null;
    }
}
