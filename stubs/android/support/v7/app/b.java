package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's alert dialog, under the shrunk name that the app calls. Its
 * builder hands each call on to the framework's AlertDialog.Builder.
 */
public class b
{
    public static class a
    {
        private final AlertDialog.Builder builder;

        public a(Context context)
        {
            builder = new AlertDialog.Builder(context);
        }

        /* Title */
        public a a(CharSequence title)
        {
            builder.setTitle(title);
            return this;
        }

        /* Message */
        public a b(CharSequence message)
        {
            builder.setMessage(message);
            return this;
        }

        /* Whether Back cancels the dialog */
        public a a(boolean cancelable)
        {
            builder.setCancelable(cancelable);
            return this;
        }

        /* Positive button */
        public a a(CharSequence text, DialogInterface.OnClickListener listener)
        {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog b()
        {
            return builder.create();
        }
    }
}
