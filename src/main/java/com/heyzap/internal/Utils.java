/*
 * Static helpers used across the SDK: dp conversion, debug-build detection, a main-thread
 * executor, and reading text from the mediation server, whose base URL comes from a system
 * property.
 */
package com.heyzap.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.heyzap.common.concurrency.HandlerExecutorService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public final class Utils {
    /** The system property that holds the mediation server's base URL. */
    public static final String SERVER_URL_PROPERTY = "heyzap.server.url";

    public static int dpToPixels(Context context, int dp) {
        // The int is scaled as a float and rounded to the nearest pixel. For example, 3 dp at
        // density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Runs each task it is given on the main thread, after what is already queued there. */
    public static ExecutorService mainThreadExecutor() {
        // Each call wraps a new Handler, but all of them share the main looper, so tasks from
        // different calls still run in the order they were posted.
        return new HandlerExecutorService(new Handler(Looper.getMainLooper()));
    }

    /** Resolves a path against the mediation server's base URL. */
    public static URL serverUrl(String path) throws MalformedURLException {
        String base = System.getProperty(SERVER_URL_PROPERTY);
        if (base == null) {
            throw new MalformedURLException(SERVER_URL_PROPERTY + " is not set");
        }
        // The path is resolved as a relative URL. A base ending in /api/ with config.json gives
        // /api/config.json, but a base ending in /api without the slash gives /config.json.
        return new URL(new URL(base), path);
    }

    public static String readText(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // Decoding once, after every byte is read, keeps intact a UTF-8 character that is
            // split across two 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private Utils() {
    }
}
