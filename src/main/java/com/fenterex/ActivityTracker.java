package com.fenterex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 记录当前显示的界面
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private Context appContext;
    private Activity current;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (appContext != null || context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new EmptyLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    current = activity;
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (current == activity) {
                        current = null;
                    }
                }
            });
        }
    }

    /** The activity on top, else the application. */
    public Context getContext() {
        return current != null ? current : appContext;
    }

    /** CrashReporter's adapter with the other callbacks empty too. */
    public abstract static class EmptyLifecycleCallbacks extends CrashReporter.ActivityLifecycleAdapter {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
