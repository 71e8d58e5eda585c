/*
 * Each check builds an intent and asks the package manager whether any activity would receive it;
 * resolveActivity returns null when none does.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Asks the platform which ways of setting a wallpaper it offers. The questions take no Context,
 * so they ask the running application's package manager.
 */
public final class WallpaperHelper
{
    private static PackageManager packageManager()
    {
        try {
            // Reflection failures are rethrown as IllegalStateException, so the checks throw
            // rather than answer false.
            return ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)).getPackageManager();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return whether an app takes an image through ACTION_ATTACH_DATA */
    public static boolean supportsAttachData()
    {
        return new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*").resolveActivity(packageManager()) != null;
    }

    /** @return whether a wallpaper picker is there */
    public static boolean hasWallpaperHandler()
    {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    public static void openWallpaperHandler(Activity activity)
    {
        // Check hasWallpaperHandler first: startActivity throws ActivityNotFoundException when no
        // picker exists.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
