/*
 * Carries one path-to-view load from ImageCache.getBitmap. The asset is decoded on a background
 * thread. Then, on the main thread, the result is put in the cache and, if the view's tag still
 * equals the path, shown there.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo from the assets off the main thread, caches it and shows it in the view, unless
 * the view has since been given another photo (its tag no longer names this path).
 */
public final class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
    private final ImageView imageView;
    private final String path;

    public ThumbnailLoadTask(ImageView imageView, String path)
    {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params)
    {
        try (InputStream in = imageView.getContext().getAssets().open(path)) {
            return new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable asset yields null, and onPostExecute then neither caches nor shows
            // anything.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable)
    {
        if(drawable == null) {
            return;
        }
        ImageCache.getInstance(imageView.getContext()).put(path, drawable);
        if(path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag means a later task for the same path only fills the cache.
            imageView.setTag(null);
        }
    }
}
