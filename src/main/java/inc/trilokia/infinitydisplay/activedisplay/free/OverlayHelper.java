package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which Android grants at install time below API 23.
 */
public class OverlayHelper
{
    public static boolean hasOverlayPermission(Context context)
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /* Opens the system screen where the user grants the permission to this app */
    public static void requestOverlayPermission(Activity activity)
    {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
