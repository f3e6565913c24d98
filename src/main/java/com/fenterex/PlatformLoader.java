package com.fenterex;

import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.Logger;

/**
 * 加载平台：先由SDK入口给出平台，失败时使用核心平台
 */
public class PlatformLoader {
    public static GameData platformConfig;

    public interface LoadCallback {
        void onLoadPlatform();

        void onCreateCorePlatform();
    }

    public static void load(GameData config, LoadCallback callback) {
        platformConfig = config;
        if (callback == null) {
            return;
        }
        try {
            callback.onLoadPlatform();
        } catch (RuntimeException e) {
            Logger.e(e);
            callback.onCreateCorePlatform();
        }
    }
}
