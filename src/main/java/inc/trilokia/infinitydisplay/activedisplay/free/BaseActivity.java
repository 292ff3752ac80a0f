package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.ActionBar;
import android.preference.PreferenceActivity;

/**
 * PreferenceActivity that gives its subclasses the action bar in its support form.
 */
public class BaseActivity extends PreferenceActivity
{
    /**
     * @return the action bar, or null when the current theme has none
     */
    public android.support.v7.app.a getSupportActionBar()
    {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new android.support.v7.app.a(actionBar);
    }
}
