package com.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the tip library, under the shrunk name that the app calls. Its builder shows the
 * tip as a framework AlertDialog that dismisses itself once its time has run out.
 */
public class b
{
    public static class a
    {
        private final Activity activity;
        private final AlertDialog.Builder builder;
        private long duration;

        public a(Activity activity)
        {
            this.activity = activity;
            builder = new AlertDialog.Builder(activity);
        }

        /* Title */
        public a a(String title)
        {
            builder.setTitle(title);
            return this;
        }

        /* Title from a string resource */
        public a b(int title)
        {
            return a(activity.getString(title));
        }

        /* Message */
        public a b(String message)
        {
            builder.setMessage(message);
            return this;
        }

        /* Message from a string resource */
        public a c(int message)
        {
            return b(activity.getString(message));
        }

        /* How many milliseconds the tip stays */
        public a a(long duration)
        {
            this.duration = duration;
            return this;
        }

        /* Icon, a drawable id */
        public a a(int icon)
        {
            builder.setIcon(icon);
            return this;
        }

        /* The button, whose tap calls the callback */
        public a a(String text, final c callback)
        {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    callback.a();
                }
            });
            return this;
        }

        /* The button, its text from a string resource */
        public a a(int text, c callback)
        {
            return a(activity.getString(text), callback);
        }

        /* Shows the tip */
        public void b()
        {
            final AlertDialog dialog = builder.show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The tip's window goes with its activity.
                    if(!activity.isDestroyed())
                    {
                        dialog.dismiss();
                    }
                }
            }, duration);
        }
    }
}
