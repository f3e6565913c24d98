// Stand-in for an ad-attribution SDK (com.qq.gdt.action), which can't be had here: it keeps each action
// in memory once started and sends nothing.
package com.qq.gdt.action;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    static final List<String> actions = new ArrayList<>();
    private static String appId;
    private static boolean started;

    public static void init(Application app, String id, String secretKey) {
        appId = id;
    }

    public static void start() {
        started = true;
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static synchronized void logAction(String action, JSONObject params) {
        if (started) {
            actions.add(params == null ? action : action + " " + params);
        }
    }
}
