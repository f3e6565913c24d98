/*
 * Sends log lines to Android's Log under one fixed tag. d, w and both forms of e write only while
 * DebugFlags.enabled is true, but i writes every time. d is logged at info priority, not debug.
 * The Throwable form of e turns the exception and its causes into one text block before writing
 * it.
 */
package com.fenterex.lib.utils;

import android.util.Log;

import com.fenterex.DebugFlags;
import com.fenterex.crypto.NativeBridge;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    private static final String TAG = NativeBridge.decodeString(new byte[]{}, new byte[]{});
    public static final int defaultLevel = 0;
    public static final int level = defaultLevel, logLevel = defaultLevel, LEVEL = defaultLevel;

    public static void e(String message) {

        privateE(message);
    }

    public static void e(Throwable throwable) {

        privateE(throwable);
    }

    public static void i(String message) {

        privateI(message);
    }

    public static void w(String message) {

        privateW(message);
    }

    public static void d(String message) {

        privateD(message);
    }


    /**
     * Uses Log.i, so debug messages show at info priority.
     */
    private static void privateD(String message) {
        if (DebugFlags.enabled) {
            Log.i(TAG, message);
        }
    }


    private static void privateE(String message) {
        if (DebugFlags.enabled) {
            Log.e(TAG, message);
        }
    }

    private static void privateE(Throwable throwable) {
        if (DebugFlags.enabled) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable error = throwable;
            // Prints the throwable's trace and then the trace of each cause in turn into one
            // buffer, so the chain is one Log.e entry. A null throwable throws
            // NullPointerException here when debugging is on.
            do {
                error.printStackTrace(pw);
                error = error.getCause();
            } while (error != null);

            // Closing before toString makes sure all text written to the PrintWriter is in the
            // StringWriter.
            pw.close();
            String errorString = sw.toString();
            Log.e(TAG, errorString);
        }
    }

    private static void privateI(String message) {

        // Unlike the other levels, this write is not gated by DebugFlags.enabled.
        Log.i(TAG, message);

    }

    private static void privateW(String message) {
        if (DebugFlags.enabled) {
            Log.w(TAG, message);
        }
    }


}
