package com.galvolin.engine.manager.impl;

import android.util.Log;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.manager.ExceptionManager;
import com.galvolin.utils.Debug;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before init.
 */
public class ExceptionManagerImpl implements ExceptionManager, Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    @Override
    public void init(GalvolinRunConfig runConfig) {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Debug.e("ExceptionManager", "Uncaught exception in thread " + thread.getName() + ": "
                + Log.getStackTraceString(throwable));
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    @Override
    public void release() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
    }
}
