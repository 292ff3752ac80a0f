package inc.trilokia.infinitydisplay.activedisplay.free;

import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;

/**
 * PreferenceActivity that gives its subclasses the support library's action bar.
 */
public class BaseActivity extends PreferenceActivity
{
    private AppCompatDelegate delegate;

    /**
     * @return the action bar, or null when the current theme has none
     */
    public ActionBar getSupportActionBar()
    {
        if(delegate == null)
        {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate.getSupportActionBar();
    }
}
