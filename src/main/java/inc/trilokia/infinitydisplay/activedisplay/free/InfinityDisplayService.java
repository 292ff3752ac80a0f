package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.WindowManager;

/**
 * Draws the overlay: a band of the stored colour along the screen's edges, with rounded inner
 * corners when "rcorner" is on. The pasrem action from StickyService's Pause button hides the
 * overlay, and the next one shows it again. Binding is not supported and onBind throws.
 */
public class InfinityDisplayService extends Service
{
    private View overlay;

    @Override
    public IBinder onBind(Intent intent)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent comes when Android restarts this sticky service.
        if(intent != null && "inc.trilokia.infinitydisplay.action.pasrem".equals(intent.getAction()))
        {
            if(overlay != null)
            {
                removeOverlay();
            }
            else
            {
                showOverlay();
            }
            return START_STICKY;
        }

        // A service started through startForegroundService must call startForeground soon.
        // StickyService then replaces this notification with its own under the same id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("Infinity Display",
                    "Infinity Display Id", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(777, new NotificationCompat.Builder(this, "Infinity Display").setSmallIcon(R.mipmap.ic_launcher).build());

        Intent stickyIntent = new Intent(this, StickyService.class);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startForegroundService(stickyIntent);
        }
        else
        {
            startService(stickyIntent);
        }

        if(overlay == null)
        {
            showOverlay();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        if(overlay != null)
        {
            removeOverlay();
        }
        super.onDestroy();
    }

    /* Reads the settings and adds the overlay over the whole screen */
    private void showOverlay()
    {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        float density = getResources().getDisplayMetrics().density;
        final float size = Integer.parseInt(prefs.getString("infinitysize", "3")) * density;
        final float radius = prefs.getBoolean("rcorner", true) ? prefs.getInt("rcradii", 25) * density : 0;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(prefs.getInt("colorpicker", -5987421));

        overlay = new View(this)
        {
            @Override
            protected void onDraw(Canvas canvas)
            {
                // The band is the screen less the inner rectangle.
                Path band = new Path();
                band.setFillType(Path.FillType.EVEN_ODD);
                band.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                band.addRoundRect(new RectF(size, size, getWidth() - size, getHeight() - size), radius, radius, Path.Direction.CW);
                canvas.drawPath(band, paint);
            }
        };

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(overlay, params);
    }

    private void removeOverlay()
    {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        overlay = null;
    }
}
