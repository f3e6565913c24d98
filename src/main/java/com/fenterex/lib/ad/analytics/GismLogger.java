package com.fenterex.lib.ad.analytics;

import android.util.Log;

import com.bytedance.applog.ILogger;
import com.fenterex.crypto.NativeBridge;
import com.fenterex.DebugFlags;
import com.fenterex.lib.utils.Logger;

/**
 * ILogger that prints SDK log messages when the log switch is on
 * and otherwise writes a fixed message through the app's Logger.
 */
class GismLogger implements ILogger {

    GismLogger(GismReporter reporter) {}

    @Override
    public void log(String msg, Throwable throwable) {
        if (DebugFlags.enabled) {
            Log.d(NativeBridge.decode(new byte[]{}, new byte[]{}), msg, throwable);
        } else {
            Logger.i(NativeBridge.decode(new byte[]{}, new byte[]{}));
        }
    }
}
