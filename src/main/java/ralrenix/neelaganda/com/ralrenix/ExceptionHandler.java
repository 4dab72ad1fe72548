package ralrenix.neelaganda.com.ralrenix;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception under the given title, then hands it on to the handler the process
 * started with, if any (on a device, the system's, which ends the app).
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Thread.UncaughtExceptionHandler SYSTEM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    private final String title;

    public ExceptionHandler(Context context, String title) {
        this.title = title;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e(title, "Uncaught exception in " + thread.getName(), exception);
        if (SYSTEM_HANDLER != null) {
            SYSTEM_HANDLER.uncaughtException(thread, exception);
        }
    }
}
