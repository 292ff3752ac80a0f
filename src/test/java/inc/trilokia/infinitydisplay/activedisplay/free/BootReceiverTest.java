/*
 * Checks BootReceiver through a real broadcast under Robolectric. With the overlay permission
 * granted, a boot with "onboot" off must start nothing, and a boot with it on must start
 * InfinityDisplayService with the start action.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Also stores "main" as on, so "onboot" is the only condition that differs between calls.
     * Idling the main looper delivers the broadcast to the receiver. The return value is the next
     * recorded service start, or null if none happened.
     */
    private Intent boot(boolean onboot)
    {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboot", onboot).putBoolean("main", true).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootStartsServiceOnlyWhenOnBootIsOn()
    {
        ShadowSettings.setCanDrawOverlays(true);
        // The off case runs first, so a null here cannot be hidden by a start left over from the
        // on case.
        assertNull(boot(false));
        Intent started = boot(true);
        assertEquals(InfinityDisplayService.class.getName(), started.getComponent().getClassName());
        assertEquals("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.startforeground", started.getAction());
    }
}
