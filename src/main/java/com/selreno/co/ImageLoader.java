/*
 * Keeps one shared loader that decodes asset images on a background thread and remembers each
 * drawable by its asset path. A caller gets a cached drawable straight back; a miss returns null,
 * queues a decode, and later hands the drawable to an ImageCallback on the main thread, which
 * drops it if the view has moved on.
 */
package com.selreno.co;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images off the main thread and keeps them for later requests.
 */
public class ImageLoader {
    /**
     * Created by the first getInstance call and reused by every caller afterwards.
     */
    private static ImageLoader instance;

    private final Resources resources;
    private final AssetManager assets;
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
    /**
     * One worker, so loads run one at a time in queue order and their callbacks are posted to the
     * main thread in that same order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the shared loader does
            // not keep an activity alive.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once. Otherwise returns null, and the callback gets the
     * drawable on the main thread once it is decoded; it gets nothing if the asset can't be read.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageCallback callback) {
        // The cache is read on the caller's thread and written on the worker, so both sides lock
        // it.
        synchronized (cache) {
            BitmapDrawable cached = cache.get(assetPath);
            if (cached != null) {
                return cached;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable;
                try (InputStream in = assets.open(assetPath)) {
                    drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed read caches nothing and never calls back, so the view keeps
                    // whatever it showed.
                    return;
                }
                synchronized (cache) {
                    cache.put(assetPath, drawable);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
