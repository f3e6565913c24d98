/*
 * Loads game setup values once from an asset properties file and keeps them in a static GameData
 * shared by every caller. The first get call reads the file, copies selected properties into typed
 * fields, and registers the result with CoreData; later calls return that same object and skip the
 * file. getProperty gives raw access to the loaded file, except that two keys can be answered from
 * PropertyTokenReplacer values instead.
 */
package com.fenterex.lib.model.init;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenterex.DeviceInfo3;
import com.fenterex.PropertyTokenReplacer;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ZipString;
import com.fenterex.crypto.C0892;

import java.io.File;
import java.util.Properties;

public class GameData {

    /**
     * Stays null until the first get call completes the load; it is never cleared.
     */
    private static GameData gameData;
    public String appid;
    public String appkey;

    public String refer;

    public String merchantId;

    public String gameId;

    public String serverId;

    public String gameName;

    public int landScape;

    public int logDebug;

    public int isSplashShow;

    public String pfc;

    public int usePlatformExit;

    private boolean useQuietLogin;

    private boolean doNotShowExit;
    /**
     * Only get assigns this, so every instance holds a non-null Properties object for getProperty.
     */
    private Properties properties;

    private GameData() {
    }

    /**
     * Loads the configuration on the first call only; the Context is used just to reach the
     * assets, and later calls ignore it and return the cached object.
     */
    public static GameData get(@NonNull Context context) {
        if (gameData == null) {
            /*优先读取目录下的配置文件，读取不到时再读取另一个配置文件*/
            Properties properties = DeviceInfo3.loadAssetProperties(context.getApplicationContext(), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + File.separator + C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // If the first asset path yields nothing, a second path is tried before giving up.
            if (properties == null) {
                properties = DeviceInfo3.loadAssetProperties(context.getApplicationContext(), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }
            // With neither file loaded there is no configuration, so get throws
            // NullPointerException instead of returning an empty object.
            if (properties == null) {
                throw new NullPointerException(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }
            // The new object is stored in the static field before the fields below are filled in.
            gameData = new GameData();
            gameData.properties = properties;

            // appid and appkey go through ZipString.zipString2Json when present; an absent key
            // gives an empty string.
            gameData.setAppid(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) != null ? ZipString.zipString2Json(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) : "");
            gameData.setAppkey(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) != null ? ZipString.zipString2Json(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) : "");
            // Uses a default when the key is missing, so trim always has a string to work on.
            gameData.setRefer(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).trim());
            // merchantId, gameId, serverId and gameName are copied as-is and are null when the key
            // is missing.
            gameData.setMerchantId(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            gameData.setGameId(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            gameData.setServerId(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            gameData.setGameName(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            // These int settings are read with a default and then Integer.parseInt; a value that
            // is not a whole number makes parseInt throw NumberFormatException out of get.
            gameData.setLandScape(Integer.parseInt(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
            gameData.setDebug(Integer.parseInt(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
            gameData.setIsSplashShow(Integer.parseInt(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

            gameData.setUsePlatformExit(Integer.parseInt(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

            // Unlike appid and appkey, pfc is left null rather than empty when the key is missing.
            gameData.setPfc(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) != null ? ZipString.zipString2Json(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) : null);
            // Calling equals on the constant is null-safe: a missing property compares unequal, so
            // the flag becomes false. doNotShowExit is set the same way.
            gameData.setUseQuietLogin(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
            gameData.setDoNotShowExit(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(properties.getProperty(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
            // Runs only on the first load, so CoreData receives the same GameData that every later
            // get returns.
            CoreData.getInstance().setGameData(gameData);
        }
        return gameData;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Delegates with a null default, so a missing key returns null.
     */
    public String getProperty(String key) {
        return getProperty(key, null);
    }

    /**
     * Two keys are checked against values in PropertyTokenReplacer before the file is read; those
     * values take priority only while they are non-null.
     */
    public String getProperty(String key, String defaultValue) {
        if (C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(key) && PropertyTokenReplacer.pathValueB != null) {
            return PropertyTokenReplacer.pathValueB;
        }
        if (C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(key) && PropertyTokenReplacer.pathValueA != null) {
            return PropertyTokenReplacer.pathValueA;
        }
        // Any other key, or a special key whose replacement is null, is looked up in the loaded
        // file with the caller's default.
        return properties.getProperty(key, defaultValue);
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getLandScape() {
        return landScape;
    }

    public void setLandScape(int landScape) {
        this.landScape = landScape;
    }

    /**
     * Returns the value stored in logDebug, filled from the file by setDebug during get.
     */
    public int getDebug() {
        return logDebug;
    }

    public void setDebug(int debug) {
        this.logDebug = debug;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public String getPfc() {
        return pfc;
    }

    public void setPfc(String pfc) {
        this.pfc = pfc;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public boolean isUseQuietLogin() {
        return useQuietLogin;
    }

    public void setUseQuietLogin(boolean useQuietLogin) {
        this.useQuietLogin = useQuietLogin;
    }

    public boolean isDoNotShowExit() {
        return doNotShowExit;
    }

    public void setDoNotShowExit(boolean doNotShowExit) {
        this.doNotShowExit = doNotShowExit;
    }
}
