/*
 * Reports whether the wallpaper action is disabled; as the constant stands it always returns
 * false.
 */
package com.ObsaTix.LonelyGirlWallpapers;

public final class AdsHelper
{
    /** The wallpaper action is on in this app. */
    private static final boolean WALLPAPER_DISABLED = false;

    public static boolean isWallpaperDisabled()
    {
        return WALLPAPER_DISABLED;
    }
}
