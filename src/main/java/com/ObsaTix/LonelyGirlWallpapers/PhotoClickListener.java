/*
 * Callback that receives the position of a clicked photo.
 */
package com.ObsaTix.LonelyGirlWallpapers;

public interface PhotoClickListener
{
    void onPhotoClick(int position);
}
