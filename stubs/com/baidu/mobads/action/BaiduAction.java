// Stand-in for an ad-attribution SDK (com.baidu.mobads.action), which can't be had here: it keeps its
// settings and each action in memory and sends nothing.
package com.baidu.mobads.action;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {
    static final List<String> actions = new ArrayList<>();
    private static boolean printLog, clip;
    private static int privacyStatus;
    private static long appId;
    private static String oaid;

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    public static void init(Application app, long id, String key) {
        appId = id;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void enableClip(boolean enable) {
        clip = enable;
    }

    public static void setOaid(String id) {
        oaid = id;
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static synchronized void logAction(String action, JSONObject params) {
        actions.add(params == null ? action : action + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
