package com.galvolin.utils;

import org.json.JSONObject;

/**
 * Settings that the server returns with the version check (check_update). Each JSON key is named
 * after its getter or field, e.g. getPrivacyUrl reads "privacy_url". Intervals are in seconds.
 */
public class DynamicConfig {

    private static final long DEFAULT_HEARTBEAT_INTERVAL = 60;
    private static final long DEFAULT_IDENTITY_AUTHENTICATION_INTERVAL = 300;

    public static boolean enableRequiredLogin = false;
    public static String csUrl;
    public static String csInfo;

    private static String privacyUrl;
    private static boolean privacyClose = false;
    private static boolean initSuccess = false;
    private static boolean heartbeatEnable = false;
    private static long heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    private static boolean identityAuthenticationEnable = false;
    private static long identityAuthenticationInterval = DEFAULT_IDENTITY_AUTHENTICATION_INTERVAL;
    private static boolean hiddenUserNameRegister = false;

    /**
     * Takes the "data" object of a check_update answer, or the whole answer when it holds one
     * under "data" (the update path hands the whole body). A null object keeps the defaults.
     */
    public static void init(JSONObject json) {
        if (json == null) {
            Debug.w("DynamicConfig", "no settings in the version check answer");
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            json = data;
        }
        privacyUrl = optText(json, "privacy_url");
        privacyClose = json.optBoolean("privacy_close", false);
        enableRequiredLogin = json.optBoolean("enable_required_login", false);
        csUrl = optText(json, "cs_url");
        csInfo = optText(json, "cs_info");
        heartbeatEnable = json.optBoolean("heartbeat_enable", false);
        heartbeatInterval = optInterval(json, "heartbeat_interval", DEFAULT_HEARTBEAT_INTERVAL);
        identityAuthenticationEnable = json.optBoolean("identity_authentication_enable", false);
        identityAuthenticationInterval = optInterval(json, "identity_authentication_interval",
                DEFAULT_IDENTITY_AUTHENTICATION_INTERVAL);
        hiddenUserNameRegister = json.optBoolean("is_hidden_user_name_register", false);
        Debug.d("DynamicConfig", "init " + json.toString());
    }

    /**
     * Null when the key is absent, JSON null or empty.
     */
    private static String optText(JSONObject json, String key) {
        if (json.isNull(key)) {
            return null;
        }
        String value = json.optString(key);
        return value.isEmpty() ? null : value;
    }

    /**
     * Timers need a positive period, so zero, negative or unreadable values keep the default.
     */
    private static long optInterval(JSONObject json, String key, long defaultValue) {
        long value = json.optLong(key, defaultValue);
        return value > 0 ? value : defaultValue;
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static boolean getPrivacyClose() {
        return privacyClose;
    }

    public static boolean getInitSuccess() {
        return initSuccess;
    }

    public static void setInitSuccess(boolean success) {
        initSuccess = success;
    }

    public static boolean isHeartbeatEnable() {
        return heartbeatEnable;
    }

    public static long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public static boolean isIdentityAuthenticationEnable() {
        return identityAuthenticationEnable;
    }

    public static long getIdentityAuthenticationInterval() {
        return identityAuthenticationInterval;
    }

    public static boolean getIsHiddenUserNameRegister() {
        return hiddenUserNameRegister;
    }
}
