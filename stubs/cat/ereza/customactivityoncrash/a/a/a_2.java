package cat.ereza.customactivityoncrash.a.a;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

/**
 * Stand-in for the crash-screen library's config builder, under the shrunk name that the app
 * calls. Applying it installs an uncaught-exception handler that opens the named error activity
 * in a new task and ends the process.
 */
public class a_2
{
    private Class<? extends Activity> errorActivity;

    public static a_2 a()
    {
        return new a_2();
    }

    /* The activity shown after a crash */
    public a_2 a(Class<? extends Activity> errorActivity)
    {
        this.errorActivity = errorActivity;
        return this;
    }

    /* Applies the config */
    public void b()
    {
        final Application application = ActivityThread.currentApplication();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable)
            {
                Intent intent = new Intent(application, errorActivity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
                Process.killProcess(Process.myPid());
            }
        });
    }
}
