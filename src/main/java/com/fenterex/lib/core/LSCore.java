package com.fenterex.lib.core;

import android.content.Context;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.platform.CorePlatform;

/**
 * SDK入口，GameCore的单例
 */
public class LSCore extends GameCore {
    private static volatile LSCore instance;

    public static LSCore getInstance() {
        if (instance == null) {
            synchronized (LSCore.class) {
                if (instance == null) {
                    instance = new LSCore();
                }
            }
        }
        return instance;
    }

    @Override
    public ILSApi getPlatform(Context context, GameData data, LSListener listener) {
        return new CorePlatform(context, data, listener);
    }
}
