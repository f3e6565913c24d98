// Stand-in for an ad-attribution SDK (com.kwai.monitor.log), which can't be had here: it keeps each
// event in memory once initialised and sends nothing.
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    static final List<String> events = new ArrayList<>();
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onOrderSubmit(double amount) {
        record("order " + amount);
    }

    public static void onPay(double amount) {
        record("pay " + amount);
    }

    public static void onPagePause(Activity activity) {
        record("pause");
    }

    public static void onPageResume(Activity activity) {
        record("resume");
    }

    public static void onGameUpgradeRole(int level) {
        record("level " + level);
    }

    public static void onGameCreateRole(String role) {
        record("role " + role);
    }

    private static synchronized void record(String event) {
        if (config != null) {
            events.add(event);
        }
    }
}
