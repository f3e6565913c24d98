// Stand-in for an ad-attribution SDK's settings (com.kwai.monitor.log), which can't be had here.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    String appId, appName, appChannel;
    boolean debug;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String id) {
            config.appId = id;
            return this;
        }

        public TurboConfigBuilder setAppName(String name) {
            config.appName = name;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            config.appChannel = channel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enable) {
            config.debug = enable;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
