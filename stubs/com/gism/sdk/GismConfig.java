// Stand-in for an ad-attribution SDK's settings (com.gism.sdk), which can't be had here.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    String appId, appName, appChannel;

    public static Builder newBuilder(Application app) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String id) {
            config.appId = id;
            return this;
        }

        public Builder appName(String name) {
            config.appName = name;
            return this;
        }

        public Builder appChannel(String channel) {
            config.appChannel = channel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
