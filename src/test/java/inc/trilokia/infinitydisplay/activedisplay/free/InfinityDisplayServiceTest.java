/*
 * Tests InfinityDisplayService under Robolectric with native graphics, so the overlay view really
 * paints pixels into a bitmap. start sends the start action, overlays lists the views the shadow
 * window manager holds, and draw renders a newly added overlay at 100 x 200. The tests cover going
 * foreground, starting StickyService, removing the view on destroy, the band's shape and colour
 * from stored settings, and the Pause action toggling the overlay.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfinityDisplayServiceTest
{
    /**
     * The colour the service falls back to when "colorpicker" is unset.
     */
    private static final int GREY = -5987421;

    private static ServiceController<InfinityDisplayService> start()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfinityDisplayService.class)
                .setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.startforeground");
        // create then startCommand with start id 1 runs onStartCommand once, which adds the
        // overlay.
        return Robolectric.buildService(InfinityDisplayService.class, intent).create().startCommand(0, 1);
    }

    private static List<View> overlays()
    {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /* Draws the overlay of a newly started service at 100 x 200 */
    private static Bitmap draw()
    {
        ServiceController<InfinityDisplayService> service = start();
        // get(0) is the new view because each draw destroys its service, and onDestroy removes
        // that overlay from the window manager.
        View overlay = overlays().get(0);
        // No real window lays this view out, so it is sized by hand; onDraw builds the band from
        // getWidth and getHeight.
        overlay.layout(0, 0, 100, 200);
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        service.destroy();
        return bitmap;
    }

    @Test
    public void startGoesForegroundStartsStickyServiceAndAddsOverlay()
    {
        ServiceController<InfinityDisplayService> service = start();
        assertEquals(777, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(StickyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(1, overlays().size());
        // Holds only when the tests run on API 26 or later, where the service chooses this window
        // type.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).type);
        service.destroy();
        assertEquals(0, overlays().size());
    }

    @Test
    public void overlayIsDrawnFromStoredSettings()
    {
        // Defaults: grey band 3 dp wide, inner corners rounded with 25 dp.
        Bitmap bitmap = draw();
        // With the defaults, and one pixel per dp as the asserted pixels imply, the band is 3 px
        // wide. So x = 1 is painted, while x = 5 and the centre fall in the hole. The inner corner
        // arc is centred at (28, 28) with radius 25. The point (8, 8) is about 28.3 from that
        // centre, outside the arc, so it is painted grey.
        assertEquals(GREY, bitmap.getPixel(1, 100));
        assertEquals(0, bitmap.getPixel(5, 100));
        assertEquals(GREY, bitmap.getPixel(8, 8));
        assertEquals(0, bitmap.getPixel(50, 100));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("rcorner", false).apply();
        // Without rounding, the hole is a plain rectangle from (3, 3), so (8, 8) lies inside it
        // and stays transparent.
        assertEquals(0, draw().getPixel(8, 8));

        prefs.edit().putBoolean("rcorner", true).putInt("rcradii", 10).putInt("colorpicker", 0xFFFF0000).putString("infinitysize", "6").apply();
        bitmap = draw();
        // Now the band is 6 px and the radius 10, so the arc is centred at (16, 16). x = 5 is
        // under 6 and so lies in the band. (10, 10) is about 8.5 from the centre, inside the hole.
        // (7, 7) is about 12.7 away, which puts it in the red band.
        assertEquals(0xFFFF0000, bitmap.getPixel(5, 100));
        assertEquals(0, bitmap.getPixel(10, 10));
        assertEquals(0xFFFF0000, bitmap.getPixel(7, 7));
    }

    @Test
    public void notificationPauseHidesAndShowsOverlay() throws Exception
    {
        // Creating StickyService alone posts its foreground notification; its title, text and tap
        // target are checked first.
        StickyService sticky = Robolectric.buildService(StickyService.class).create().get();
        Notification notification = shadowOf(sticky).getLastForegroundNotification();
        assertEquals("Infinity Display", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(sticky.getString(R.string.run), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        Notification.Action pause = notification.actions[0];
        assertEquals("Pause", pause.title.toString());
        assertTrue(shadowOf(pause.actionIntent).isServiceIntent());
        // The Pause action wraps a service intent aimed at InfinityDisplayService. Its saved
        // intent is replayed directly as the pasrem command.
        Intent pasrem = shadowOf(pause.actionIntent).getSavedIntent();
        assertEquals(InfinityDisplayService.class.getName(), pasrem.getComponent().getClassName());

        ServiceController<InfinityDisplayService> service = start();
        // The first pasrem, sent while the overlay is shown, removes it; the second adds a new
        // one.
        service.withIntent(pasrem).startCommand(0, 2);
        assertEquals(0, overlays().size());
        service.withIntent(pasrem).startCommand(0, 3);
        assertEquals(1, overlays().size());
    }
}
