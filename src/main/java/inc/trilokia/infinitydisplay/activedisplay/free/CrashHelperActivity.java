/*
 * Shown after an uncaught crash, as CrashHelperActivityTest shows. Its single restart button opens
 * the settings screen again.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown after a crash; its button reopens the settings screen.
 */
public class CrashHelperActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        findViewById(R.id.restart).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(CrashHelperActivity.this, MainActivity.class));
                // Finishing here stops Back from returning to the crash screen.
                finish();
            }
        });
    }
}
