// Stand-in for an ad-attribution SDK (com.gism.sdk), which can't be had here: it keeps each event in
// memory once initialised and sends nothing.
package com.gism.sdk;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    static final List<String> events = new ArrayList<>();
    private static GismConfig config;
    private static boolean debug;

    public static void debug() {
        debug = true;
    }

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
    }

    public static void onLaunchApp() {
        onEvent("launch");
    }

    public static void onExitApp() {
        onEvent("exit");
    }

    public static synchronized void onEvent(String event) {
        if (config != null) {
            events.add(event);
        }
    }
}
