package com.fenterex;

import android.content.Context;

/**
 * The game's channel values: its version, and what a store keeps for a package.
 */
public class ChannelProvider {

    public static String getVersionInfo(Context context) {
        return DeviceInfo3.getAppVersionName(context);
    }

    /** The store's provider for the package is not in the tree: there is no value. */
    public static String queryProviderValue(Context context, String packageName) {
        return "";
    }
}
