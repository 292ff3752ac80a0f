package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Stand-in for the support library's notification compat class, under the shrunk name that the
 * app calls. Its builder hands each call on to the framework's Notification.Builder.
 */
public class z
{
    public static class b
    {
        private final Notification.Builder builder;

        public b(Context context, String channelId)
        {
            // Channels exist from API 26 on; below that the id is not used.
            builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        /* Content title */
        public b a(CharSequence title)
        {
            builder.setContentTitle(title);
            return this;
        }

        /* Content text */
        public b b(CharSequence text)
        {
            builder.setContentText(text);
            return this;
        }

        /* Small icon */
        public b a(int icon)
        {
            builder.setSmallIcon(icon);
            return this;
        }

        /* Large icon */
        public b a(Bitmap icon)
        {
            builder.setLargeIcon(icon);
            return this;
        }

        /* Content intent */
        public b a(PendingIntent intent)
        {
            builder.setContentIntent(intent);
            return this;
        }

        /* Ongoing */
        public b a(boolean ongoing)
        {
            builder.setOngoing(ongoing);
            return this;
        }

        /* Action button */
        public b a(int icon, CharSequence title, PendingIntent intent)
        {
            builder.addAction(icon, title, intent);
            return this;
        }

        public Notification a()
        {
            return builder.build();
        }
    }
}
