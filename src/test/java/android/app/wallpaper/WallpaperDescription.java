package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods; SDK 35
 * lacks it, and without it WallpaperManager can't load in a test. Only its name is used.
 */
public final class WallpaperDescription
{
}
