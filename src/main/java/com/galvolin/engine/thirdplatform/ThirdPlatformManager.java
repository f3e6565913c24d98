/*
 * Builds the enabled third-party platforms when the engine starts and answers lookups by name
 * afterwards. init walks the configured list and hands each entry to addPlatform, which loads a
 * class from this package by name, calls its Map constructor and keeps the instance. Later queries
 * scan that list.
 */
package com.galvolin.engine.thirdplatform;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.Lifecycle2;
import com.galvolin.utils.Debug;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPlatformManager implements Lifecycle2 {

    /**
     * Filled only by addPlatform, in configuration order.
     */
    private final List<ThirdPlatform> platforms = new ArrayList<ThirdPlatform>();

    @Override
    public void init(GalvolinRunConfig config) {
        List<PlatformConfig> thirdPlatformParamsList = config.getThirdPlatformList();
        for (PlatformConfig platformConfig : thirdPlatformParamsList) {
            addPlatform(platformConfig);
        }
    }

    @Override
    public void release() {

    }

    /**
     * 使用参数定义，初始化第三方SDK并加入平台列表
     *
     * @param platformConfig 参数定义
     */
    public void addPlatform(PlatformConfig platformConfig) {
        try {
            // Example: a platform name of X loads com.galvolin.engine.thirdplatform.X, which must
            // exist, implement ThirdPlatform and declare a constructor taking a Map.
            Class<?> clazz = Class.forName("com.galvolin.engine.thirdplatform." + platformConfig.getPlatformName());
            Constructor<?> constructor = clazz.getDeclaredConstructor(Map.class);
            ThirdPlatform tp = (ThirdPlatform) constructor.newInstance(platformConfig.getParams());
            platforms.add(tp);
        } catch (Exception e) {
            Debug.e(e);
            // Any reflective failure is logged and rethrown unchecked, so one bad entry stops init
            // and the platforms after it are never added.
            throw new RuntimeException("Cannot init this Platform : " + platformConfig.getPlatformName());
        }
    }

    public boolean isPlatformEnabled(String platformName) {
        return getPlatform(platformName) != null;
    }

    public ThirdPlatform getPlatform(String platformName) {
        for (ThirdPlatform platform : platforms) {
            // With duplicate names the first added platform wins; an unknown name falls through to
            // null.
            if (platform.getName().equals(platformName)) {
                return platform;
            }
        }
        return null;
    }

    public List<String> getEnabledPlatformNames() {
        List<String> names = new ArrayList<String>();
        for (ThirdPlatform platform : platforms) {
            names.add(platform.getName());
        }
        return names;
    }
}
