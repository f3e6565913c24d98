package com.galvolin.event;

/**
 * Codes: 0 success, 1 failed, 2 platform disabled, 3 not supported, 4 cancelled.
 */
public class ShareEvent extends Event {
    private final int code;
    private final String platformName;

    public ShareEvent(int code, String platformName) {
        this.code = code;
        this.platformName = platformName;
    }

    public int getCode() {
        return code;
    }

    public String getPlatformName() {
        return platformName;
    }
}
