/*
 * Reports crashes and runtime errors by handing the work to one private HandlerThread that the
 * private constructor starts. install puts CrashHandler in place as the default and main-thread
 * uncaught exception handler, then queues MSG_CRASH so that stored crash files are processed on
 * the worker thread. report queues MSG_REPORT_INFO with a title, message and backtrace in the
 * message Bundle. The worker turns these into Properties for EventTracker.track and then also
 * processes the crash files. Each message carries the caller's Context as obj, and an instance can
 * only be obtained through getInstance.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;

import java.util.HashSet;
import java.util.Properties;

/**
 * Crash reporter
 */
public class CrashReporter {


    private static final int MSG_REPORT_INFO = 1;   // Report a runtime error
    private static final int MSG_CRASH = 2; // Process stored crash data
    static {
        // Forces NativeBridge to be initialized
        int y = NativeBridge.defaultFlag;
    }

    /**
     * Installs CrashHandler as the default and main-thread uncaught exception handler,
     * then processes stored crash data on the worker thread.
     */
    public void install(Context context) {
        // Forces CrashHandler to be initialized
        HashSet<String> recordedEntries = CrashHandler.recordedEntries;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The check compares class names, so calling install twice does not wrap one CrashHandler
        // inside another. The earlier handler, possibly null, is passed to the new CrashHandler.
        if (handler == null || !CrashHandler.class.getName().equals(handler.getClass().getName())){
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, handler));
        }
        // When no per-thread handler is set, Thread.getUncaughtExceptionHandler returns the
        // thread's ThreadGroup. In that case handler is not null, and a CrashHandler wrapping the
        // group is installed on the main thread.
        handler = Looper.getMainLooper().getThread().getUncaughtExceptionHandler();
        if (handler == null || !CrashHandler.class.getName().equals(handler.getClass().getName())) {
            Looper.getMainLooper().getThread().setUncaughtExceptionHandler(new CrashHandler(context, handler));
        }
        // Processing is queued only after both handlers are in place, and it runs on the worker
        // thread, so install does not block its caller on file work.
        mHandler.obtainMessage(MSG_CRASH, context).sendToTarget();
    }


    private CrashReporter() {
        // start must come before getLooper, which blocks until the started thread has prepared its
        // Looper.
        HandlerThread thread = new HandlerThread(NativeBridge.decode(new byte[] {}, new byte[] {}));
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_REPORT_INFO) {
                    Context context = (Context)msg.obj;
                    Properties properties = new Properties();
                    // Bundle.getString returns the default both for a missing key and for an
                    // explicit null. Because of this, a null message or backtrace passed to report
                    // becomes "" and never reaches Properties.put, which rejects null values.
                    String title = msg.getData().getString(NativeBridge.decode(new byte[] {}, new byte[] {}), NativeBridge.decode(new byte[] {}, new byte[] {}));
                    String message = msg.getData().getString(NativeBridge.decode(new byte[] {}, new byte[] {}), "");
                    String backtrace = msg.getData().getString(NativeBridge.decode(new byte[] {}, new byte[] {}), "");
                    properties.put(NativeBridge.decode(new byte[] {}, new byte[] {}), title);
                    properties.put(NativeBridge.decode(new byte[] {}, new byte[] {}), message);
                    properties.put(NativeBridge.decode(new byte[] {}, new byte[] {}), backtrace);
                    EventTracker.track(context,properties);
                    // Each reported error is followed by a pass over the stored crash files, in
                    // the same worker turn.
                    CrashHandler.processCrashFiles(context);
                } else if (msg.what == MSG_CRASH) {
                    Context context = (Context)msg.obj;
                    CrashHandler.processCrashFiles(context);
                }
            }
        };
    }

    /**
     * The first call builds the instance and so starts the worker thread. Later calls return the
     * same object.
     */
    public static CrashReporter getInstance() {
        if (sInstance == null) {
            synchronized (CrashReporter.class) {
                if (sInstance == null) {
                    sInstance = new CrashReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Report runtime exception
     */
    public void report(@NonNull Context context, @NonNull String title, @Nullable String message, @Nullable String backtrace) {
        // Returns at once, and the work runs later on the worker thread. The Context stays
        // referenced by the queued message until it is handled.
        Message msg = mHandler.obtainMessage(MSG_REPORT_INFO, context);
        msg.getData().putString(NativeBridge.decode(new byte[] {}, new byte[] {}), title);
        msg.getData().putString(NativeBridge.decode(new byte[] {}, new byte[] {}), message);
        msg.getData().putString(NativeBridge.decode(new byte[] {}, new byte[] {}), backtrace);
        msg.sendToTarget();
    }

    /**
     * Lifecycle callbacks with empty pause, resume and save-state handlers
     */
    public static abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        /**
         * The class is abstract, so subclasses must still implement the created, started, stopped
         * and destroyed callbacks.
         */
        @Override
        public void onActivityPaused(Activity activity) {
            // Empty
        }
        @Override
        public void onActivityResumed(Activity activity) {
            // Empty
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Empty
        }
    }

    /**
     * Holder for a lazily initialized instance
     */
    private static final class InstanceHolder {
        static final CrashReporter instance = new CrashReporter();
    }

    private static CrashReporter sInstance;

    /**
     * Bound to the worker Looper, so messages from install and report are handled one at a time in
     * the order they were sent.
     */
    private final Handler mHandler;

}
