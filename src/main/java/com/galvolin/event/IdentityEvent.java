package com.galvolin.event;

/**
 * status: 0 success, 1 failure, 2 closed.
 */
public class IdentityEvent extends Event {
    private final int status;
    private final int code;
    private final String msg;

    public IdentityEvent(int status, int code, String msg) {
        this.status = status;
        this.code = code;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
