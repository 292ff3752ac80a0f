/*
 * Foreground service whose whole job is done in onCreate: it builds an ongoing notification and
 * calls startForeground with it. Tapping the notification opens MainActivity in a fresh task. Its
 * pause button sends the pasrem action to InfinityDisplayService. Binding is refused, so it works
 * only as a started service, and MainActivity stops it when the main switch is turned off.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class StickyService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        // Any bindService call fails with this exception, so clients can only start and stop this
        // service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate()
    {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("inc.trilokia.infinitydisplay.action.main");
        // CLEAR_TASK together with NEW_TASK discards the existing task, so a tap shows a single
        // new MainActivity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);




        Intent pauseIntent = new Intent(this, InfinityDisplayService.class);
        pauseIntent.setAction("inc.trilokia.infinitydisplay.action.pasrem");
        // Pressing the pause action delivers this intent to InfinityDisplayService through
        // startService.
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0,
                pauseIntent, 0);


        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.notif_icon);

        Notification notification;

        // From Android O every notification needs a channel; creating one with an id that already
        // exists does not add a second channel, so repeating it on each onCreate is fine.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            String CHANNEL_ONE_ID = "Infinity Display";
            String CHANNEL_ONE_NAME = "Infinity Display Id";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)

                    .setContentTitle(getString(R.string.app_name))

                    .setContentText(getString(R.string.run))

                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(android.R.drawable.ic_media_pause, getString(R.string.pau),
                            pausePendingIntent);

            notification = notificationBuilder.build();

        }
        else
        {
            // NotificationCompat takes the same channel id and ignores it on releases before
            // Android O.
            notification = new NotificationCompat.Builder(this,
                    "Infinity Display")
                    .setContentTitle(getString(R.string.app_name))

                    .setContentText(getString(R.string.run))

                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(android.R.drawable.ic_media_pause, getString(R.string.pau),
                            pausePendingIntent)
                    .build();
        }

        // startForeground needs a non-zero id; the ongoing notification stays up until the service
        // stops.
        startForeground(777, notification);


    }
}
