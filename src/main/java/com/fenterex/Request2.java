package com.fenterex;

/**
 * The decoder of one scan, reading frames with the given settings.
 */
public class Request2 {
    private final ParamsBuilder params;

    public Request2(ParamsBuilder params) {
        this.params = params;
    }
}
