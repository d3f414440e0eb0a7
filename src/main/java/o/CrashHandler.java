package o;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.loader.WearDataLayer;

/**
 * Records an uncaught exception as a "/crash" data item, which the data layer carries to the phone,
 * then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable thrown) {
        StringWriter trace = new StringWriter();
        thrown.printStackTrace(new PrintWriter(trace));
        // The thread name comes first, then the stack trace, stored as UTF-8 bytes under the key
        // "crash".
        WearDataLayer.putDataItem("/crash", Collections.singletonMap("crash",
                (thread.getName() + "\n" + trace).getBytes(StandardCharsets.UTF_8)));
        // Handed on after recording; if this is null, no handler was installed before and the
        // crash is only recorded.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, thrown);
        }
    }
}
