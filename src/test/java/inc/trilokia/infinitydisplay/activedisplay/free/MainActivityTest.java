/*
 * Drives MainActivity's preference screen under Robolectric and checks each setting through its
 * effects. These are what lands in the default shared preferences, which service starts and stops
 * are recorded, which dialogs appear and which activities their buttons open. Every test begins
 * with the overlay permission granted. open builds a fresh activity, so settings stored before it
 * act as stored values at launch.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * The action the activity puts on every InfinityDisplayService start.
     */
    private static final String START = "inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.startforeground";

    private SharedPreferences prefs;
    private ShadowApplication app;
    private MainActivity activity;

    @Before
    public void setUp()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void open()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The settings fragment sits in android.R.id.content, and preferences are looked up in it by
     * key.
     */
    private Preference pref(String key)
    {
        return ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
    }

    private void click(String key)
    {
        // Clicking needs the fragment's PreferenceScreen. Idling the main looper then runs the
        // change listeners and shows any dialog before the test inspects state.
        pref(key).performClick(((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tipMessage()
    {
        // Every tip and confirmation comes up as an alert dialog, so the latest one is the dialog
        // the last click produced.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void clickTip()
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseItem(int index)
    {
        // Picks an entry in a list preference's dialog; the chosen value is then stored.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertService(String action)
    {
        // getNextStartedService takes starts in order, so consecutive calls check consecutive
        // starts.
        Intent started = app.getNextStartedService();
        assertEquals(InfinityDisplayService.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getAction());
    }

    private void assertStopped(Class<?> service)
    {
        assertEquals(service.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    private void assertRelaunched()
    {
        // Relaunching means this instance is finishing and a new MainActivity was started.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensInStoredTheme()
    {
        open();
        // With nothing stored, the dark theme is used, the screen holds 16 preferences, and no
        // service starts because "main" is off.
        assertEquals(R.style.AppTheme_Dark, activity.getThemeResId());
        assertEquals(16, ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen().getPreferenceCount());
        assertNull(app.getNextStartedService());
    }

    @Test
    public void acceptsOwnFragmentsAndTwoPanesOnlyWhenExtraLarge()
    {
        open();
        assertFalse(activity.onIsMultiPane());
        assertTrue(activity.isValidFragment(MainActivity.SettingsFragment.class.getName()));
        assertFalse(activity.isValidFragment("android.preference.PreferenceFragment.Other"));
        // The xlarge qualifier makes onIsMultiPane true for an activity built afterwards.
        RuntimeEnvironment.setQualifiers("xlarge");
        open();
        assertTrue(activity.onIsMultiPane());
    }

    @Test
    public void mainOnStartsService()
    {
        open();
        click("main");
        assertService(START);
        assertTrue(prefs.getBoolean("main", false));
    }

    @Test
    public void mainOnWithoutPermissionAsksForIt()
    {
        ShadowSettings.setCanDrawOverlays(false);
        open();
        click("main");
        // Without the permission, "main" stays off and nothing starts. The tip's positive button
        // instead opens the system overlay-permission screen for this package.
        assertFalse(prefs.getBoolean("main", false));
        assertNull(app.getNextStartedService());
        assertEquals(activity.getString(R.string.pem), tipMessage());
        clickTip();
        Intent intent = app.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:inc.trilokia.infinitydisplay.activedisplay.free", intent.getDataString());
    }

    @Test
    public void mainOffStopsBothServices()
    {
        prefs.edit().putBoolean("main", true).apply();
        open();
        // With "main" stored on, opening the activity starts the service. That start is consumed
        // here so the later asserts read only the stops.
        assertService(START);
        click("main");
        assertFalse(prefs.getBoolean("main", true));
        assertStopped(InfinityDisplayService.class);
        assertStopped(StickyService.class);
    }

    @Test
    public void storedMainWithoutPermissionShowsTip()
    {
        prefs.edit().putBoolean("main", true).apply();
        ShadowSettings.setCanDrawOverlays(false);
        open();
        assertNull(app.getNextStartedService());
        assertEquals(activity.getString(R.string.pem), tipMessage());
    }

    @Test
    public void roundedCornersRestartServiceAndToggleRadius()
    {
        prefs.edit().putBoolean("main", true).apply();
        open();
        // Clearing drops the start made by open, so the stop-then-start that follows comes from
        // toggling "rcorner".
        app.clearStartedServices();
        click("rcorner");
        assertFalse(prefs.getBoolean("rcorner", true));
        assertStopped(InfinityDisplayService.class);
        assertService(START);
        // The radius can only be chosen while rounding is on.
        assertFalse(pref("rcradii").isEnabled());
        click("rcorner");
        assertTrue(pref("rcradii").isEnabled());
    }

    @Test
    public void radiusIsStoredAsIntAndRestartsServiceOnlyWhenOn()
    {
        open();
        click("rcradii");
        chooseItem(2);
        // The third entry is stored as the int 40, not as a string. With "main" off, changing it
        // starts nothing.
        assertEquals(40, prefs.getInt("rcradii", 0));
        assertNull(app.getNextStartedService());
        prefs.edit().putBoolean("main", true).apply();
        app.clearStartedServices();
        click("rcradii");
        // "main" is now stored on, so a new radius restarts the service: a stop followed by a
        // start.
        chooseItem(1);
        assertStopped(InfinityDisplayService.class);
        assertService(START);
    }

    @Test
    public void proSettingsShowBuyTipAndStoreNothing()
    {
        open();
        for(String key : new String[]{"intellicolour", "colorpicker", "infinitysize", "lowbattery"})
        {
            Object stored = prefs.getAll().get(key);
            click(key);
            if(pref(key) instanceof ListPreference)
            {
                chooseItem(1);
            }
            // The key is the assertion message, so a failure names the setting. In the free build
            // none of these four keys may change, and each one's tip opens the store page of the
            // pro package.
            assertEquals(key, stored, prefs.getAll().get(key));
            assertTrue(tipMessage().startsWith("Buy Pro"));
            clickTip();
            assertEquals("market://details?id=inc.trilokia.infinitydisplay.activedisplay.pro", app.getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void startOnBootShowsAutoStartTip()
    {
        open();
        click("onboot");
        // The switch itself is stored, and a tip about auto-start follows.
        assertTrue(prefs.getBoolean("onboot", false));
        assertEquals(activity.getString(R.string.autotip), tipMessage());
    }

    @Test
    public void themeSwitchReopensInLightTheme()
    {
        open();
        click("theme");
        // Theme true means dark, so one click stores false. The relaunched activity then opens in
        // AppTheme, the light one.
        assertFalse(prefs.getBoolean("theme", true));
        assertRelaunched();
        open();
        assertEquals(R.style.AppTheme, activity.getThemeResId());
    }

    @Test
    public void hideNotificationOpensAppInfo()
    {
        open();
        // The tip's positive button opens the system app-details screen for this package.
        click("hidenotify");
        clickTip();
        Intent intent = app.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:inc.trilokia.infinitydisplay.activedisplay.free", intent.getDataString());
    }

    @Test
    public void hiddenPreferenceStoresTapsAndRelaunches()
    {
        open();
        // "intel" is disabled until "intellicolour" is stored on.
        assertFalse(pref("intel").isEnabled());
        prefs.edit().putBoolean("intellicolour", true).apply();
        open();
        // tapCount is static, so it is set directly. With it at 1, a single tap stores 2 under
        // "value", stops the service and relaunches.
        MainActivity.tapCount = 1;
        click("intel");
        assertEquals(2, prefs.getInt("value", 0));
        assertStopped(InfinityDisplayService.class);
        assertRelaunched();
    }

    @Test
    public void feedbackSendsMailWithDeviceDetails()
    {
        open();
        click("feedback");
        // Feedback goes through a chooser wrapping a mail intent whose body carries the app
        // version.
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.0"));
    }

    @Test
    public void licenseAndEulaDialogs()
    {
        open();
        click("license");
        AlertDialog license = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.licensedetail), ((TextView) license.findViewById(android.R.id.message)).getText().toString());
        click("eula");
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.euladetail), ((TextView) eula.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.ok), eula.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The EULA dialog ignores Back and stays up, while the license dialog closes on Back.
        eula.onBackPressed();
        assertTrue(eula.isShowing());
        license.onBackPressed();
        assertFalse(license.isShowing());
    }

    @Test
    public void resetStopsServiceAndWritesDefaults()
    {
        // Non-default values are stored first so that reset is seen to overwrite them. Confirming
        // reset stops the service and writes the defaults back. "infinitysize" is written as the
        // string "3", which the service parses, while "rcradii" is an int.
        prefs.edit().putBoolean("main", true).putInt("rcradii", 60).putBoolean("theme", false).apply();
        open();
        click("reset");
        clickTip();
        assertStopped(InfinityDisplayService.class);
        assertFalse(prefs.getBoolean("main", true));
        assertTrue(prefs.getBoolean("theme", false));
        assertEquals(25, prefs.getInt("rcradii", 0));
        assertEquals(-5987421, prefs.getInt("colorpicker", 0));
        assertEquals("3", prefs.getString("infinitysize", null));
        assertRelaunched();
    }

    @Test
    public void menuSharesRatesAndOpensMoreApps()
    {
        open();
        // Share opens a chooser. Rate opens this app's store page, and the market item opens a
        // store search.
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, app.getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=inc.trilokia.infinitydisplay.activedisplay.free", app.getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.market);
        assertEquals("market://search?q=pub:Trilokia Inc.", app.getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptAfterThreeLaunchesAndThreeDays()
    {
        open();
        open();
        open();
        // Three launches within the same moment show no rating prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Three days pass since the first launch.
        SharedPreferences rater = activity.getSharedPreferences("apprater", 0);
        // Moving the first-launch time back by 259200000 ms, which is 3 × 24 × 60 × 60 × 1000,
        // makes the fourth launch ask. Accepting sets "dontshowagain" and opens the store page.
        rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - 259200000L).apply();
        open();
        assertTrue(tipMessage().contains("rate it"));
        clickTip();
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertEquals("market://details?id=inc.trilokia.infinitydisplay.activedisplay.free", app.getNextStartedActivity().getDataString());
    }
}
