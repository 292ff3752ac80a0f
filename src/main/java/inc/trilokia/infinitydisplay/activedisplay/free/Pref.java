/*
 * SwitchPreference subclass that adds nothing: each of its three constructors only passes its
 * arguments to the matching superclass constructor.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class Pref extends SwitchPreference {
    public Pref(Context context) {
        super(context);
    }

    public Pref(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Pref(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
