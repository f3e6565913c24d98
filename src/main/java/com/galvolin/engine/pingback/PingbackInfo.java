/*
 * Holds a result code, a URL and a data string, which are set only by the constructors and read
 * through getters.
 */
package com.galvolin.engine.pingback;

public class PingbackInfo {
    private int code;
    private String url;
    private String data;

    public PingbackInfo(int code, String url, String data) {
        this.code = code;
        this.url = url;
        this.data = data;
    }

    /**
     * Leaves code at its default of 0, so getCode cannot tell this case from an explicit 0.
     */
    public PingbackInfo(String url, String data) {
        this.url = url;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }
}
