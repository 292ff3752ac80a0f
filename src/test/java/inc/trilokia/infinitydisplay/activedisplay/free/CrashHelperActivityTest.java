/*
 * Checks the crash handling set up by the crash library. Once its provider and MainActivity have
 * started, the default uncaught-exception handler must belong to the library, with
 * CrashHelperActivity configured as its error screen. That screen's restart button must then start
 * MainActivity.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHelperActivityTest
{
    @Test
    public void crashesGoToCrashScreenWhoseButtonReopensApp()
    {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The library replaces the process-wide default handler. Saving it and restoring it in
        // finally keeps that replacement from leaking into other tests run in the same JVM.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try
        {
            // Android creates the library's provider at start, which installs its handler.
            Robolectric.setupContentProvider(CaocInitProvider.class);
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("cat.ereza.customactivityoncrash"));
            assertEquals(CrashHelperActivity.class, CustomActivityOnCrash.getConfig().getErrorActivityClass());
        }
        finally
        {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        // An empty intent is enough, because the screen reads nothing from it and only wires up
        // the button.
        CrashHelperActivity helper = Robolectric.buildActivity(CrashHelperActivity.class, new Intent()).setup().get();
        helper.findViewById(R.id.restart).performClick();
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
