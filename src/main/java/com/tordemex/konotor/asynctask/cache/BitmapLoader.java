/*
 * Stores the chat's image cache, wanted image size and placeholder resource id for later use; the
 * cache exists only after addImageCache.
 */
package com.tordemex.konotor.asynctask.cache;

import android.content.Context;

/**
 * Holds the chat's image cache, the wanted image size and the placeholder shown while an image
 * loads.
 */
public class BitmapLoader {

    private final Context context;
    private final int imageSize;
    /**
     * Resource id of the placeholder; 0 until setLoadingImage is called.
     */
    private int loadingImage;
    private BitmapCache cache;

    public BitmapLoader(Context context, int imageSize) {
        this.context = context;
        this.imageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        this.loadingImage = resId;
    }

    public void addImageCache(BitmapCache.CacheParams params) {
        // Each call builds a new, empty cache and replaces the previous one.
        this.cache = new BitmapCache(params);
    }
}
