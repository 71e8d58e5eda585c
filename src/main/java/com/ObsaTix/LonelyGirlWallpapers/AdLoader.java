/*
 * load returns at once and touches neither the activity nor the layout it is given.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stands in for the ad network, which is not rebuilt here. Ads are off in this app, so it shows
 * no ad and the ad area stays empty.
 */
public final class AdLoader
{
    public static void load(Activity activity, LinearLayout adLayout)
    {
    }
}
