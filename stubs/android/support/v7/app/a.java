package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar, under the shrunk name that the app calls. It
 * hands each call on to the framework's ActionBar.
 */
public class a
{
    private final ActionBar actionBar;

    public a(ActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    /* Whether the home/up button shows */
    public void a(boolean showHomeAsUp)
    {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
