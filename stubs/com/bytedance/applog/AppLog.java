// Stand-in for the ad-attribution SDK (com.bytedance.applog), which can't be had here. It keeps its
// settings and the page events it is told of in memory and sends nothing; its ids are empty, as
// before the SDK has registered the device.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final AppLog instance = new AppLog();
    static final List<String> events = new ArrayList<>();
    private static InitConfig config;
    private static boolean encryptAndCompress;

    public static AppLog getInstance() {
        return instance;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void onResume(Context context) {
        record("resume");
    }

    private static synchronized void record(String event) {
        if (config != null) {
            events.add(event);
        }
    }

    public static String getSsid() {
        return "";
    }

    public static String getDid() {
        return "";
    }

    public static String getIid() {
        return "";
    }
}
