/*
 * Stand-in for a support-library class that the app calls under its shrunk name: the permission
 * check of ContextCompat, to which it hands on.
 */
package android.support.v4.content;

import android.content.Context;

public final class a_2
{
    public static int checkSelfPermission(Context context, String permission)
    {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
