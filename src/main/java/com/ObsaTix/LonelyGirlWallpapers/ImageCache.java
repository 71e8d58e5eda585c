/*
 * Holds one app-wide LRU cache of decoded asset photos keyed by path. getBitmap answers a hit at
 * once; on a miss it runs the caller's ThumbnailLoadTask, whose result comes back later through
 * put.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Decoded photos, by asset path, shared by the whole app and kept within an eighth of its memory.
 */
public final class ImageCache
{
    private static ImageCache instance = null;
    /**
     * The budget and sizeOf are both in bytes: with a 256 MB heap limit the cache holds 32 MB of
     * pixels before evicting the least recently used.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    public static synchronized ImageCache getInstance(Context context)
    {
        if(instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * @return the cached photo, or null after starting the task that loads it
     */
    public BitmapDrawable getBitmap(String path, ThumbnailLoadTask task)
    {
        BitmapDrawable drawable = cache.get(path);
        if(drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable)
    {
        cache.put(path, drawable);
    }
}
