/*
 * Finds which numbered activity_NNN_classes array lists the calling screen's full class name.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.content.Context;
import android.content.res.Resources;

import java.util.Arrays;

public final class ThemeHelper
{
    /**
     * @return N of the activity_N_classes array that lists this screen, or -1 if none does
     */
    public static int getCategoryId(Context context)
    {
        Resources resources = context.getResources();
        int arrayId;
        // Indices run 000, 001, 002 and so on, and the search stops at the first missing array:
        // with 000 and 002 defined, 002 is never checked.
        for (int i = 0; (arrayId = resources.getIdentifier(String.format("activity_%03d_classes", i), "array", context.getPackageName())) != 0; i++) {
            if (Arrays.asList(resources.getStringArray(arrayId)).contains(context.getClass().getName())) {
                return i;
            }
        }
        return -1;
    }
}
