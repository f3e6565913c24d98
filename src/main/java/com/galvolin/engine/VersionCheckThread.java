/*
 * Runs the update request on its own thread through a VersionCheckCallback, which reads platform
 * and activity back for the privacy step and the retry button.
 */
package com.galvolin.engine;

import android.app.Activity;

class VersionCheckThread extends Thread {
    final Activity activity;
    final GalvolinPlatform platform;

    VersionCheckThread(GalvolinPlatform galvolinPlatform, Activity activity) {
        this.platform = galvolinPlatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        new VersionCheckCallback(this).connect();
    }
}
