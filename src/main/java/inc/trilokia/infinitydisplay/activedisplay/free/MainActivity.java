/*
 * Settings screen that turns an overlay service on and off and adjusts its options. onCreate picks
 * a dark or light style from the "theme" preference and attaches SettingsFragment. If "main" is
 * on, it either asks for overlay permission or starts InfinityDisplayService. SettingsFragment
 * loads R.xml.main and gives each preference a listener: several stop and restart
 * InfinityDisplayService, and four refuse the change and offer a market link to another package.
 * State lives in the default SharedPreferences, shared by the activity and the fragment, plus a
 * private "apprater" file that counts launches for the rating prompt.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends BaseActivity
{

    /* Taps on the hidden preference, wrapping back to 1 after 5 */
    static int tapCount = 1;

    /* Open Feedback form in mail client
     */


    public static void sendFeedback(Context context)
    {

        // Stays null if the package lookup below fails; the mail body extra is then null and the
        // message starts empty.
        String info = null;

        try
        {
            // Looks up this app's own versionName; that lookup is the only call here that can
            // throw NameNotFoundException.
            String appversion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            // Two leading newlines put the device block below whatever the user types at the top
            // of the body; the Build fields are read each time this runs.
            info = "\n\n-----------------------------\nPlease don't remove this information\n" + " Device OS: Android \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: " + appversion + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER + "\n-----------------------------\n";
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type limits the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from Infinity display FREE");
        intent.putExtra(Intent.EXTRA_TEXT, info);

        // The fragment passes its activity as context, so startActivity runs from an activity and
        // needs no NEW_TASK flag.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_e)));


    }

    /**
     * Hides the up arrow on this top-level screen; getSupportActionBar returns null when the theme
     * has no action bar, hence the check.
     */
    private void configureActionBar()
    {

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if(actionBar != null)
        {

            actionBar.setDisplayHomeAsUpEnabled(false);
        }


    }

    /*
     * For extra-large screens
     */

    private static boolean isLargeScreen(Context context)
    {
        // The mask keeps only the size bits of screenLayout, and XLARGE is the largest size
        // constant. For example, a LARGE screen gives 3 >= 4, which is false, so only XLARGE
        // screens count as large here.
        return(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Builds the EULA dialog; the OK listener does nothing itself and relies on the default
     * dismiss of a positive button, which is the only way to close this dialog.
     */
    private static void showEula(Context context)
    {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.l_etitle));
        builder.setMessage(context.getString(R.string.euladetail));
        // With cancelable false, the back key and taps outside cannot dismiss the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });

        builder.create().show();
    }

    /**
     * Same as showEula but for the license text, and without the builder.setCancelable(false) call.
     */
    private static void showLicense(Context context)
    {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.l_otitle));
        builder.setMessage(context.getString(R.string.licensedetail));
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });

        builder.create().show();
    }

    /**
     * Sends the R.string.share text with R.string.a_ttitle as subject to any app that accepts
     * plain text, through a chooser titled R.string.choose_s.
     */
    void shareApp()
    {


        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.a_ttitle));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.choose_s)));

    }

    /**
     * Counts launches in the private "apprater" file and returns at once once "dontshowagain" is
     * set. When the count reaches three and three days have passed since the first recorded
     * launch, it passes a rate message and a callback to com.a.a.b.a. It then resets the count, so
     * the next attempt needs three more launches. The first-launch time is never reset, so after
     * the first three days only the launch count gates this.
     */
    public void showRatePrompt(Context context)
    {
        int target = 3;
        // 259200000 ms is 72 hours, that is three days, counted from the stored first launch.
        Long target_millisec = 259200000L;

        final SharedPreferences prefs = context.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        // Only the callback's a() override below writes "dontshowagain".
        if (prefs.getBoolean("dontshowagain", false))
        {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();


        // Example: a stored 2 becomes 3 here, which meets the target on this call.
        Long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);


        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded yet, so the current time is taken and
        // queued in the same editor.
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }


        if (launch_count >= target)
        {
            // Example: with the first launch at time T, this holds only when now >= T + 259200000.
            // On a device where three days have not passed, the count keeps growing past 3 until
            // they have.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    target_millisec)
            {

                new com.a.a.b.a(this)
                        .a("Tip")
                        .a(6000L)
                        .a(android.R.drawable.ic_dialog_info)
                        .b("If you like Infinity display experience, please take a moment to rate it. Thanks for your support!")
                        .a("Rate it   :-)", new com.a.a.c()
                        {
                            @Override
                            public void a()
                            {

                                // Writes through the editor captured from the enclosing call and
                                // applies "dontshowagain" before opening the market page of this
                                // app's own package.
                                if (editor != null)
                                {
                                    editor.putBoolean("dontshowagain", true);
                                    editor.apply();
                                }
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.infinitydisplay.activedisplay.free")));

                            }
                        })
                        .b();

                // This runs right after the chain returns, not after the callback. It queues a
                // reset count of 0 over the incremented value put earlier in the same editor.
                if (editor != null)
                {
                    editor.putLong("launch_count", 0);
                    editor.apply();
                }
            }
        }

        // Persists the new launch count and any first-launch time on every path that got past the
        // "dontshowagain" check.
        editor.apply();
    }

    /**
     * Accepts only the known preference fragments.
     *
     * @param fragmentName fragment
     * @return whether the fragment may be attached
     */

    @Override
    protected boolean isValidFragment(String fragmentName)
    {
        // Matching is by exact class name, so only the base PreferenceFragment and
        // SettingsFragment pass; any other name, even a subclass, returns false.
        return PreferenceFragment.class.getName().equals(fragmentName) || SettingsFragment.class
                .getName().equals(fragmentName);
    }




    /**
     * Static nested so the framework can recreate it by class name. It keeps no fields; every
     * listener reads and writes the prefs instance captured in onCreate.
     */
    public static class SettingsFragment extends PreferenceFragment
    {

        @Override
        public void onDestroy()
        {
            super.onDestroy();

        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls, which look up the keys inflated from
            // R.xml.main.
            addPreferencesFromResource(R.xml.main);
            final SharedPreferences prefs = android.preference.PreferenceManager
                    .getDefaultSharedPreferences(getActivity());

            final Preference main = findPreference(getString(R.string.gkey_main));
            final Preference rcorner = findPreference(getString(R.string.ckey_rcorner));
            final Preference colorPicker = findPreference(getString(R.string.ckey_colorpicker));
            final Preference infinitySize = findPreference(getString(R.string.ckey_infinitysize));
            final Preference lowBattery = findPreference(getString(R.string.bkey_lowbattery));
            final Preference onBoot = findPreference(getString(R.string.gkey_onboot));
            // Some keys come from string resources and some are literals; the literal keys must
            // match those used in R.xml.main.
            final Preference intelliColour = findPreference("intellicolour");
            final Preference theme = findPreference(getString(R.string.gkey_theme));

            final Preference hidenotify = findPreference("hidenotify");


            // The "intel" preference becomes enabled only when intellicolour is stored on; its
            // clicks drive tapCount.
            final Preference hidden = findPreference("intel");


            // Highest value tapCount may keep before it wraps to 1.
            final int skip = 5;




            // With intellicolour stored on, the hidden preference becomes usable and the colour
            // picker is greyed out.
            if (prefs.getBoolean("intellicolour", false))
            {
                hidden.setEnabled(true);
                colorPicker.setEnabled(false);
            }



            hidden.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Example: tapCount 5 becomes 6, 6 is saved under "value", then 6 > 5 wraps it
                    // to 1, so the saved values run from 2 to 6.
                    tapCount = tapCount + 1;

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("value", tapCount);
                    editor.apply();

                    if (tapCount > skip)
                    {
                        tapCount = 1;
                    }

                    // On every tap, whatever the count, this stops InfinityDisplayService and
                    // recreates the screen.
                    try
                    {
                        Intent serviceIntent = new Intent(getActivity(), InfinityDisplayService.class);
                        serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.stopforeground");
                        getActivity().stopService(serviceIntent);
                        // The launching intent is read before finish() so the same screen is
                        // started again with it.
                        Intent mStartActivity = getActivity().getIntent();
                        getActivity().finish();
                        startActivity(mStartActivity);

                    }
                    catch(Exception e)
                    {
                        // Failures are only logged, and the click is still reported as handled.
                        e.printStackTrace();
                    }


                    return true;
                }
            });



            // Passes this fragment's activity to sendFeedback as the context that starts the
            // chooser.
            Preference feed = findPreference(getString(R.string.akey_feedback));
            feed.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    sendFeedback(getActivity());
                    return true;
                }
            });




            final Preference radius = findPreference("rcradii");
            // 25 matches the radius the reset action writes.
            radius.setDefaultValue(25);

            // Change listeners run before the new value is saved. Reading prefs inside them
            // returns the old value, and returning false discards the change. This one restarts
            // the service on a radius change only if "main" is on.
            radius.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o)
                {

                    // Without braces, this if governs the whole try, so with main off nothing is
                    // restarted and the change is still accepted.
                    if(prefs.getBoolean("main", false))
                    try
                    {
                        Intent serviceIntent = new Intent(getActivity(), InfinityDisplayService.class);
                        serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.stopforeground");
                        // stopService finds the service by its component, so the action on this
                        // intent does not change which service stops; the same intent is then
                        // reused with the start action.
                        getActivity().stopService(serviceIntent);

                        serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.startforeground");
                        // From Android O a background app may not use startService, so
                        // startForegroundService is used there, and the started service must then
                        // call startForeground itself.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            getActivity().startForegroundService(serviceIntent);

                        }
                        else
                        {
                            getActivity().startService(serviceIntent);
                        }


                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    return true;
                }
            });

            hidenotify.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // The a() override of the com.a.a.c callback below opens the system App Info
                    // screen for this app's package.
                    new com.a.a.b.a(getActivity())
                            .b(R.string.tip)
                            .a(4000L)
                            .a(android.R.drawable.ic_dialog_info)
                            .b("The notification prevents Android from killing InfinityDisplay in low memory situations.\nOn Android 4.1+ devices, it can be disabled via the App Info.Simply, disable show notification")
                            .a("Continue", new com.a.a.c()
                            {
                                @Override
                                public void a()
                                {

                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Builds a package: URI with this app's own package id, the
                                    // form ACTION_APPLICATION_DETAILS_SETTINGS expects.
                                    Uri uri = Uri.fromParts("package", "inc.trilokia.infinitydisplay.activedisplay.free", null);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }
                            }).b();
                    return true;
                }
            });


            Preference license = findPreference(getString(R.string.lkey_license));
            license.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Uses showLicense, whose dialog can be dismissed with back or an outside tap,
                    // unlike the EULA.
                    showLicense(getActivity());
                    return true;
                }
            });


            Preference eula = findPreference(getString(R.string.lkey_eula));
            eula.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Uses showEula, whose dialog only its OK button can close.
                    showEula(getActivity());
                    return true;
                }
            });


            Preference reset = findPreference(getString(R.string.gkey_reset));
            reset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // The callback's a() override stops the service if it is on, writes fixed
                    // values for nine keys, then recreates the screen so they take effect.
                    new com.a.a.b.a(getActivity())
                            .b(R.string.tip)
                            .a(3000L)
                            .a(android.R.drawable.ic_dialog_info)
                            .c(R.string.reset)
                            .a(R.string.yes, new com.a.a.c()
                            {
                                @Override
                                public void a()
                                {


                                    // Stops the service only while main is on; the write below
                                    // turns main off, so nothing restarts it.
                                    if(prefs.getBoolean("main", false))
                                    {
                                        try
                                        {
                                            Intent serviceIntent = new Intent(getActivity(), InfinityDisplayService.class);
                                            serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.stopforeground");
                                            getActivity().stopService(serviceIntent);

                                        }
                                        catch(Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }


                                    // Keys not listed here, such as "value" from the hidden tap
                                    // counter, keep their stored contents.
                                    SharedPreferences.Editor editor = prefs.edit();

                                    editor.putBoolean("main", false);
                                    // true selects the dark style in onCreate.
                                    editor.putBoolean("theme", true);
                                    editor.putBoolean("onboot", false);
                                    editor.putInt("colorpicker", -5987421);
                                    editor.putInt("rcradii", 25);
                                    // infinitysize is stored as the string "3", not as an int.
                                    editor.putString("infinitysize", "3");
                                    editor.putBoolean("rcorner", true);
                                    editor.putBoolean("lowbattery", false);
                                    editor.putBoolean("intellicolour", false);
                                    editor.apply();


                                    try
                                    {
                                        // Recreating the activity makes onCreate read "theme"
                                        // again, now true, so the screen returns in the dark style
                                        // with the reset values.
                                        Intent intent = getActivity().getIntent();
                                        getActivity().finish();
                                        startActivity(intent);

                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }


                                }
                            }).b();


                    return true;
                }
            });

            Preference intro = findPreference(getString(R.string.akey_intro));
            intro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {

                    // Sets IntroManager's shown flag to true, then opens WelcomeActivity and
                    // finishes this screen, so back does not lead here.
                    IntroManager introManager = new IntroManager(getActivity());
                    introManager.setShown(true);
                    getActivity().startActivity(new Intent(getActivity(), WelcomeActivity.class));
                    getActivity().finish();


                    return true;
                }
            });




            // Reads the old main value, since the new one is not saved yet. Old off means the
            // switch is turning on. Without overlay permission the change is refused and the
            // permission request is offered through the callback; with permission,
            // InfinityDisplayService is started. Old on means it is turning off, and both
            // InfinityDisplayService and StickyService are stopped.
            main.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {


                    boolean allowSave = true;

                    if(!prefs.getBoolean("main", false))
                    {
                        if(!OverlayHelper.hasOverlayPermission(getActivity()))
                        {
                            new com.a.a.b.a(getActivity())
                                    .b(R.string.tip)
                                    .a(6000L)
                                    .a(android.R.drawable.ic_dialog_info)
                                    .c(R.string.pem)
                                    .a(R.string.enable, new com.a.a.c()
                                    {
                                        @Override
                                        public void a()
                                        {

                                            OverlayHelper.requestOverlayPermission(getActivity());
                                        }
                                    }).b();

                            // Returning false keeps the switch off, so after granting permission
                            // the user has to toggle it again.
                            allowSave = false;
                        }
                        else
                        {

                            Intent serviceIntent = new Intent(getActivity(), InfinityDisplayService.class);
                            serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.startforeground");

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            {
                                getActivity().startForegroundService(serviceIntent);

                            }
                            else
                            {
                                getActivity().startService(serviceIntent);
                            }
                        }

                    }
                    else
                    {
                        Intent serviceIntent = new Intent(getActivity(), InfinityDisplayService.class);
                        serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.stopforeground");
                        getActivity().stopService(serviceIntent);

                        // StickyService is only stopped here, on turning main off; this screen
                        // never starts it.
                        Intent serviceIntentS = new Intent(getActivity(), StickyService.class);
                        getActivity().stopService(serviceIntentS);
                    }




                    return allowSave;
                }
            });


            theme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {


                    // Writes false under the literal "theme" key and recreates the activity, so
                    // onCreate reads that key again when picking the style.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("theme", false);
                    editor.apply();
                    Intent intent = getActivity().getIntent();
                    getActivity().finish();
                    startActivity(intent);

                    return true;
                }
            });


            intelliColour.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // Passes the upgrade message and a market callback to com.a.a.b.a.
                    new com.a.a.b.a(getActivity())
                            .b(R.string.tip)
                            .a(5000L)
                            .a(android.R.drawable.ic_dialog_info)
                            .b("Buy Pro version to unlock all features. Thanks for your support!")
                            .a("Buy PRO  :-)", new com.a.a.c()
                            {
                                @Override
                                public void a()
                                {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.infinitydisplay.activedisplay.pro")));
                                }
                            }).b();

                    // Always false, so toggling intellicolour here never saves a new value.
                    return false;
                }
            });


            colorPicker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    new com.a.a.b.a(getActivity())
                            .b(R.string.tip)
                            .a(5000L)
                            .a(android.R.drawable.ic_dialog_info)
                            .b("Buy Pro version to unlock all features. Thanks for your support!")
                            .a("Buy PRO  :-)", new com.a.a.c()
                            {
                                @Override
                                public void a()
                                {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.infinitydisplay.activedisplay.pro")));
                                }
                            }).b();

                    // Always false, so the colour picker never stores a chosen value from this
                    // screen.
                    return false;
                }
            });


            onBoot.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // Old value off means the switch is turning on; only then is R.string.autotip
                    // passed to com.a.a.b.a. The change is accepted either way.
                    if(!prefs.getBoolean("onboot", false))
                    {
                        new com.a.a.b.a(getActivity())
                                .b(R.string.tip)
                                .a(10000L)
                                .a(android.R.drawable.ic_dialog_info)
                                .c(R.string.autotip)
                                .b();
                    }

                    return true;
                }
            });

            rcorner.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // Restarts the service with the same stop-then-start sequence as the radius
                    // listener, and only while main is on.
                    if(prefs.getBoolean("main", false))
                    {
                        try
                        {
                            Intent serviceIntent = new Intent(getActivity(), InfinityDisplayService.class);
                            serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.stopforeground");
                            getActivity().stopService(serviceIntent);

                            serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.startforeground");

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            {
                                getActivity().startForegroundService(serviceIntent);

                            }
                            else
                            {
                                getActivity().startService(serviceIntent);
                            }

                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Reads the old rcorner value, defaulting to true. Old false means corners are
                    // being turned on, so the radius preference is enabled; old true means they
                    // are being turned off, so it is disabled.
                    if(!prefs.getBoolean(getString(R.string.ckey_rcorner), true))
                    {
                        radius.setEnabled(true);
                    }
                    else
                    {
                        radius.setEnabled(false);
                    }
                    return true;
                }
            });

            infinitySize.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    new com.a.a.b.a(getActivity())
                            .b(R.string.tip)
                            .a(5000L)
                            .a(android.R.drawable.ic_dialog_info)
                            .b("Buy Pro version to unlock all features. Thanks for your support!")
                            .a("Buy PRO  :-)", new com.a.a.c()
                            {
                                @Override
                                public void a()
                                {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.infinitydisplay.activedisplay.pro")));
                                }
                            }).b();


                    // Always false, so infinitysize keeps its stored value.
                    return false;
                }
            });

            lowBattery.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    new com.a.a.b.a(getActivity())
                            .b(R.string.tip)
                            .a(5000L)
                            .a(android.R.drawable.ic_dialog_info)
                            .b("Buy Pro version to unlock all features. Thanks for your support!")
                            .a("Buy PRO  :-)", new com.a.a.c()
                            {
                                @Override
                                public void a()
                                {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.infinitydisplay.activedisplay.pro")));
                                }
                            }).b();


                    // Always false, so lowbattery never changes from this screen.
                    return false;
                }
            });

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        final SharedPreferences prefs = android.preference.PreferenceManager
                .getDefaultSharedPreferences(this);
        // setTheme has to run before super.onCreate so the chosen style applies to the views
        // created afterwards; a missing "theme" key means true, the dark style.
        if(prefs.getBoolean("theme", true))
            setTheme(R.style.AppTheme_Dark);
        else
            setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        configureActionBar();
        // replace swaps out any fragment already in the content view, such as one restored after
        // recreation, so a single SettingsFragment is shown.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();


        // With main stored on, every creation either asks again for overlay permission or sends
        // the start action. Starting a service that is already running delivers the intent to it
        // again.
        if(prefs.getBoolean("main", false))
        {

            if(!OverlayHelper.hasOverlayPermission(this))
            {
                new com.a.a.b.a(this)
                        .b(R.string.tip)
                        .a(3000L)
                        .a(android.R.drawable.ic_dialog_info)
                        .c(R.string.pem)
                        .a(R.string.enable, new com.a.a.c()
                        {
                            @Override
                            public void a()
                            {
                                OverlayHelper.requestOverlayPermission(MainActivity.this);
                            }
                        }).b();

            }
            else
            {



                Intent serviceIntent = new Intent(this, InfinityDisplayService.class);
                serviceIntent.setAction("inc.trilokia.infinitydisplay.activedisplay.InfinityDisplayService.action.startforeground");

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    startForegroundService(serviceIntent);

                }
                else
                {
                    startService(serviceIntent);
                }
            }

        }



        // Every onCreate counts as a launch for the rate prompt, including the restarts triggered
        // by the fragment's listeners.
        showRatePrompt(this);



        // Registers CrashHelperActivity with the CustomActivityOnCrash library as the screen it
        // opens after an uncaught crash.
        cat.ereza.customactivityoncrash.config.CaocConfig.Builder.create().errorActivity(CrashHelperActivity.class).apply();

    }


    @Override
    public boolean onIsMultiPane()
    {
        // Two-pane layout only on XLARGE screens.
        return isLargeScreen(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

// Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.mymenu, menu);

        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The three checks are separate ifs, but the ids differ, so at most one matches, and every
        // item still goes on to super, whose result is returned.
        int id = item.getItemId();

        if(id == R.id.share)
        {
            shareApp();
        }


        if(id == R.id.rate)
        {

            // Opens the market details page of this app's own package; if no app handles market:
            // URIs, startActivity throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.infinitydisplay.activedisplay.free")));

        }


        if(id == R.id.market)
        {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Trilokia Inc.")));

        }

        return super.onOptionsItemSelected(item);
    }

}
