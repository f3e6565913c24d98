/*
 * Holds a platform name and its string parameters; the name picks the class to load and the map is
 * passed to that class's constructor.
 */
package com.galvolin.engine.thirdplatform;

import java.util.Map;

public class PlatformConfig {
    private final String platformName;
    private final Map<String, String> params;

    public PlatformConfig(String platformName, Map<String, String> params) {
        this.platformName = platformName;
        this.params = params;
    }

    public String getPlatformName() {
        return platformName;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
