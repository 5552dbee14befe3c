/*
 * Wraps an android.util.LruCache of bitmaps keyed by string, whose capacity is counted in bytes
 * because sizeOf returns each bitmap's byte count.
 */
package com.tordemex.konotor.asynctask.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of decoded images, sized by CacheParams.memoryCacheSize (bytes).
 */
public class BitmapCache {

    private final LruCache<String, Bitmap> memoryCache;

    BitmapCache(CacheParams params) {
        // LruCache rejects a max size of 0 or less, so a zero or negative setting becomes 1 byte.
        // The default is 1024*1024 = 1 MiB.
        memoryCache = new LruCache<String, Bitmap>(Math.max(1, params.memoryCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static class CacheParams {
        public int memoryCacheSize = 1024 * 1024;
        /**
         * The context argument is not kept; only the name is stored.
         */
        final String uniqueName;

        public CacheParams(Context context, String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }
}
