// Stand-in for the ad-attribution SDK's game events (com.bytedance.applog.game), which can't be had
// here: it keeps each event in memory and sends nothing.
package com.bytedance.applog.game;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    static final List<String> events = new ArrayList<>();

    public static void onEventCheckOut(String type, String name, String id, int num, boolean virtualCurrency,
            String currency, String payChannel, boolean success, int amount) {
        record("checkout " + amount);
    }

    public static void onEventUpdateLevel(int level) {
        record("level " + level);
    }

    public static void onEventCreateGameRole(String role) {
        record("role " + role);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String payChannel,
            String currency, boolean success, int amount) {
        record("purchase " + amount);
    }

    public static void onEventRegister(String method, boolean success) {
        record("register " + method);
    }

    private static synchronized void record(String event) {
        events.add(event);
    }
}
