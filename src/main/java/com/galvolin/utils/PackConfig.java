/*
 * Holds SDK switches and cloud-log settings as static fields that other classes read directly, and
 * init fills them from the application's manifest meta-data. OaidUtil.init and APMHelper.init read
 * their switches from here, so init has to run before them for manifest values to take effect.
 * Debug keeps its own level, which init updates.
 */
package com.galvolin.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackConfig implements NotProguard {
    // SCENE TAG SDK

    public static int SCENE_TAG_SDK_INIT;
    public static int SCENE_TAG_SDK_LOGIN;
    public static int SCENE_TAG_SDK_PAYMENT;

    public static int SCENE_TAG_SDK_EXIT;
    public static int SCENE_TAG_SDK_USERCENTER;

    public static int SCENE_TAG_SDK_GAME;

    /**
     * Used until init reads GG_DEBUG_LEVEL from the manifest.
     */
    public static int debugLevel = Debug.LEVEL_DEBUG; // default
    public static int oaidConfig = 0;
    public static int tdConfig = 0;
    public static int humeConfig = 0;
    public static int trackVersion = 2;

    public static int apmConfig=0;

    public static String END_POINT;
    public static String PLUGIN_APP_ID;
    public static String ACCESS_KEY_ID;
    public static String ACCESS_KEY_SECRET;
    public static String PLUGIN_LOG_PROJECT;
    public static String TD_TDID;
    public static String TD_CHANNEL;

    public static final int buildVersion = 0;
    public static final String buildVersionName = "3.6.1.0";// 版本号
    public static final int buildSerial = 3;//迭代次数
    public static final String sdkVersion = buildVersionName;

    /**
     * A missing integer key reads as 0, which overwrites defaults such as trackVersion's 2. A
     * missing GG_DEBUG_LEVEL gives 3, the same as LEVEL_INFO, and missing string keys read as
     * null.
     */
    public static void init(Application application){
        try
        {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);

            debugLevel = info.metaData.getInt("GG_DEBUG_LEVEL", 3);
            // Debug copied its level at class load, so the new value has to be pushed to it
            // explicitly here.
            Debug.debugLevel = debugLevel;

            oaidConfig = info.metaData.getInt("GG_OAID_CONFIG");
            tdConfig = info.metaData.getInt("GG_TD_CONFIG");
            humeConfig = info.metaData.getInt("GG_HUME_CONFIG");
            trackVersion= info.metaData.getInt("GG_TRACK_VERSION");
            apmConfig= info.metaData.getInt("GG_APM_CONFIG");

            END_POINT = info.metaData.getString("END_POINT");
            ACCESS_KEY_ID = info.metaData.getString("ACCESS_KEY_ID");
            ACCESS_KEY_SECRET = info.metaData.getString("ACCESS_KEY_SECRET");
            PLUGIN_APP_ID = info.metaData.getString("PLUGIN_APP_ID");
            PLUGIN_LOG_PROJECT = info.metaData.getString("PLUGIN_LOG_PROJECT");

            // Logged at info level, so it prints only when the level just read is 3 or lower.
            Debug.i("GaveGame SDK Version is " + sdkVersion);
            Debug.i("GaveGame SDK DebugLevel is " + debugLevel);
        }
        catch (Exception e)
        {
          // With no meta-data in the manifest, metaData is null and the first read throws into
          // here, leaving every field at its default. A failure partway keeps the values read
          // before it.
          Debug.w("PackConfig","PackConfig Init Exception");
          Debug.w("PackConfig",e);
        }
    }


}
