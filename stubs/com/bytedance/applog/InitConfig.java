// Stand-in for the ad-attribution SDK's init settings (com.bytedance.applog): holds what it is given.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    ILogger logger;
    boolean enablePlay, autoStart, imeiEnable, logEnable, autoTrackEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public InitConfig setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
        return this;
    }

    public InitConfig setLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public InitConfig setEnablePlay(boolean enable) {
        enablePlay = enable;
        return this;
    }

    public InitConfig setAutoStart(boolean enable) {
        autoStart = enable;
        return this;
    }

    public InitConfig setImeiEnable(boolean enable) {
        imeiEnable = enable;
        return this;
    }

    public InitConfig setLogEnable(boolean enable) {
        logEnable = enable;
        return this;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrackEnabled = enable;
    }
}
