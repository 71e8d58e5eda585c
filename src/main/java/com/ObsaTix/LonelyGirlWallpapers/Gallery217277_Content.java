/*
 * Shows one full-size photo filling the screen. The position from the intent picks a file name
 * from Gallery217277_photo_files. The photo then comes from the shared ImageCache or, on a miss,
 * is decoded by a ThumbnailLoadTask that fills the view later.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Photo
 * Shows the photo at the position that the photo index passes in "index_position".
 */
public class Gallery217277_Content extends Activity
{
    @Override
    public void onCreate(android.os.Bundle icicle)
    {
        super.onCreate(icicle);
        ImageView photoView = new ImageView(this);
        setContentView(photoView);
        // A missing extra gives position 0, the first photo.
        int position = getIntent().getIntExtra("index_position", 0);
        // The same asset folder as Gallery217277.getImagePath
        String photoPath = "Gallery217277/gallery_1032312_772962_217277/" + getResources().getStringArray(R.array.Gallery217277_photo_files)[position];
        photoView.setTag(photoPath);
        BitmapDrawable photo = ImageCache.getInstance(this).getBitmap(photoPath, new ThumbnailLoadTask(photoView, photoPath));
        if(photo != null) {
            photoView.setImageDrawable(photo);
        }
    }
}
