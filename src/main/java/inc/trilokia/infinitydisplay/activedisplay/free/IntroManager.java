package inc.trilokia.infinitydisplay.activedisplay.free;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the intro is to be shown on the next launch. Nothing stored means a first launch, which
 * shows it.
 */
public class IntroManager
{
    private final SharedPreferences prefs;

    public IntroManager(Context context)
    {
        prefs = context.getSharedPreferences("intro", Context.MODE_PRIVATE);
    }

    public void setShown(boolean shown)
    {
        prefs.edit().putBoolean("shown", shown).apply();
    }

    public boolean isShown()
    {
        return prefs.getBoolean("shown", true);
    }
}
