package inc.trilokia.infinitydisplay.activedisplay.free;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * ListPreference whose value is stored as an int, as the overlay and reset read and write it. The
 * entry values are the ints written out as strings.
 */
public class IntListPreference extends ListPreference
{
    public IntListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value)
    {
        return persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue)
    {
        if(!getSharedPreferences().contains(getKey()))
        {
            return defaultReturnValue;
        }
        return String.valueOf(getPersistedInt(0));
    }
}
