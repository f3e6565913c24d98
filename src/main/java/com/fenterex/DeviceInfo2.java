package com.fenterex;

/**
 * 本地保存的设备标识（以 JSON 保存）
 */
public class DeviceInfo2 {
    private String dev;
    private String devImei;

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setDevImei(String devImei) {
        this.devImei = devImei;
    }
}
