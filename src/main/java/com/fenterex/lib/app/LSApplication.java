/*
 * Keeps a static reference to the running Application once onCreate has run, then hands the
 * context to ActionLogImp.
 */
package com.fenterex.lib.app;

import android.app.Application;

import androidx.annotation.Keep;

import com.fenterex.lib.ad.analytics.ActionLogImp;

@Keep
public class LSApplication extends Application {

    private static LSApplication instance;

    public static LSApplication getInstance() {
        // This is null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActionLogImp.applicationOnCreate(this);
    }
}
