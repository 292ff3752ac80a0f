/*
 * Starts the overlay service after a device boot, but only when both the "onboot" and "main"
 * switches are stored on and the app may draw over other apps; otherwise it does nothing. The
 * start action it sends is handled like any action other than pause, so the service goes
 * foreground and adds the overlay.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Starts the overlay after boot when "onboot" and "main" are on and the overlay permission is held.
 */
public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // The permission check matters because the service adds a window over other apps.
        if(prefs.getBoolean("onboot", false) && prefs.getBoolean("main", false) && OverlayHelper.hasOverlayPermission(context))
        {
            Intent serviceIntent = new Intent(context, InfinityDisplayService.class);
            serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.startforeground");

            // From API 26 a background start needs startForegroundService, and the service must
            // then call startForeground itself, which InfinityDisplayService does.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                context.startForegroundService(serviceIntent);
            }
            else
            {
                context.startService(serviceIntent);
            }
        }
    }
}
