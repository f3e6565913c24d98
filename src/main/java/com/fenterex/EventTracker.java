package com.fenterex;

import android.content.Context;

import com.fenterex.lib.utils.Logger;

import java.util.Properties;

/**
 * Error reports; where the SDK's server takes them is not in the tree, so they go to the log.
 */
public class EventTracker {

    public static void track(Context context, Properties properties) {
        Logger.e(String.valueOf(properties));
    }
}
