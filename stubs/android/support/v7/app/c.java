/*
 * Stand-in for the support library's AlertDialog under its shrunk name: its builder, nested as
 * "a", with the calls that the app makes, handing on to android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class c
{
    public static class a
    {
        private final AlertDialog.Builder builder;

        public a(Context context)
        {
            builder = new AlertDialog.Builder(context);
        }

        /** Sets the message. */
        public a b(CharSequence message)
        {
            builder.setMessage(message);
            return this;
        }

        /** Sets the positive button, worded "OK". */
        public a a(DialogInterface.OnClickListener listener)
        {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** Sets the negative button, worded "Cancel". */
        public a b(DialogInterface.OnClickListener listener)
        {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog a()
        {
            return builder.create();
        }
    }
}
