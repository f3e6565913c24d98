package com.fenterex;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.init.GameData;

import org.json.JSONObject;

/**
 * SDK 运行配置：初始化应答与本地配置中的开关
 */
public class AppConfig {
    public static final String TAG = AppConfig.class.getSimpleName();
    public static String appId;
    public static String versionName;
    /** The init reply. */
    public static JSONObject config = new JSONObject();

    public static boolean enabled;
    public static boolean payShow;
    public static boolean noticeShown;
    public static boolean userInfoUpdated;
    public static boolean pendingFillAccount;
    public static boolean handled;
    public static boolean updateChecked;
    public static boolean autoUpdate = true;
    public static boolean loginDisabled;
    public static boolean isAutoLoginDisabled;

    // What a login asks of the user next (real name, phone, account)
    public static boolean enableRealNameAuth;
    public static boolean enableBindPhone;
    public static boolean enableBindAccount;

    // The bind screen's state
    public static boolean needBindPhone;
    public static boolean forceBindPhone;
    public static boolean needBindAccount;
    public static boolean forceBindAccount;
    public static boolean chooseBindType;

    private static GameData gameData(Context context) {
        return CoreData.getInstance().getGameData(context);
    }

    @NonNull
    public static String getRefer(Context context) {
        String refer = gameData(context).getRefer();
        return refer == null ? "" : refer;
    }

    public static String getAppId(Context context) {
        return gameData(context).getAppid();
    }

    public static String getChannel(Context context) {
        return getRefer(context);
    }

    public static String getAppConfigValue(Context context) {
        String pfc = gameData(context).getPfc();
        return pfc == null ? "" : pfc;
    }

    public static String getDownloadDir(Context context) {
        return context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null).getPath()
                : context.getFilesDir().getPath();
    }
}
