/*
 * Loads video thumbnails on a single background thread and caches them in memory by path, then
 * hands each bitmap to an ImageView on the main thread. loadThumbnail records which path each view
 * last asked for and serves a cache hit at once. Otherwise it queues a decode, and the result is
 * cached and applied only if the view still wants that path.
 */
package com.cydalin.privacy.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Video thumbnails, built from the file's content (hidden files end in .pmd) off the main thread and
 * cached by path. A view gets the bitmap only if it still shows that path; on failure it keeps its
 * placeholder.
 */
public class ThumbnailCache {

    private static ThumbnailCache instance;

    /**
     * LruCache without an overridden sizeOf counts entries, so at most 40 bitmaps are kept,
     * whatever their size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
    /**
     * Weak keys let views that are gone drop out; only loadThumbnail and the runnable it posts to
     * the main looper touch this map.
     */
    private final Map<ImageView, String> boundPaths = new WeakHashMap<ImageView, String>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Called on the main thread.
     */
    public void loadThumbnail(final String path, final ImageView target) {
        // Recorded before the cache check, so a later request for another path outranks an earlier
        // decode still in flight for this view.
        boundPaths.put(target, path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            target.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(path, bitmap);
                        if (path.equals(boundPaths.get(target))) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
