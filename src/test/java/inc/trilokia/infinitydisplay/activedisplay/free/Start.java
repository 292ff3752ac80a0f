/*
 * Runs the app the way a launcher does and reports where it ends up. It resolves the package's
 * MAIN/LAUNCHER activity and builds it with that intent. While the current activity is finishing
 * and has started another, it follows on to that activity: for example, WelcomeActivity hands over
 * to MainActivity once the intro has been seen. It then prints the activity's class and every
 * visible non-empty text, and saves its decor view as a PNG.
 */
package inc.trilokia.infinitydisplay.activedisplay.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does: `mvn -B test -Dtest=Start`. Prints the activity that it
 * ends on and the texts on its screen, and saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The resolved intent gets an explicit class, as a launcher's intent would have, before
        // the activity is built.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Follows an activity that finishes at once for the one it opens.
        Intent next;
        // The loop stops on the first activity that stays open, or that finished without starting
        // another.
        while(activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null)
        {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }

        System.out.println("Screen: " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Drawing the decor view at its laid-out size captures the whole window, action bar
        // included. The target directory must already exist for the file to open.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try(FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth-first, so texts print in layout order. A hidden or empty TextView
     * prints nothing, but its children, if any, are still visited.
     */
    private static void printTexts(View view)
    {
        if(view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  " + ((TextView) view).getText());
        }
        if(view instanceof ViewGroup)
        {
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
