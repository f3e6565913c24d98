/*
 * Application subclass that passes the attach, create and terminate lifecycle callbacks to
 * GalvolinPlatform, each one after the superclass call. getApplicationContext only delegates to
 * the superclass.
 */
package com.galvolin.engine;

import android.content.Context;

import com.fenterex.lib.app.LSApplication;
import com.galvolin.utils.NotProguard;

public class GalvolinApplication extends LSApplication implements NotProguard {

    public static Boolean getDeviceOpenStatue = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context is attached, so the platform receives a context it can
        // already use.
        GalvolinPlatform.onApplicationAttachBaseContext(base);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GalvolinPlatform.onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        GalvolinPlatform.onApplicationTerminate(this);
    }

}
