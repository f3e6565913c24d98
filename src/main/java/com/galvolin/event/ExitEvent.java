package com.galvolin.event;

/**
 * Codes: 0 exit confirmed, 1 cancelled.
 */
public class ExitEvent extends Event {
    private final int code;

    public ExitEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
