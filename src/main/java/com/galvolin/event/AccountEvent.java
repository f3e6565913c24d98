package com.galvolin.event;

/**
 * Codes: 0 login, 1 logout, 2 account changed.
 */
public class AccountEvent extends Event {
    private final int code;

    public AccountEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
