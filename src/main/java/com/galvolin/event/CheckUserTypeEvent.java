package com.galvolin.event;

/**
 * status 0 carries a result in type (1 bound user, 0 guest); status 2 means the check closed
 * without one.
 */
public class CheckUserTypeEvent extends Event {
    private final int status;
    private final int type;
    private final String msg;

    public CheckUserTypeEvent(int status, int type, String msg) {
        this.status = status;
        this.type = type;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
