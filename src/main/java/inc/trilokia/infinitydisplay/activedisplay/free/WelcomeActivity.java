/*
 * Acts as the launcher entry. On a first launch, when IntroManager has nothing stored, it shows
 * the intro screen. Once the start button has been pressed, later launches open MainActivity and
 * finish straight away, without drawing any layout.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher activity: shows the intro when it is due, else opens the settings screen at once.
 */
public class WelcomeActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final IntroManager introManager = new IntroManager(this);
        // isShown defaults to true, so a fresh install reaches the intro.
        if(!introManager.isShown())
        {
            openSettings();
            return;
        }

        setContentView(R.layout.activity_welcome);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Storing false means every later launch takes the early openSettings branch.
                introManager.setShown(false);
                openSettings();
            }
        });
    }

    private void openSettings()
    {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this activity from the back stack, so Back from the settings does not
        // land on it.
        finish();
    }
}
