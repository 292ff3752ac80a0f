/*
 * Checks the intro flow: a WelcomeActivity stays open until its start button is tapped, which
 * finishes it and opens MainActivity, and later launches go straight there. The second test shows
 * MainActivity's "intro" preference returning to a WelcomeActivity that stays open again.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.os.Looper;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest
{
    /**
     * Records activities started during the test; each getNextStartedActivity call takes the
     * oldest one off that record.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void firstLaunchShowsIntroThenGoesStraightToSettings()
    {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(welcome.isFinishing());
        welcome.findViewById(R.id.start).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // Same test, so state written by the tap above still holds and this launch finishes at
        // once.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introPreferenceShowsIntroAgain()
    {
        new IntroManager(RuntimeEnvironment.getApplication()).setShown(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) main.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference("intro").performClick(fragment.getPreferenceScreen());
        // Runs work queued on the main looper so the preference's effect lands before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // A fresh WelcomeActivity no longer skips ahead.
        assertFalse(Robolectric.buildActivity(WelcomeActivity.class).setup().get().isFinishing());
    }
}
