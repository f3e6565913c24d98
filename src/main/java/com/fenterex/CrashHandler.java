package com.fenterex;

import android.content.Context;
import android.util.Log;

import com.fenterex.lib.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Properties;

/**
 * Keeps each uncaught exception in a file, then hands it on to the previous handler; the
 * kept crashes are reported on the next start.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** The crashes reported in this process, by their backtrace. */
    public static final HashSet<String> recordedEntries = new HashSet<>();
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context.getApplicationContext();
        this.previous = previous;
    }

    private static File crashDir(Context context) {
        return new File(context.getFilesDir(), "crash");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File dir = crashDir(context);
        if (dir.isDirectory() || dir.mkdirs()) {
            Properties properties = new Properties();
            properties.setProperty("thread", thread.getName());
            properties.setProperty("backtrace", Log.getStackTraceString(throwable));
            try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".txt"))) {
                properties.store(out, null);
            } catch (IOException e) {
                Logger.e(e);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public static void processCrashFiles(Context context) {
        File[] files = crashDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Properties properties = new Properties();
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                properties.load(in);
            } catch (IOException e) {
                Logger.e(e);
            }
            if (recordedEntries.add(properties.getProperty("backtrace", file.getName()))) {
                EventTracker.track(context, properties);
            }
            file.delete();
        }
    }
}
