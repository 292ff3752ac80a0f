package inc.trilokia.infinitydisplay.activedisplay.free;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHelperActivityTest
{
    @Test
    public void crashOpensCrashScreenWhoseButtonReopensApp()
    {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Robolectric.buildActivity(MainActivity.class).setup();
        try
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
        }
        finally
        {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        Intent crash = app.getNextStartedActivity();
        assertEquals(CrashHelperActivity.class.getName(), crash.getComponent().getClassName());

        CrashHelperActivity helper = Robolectric.buildActivity(CrashHelperActivity.class, crash).setup().get();
        helper.findViewById(R.id.restart).performClick();
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
