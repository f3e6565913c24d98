package com.galvolin.event;

import com.galvolin.entity.User;

/**
 * Codes: 0 success, 1 cancelled, 2 failed (msg set when a third-party login failed).
 */
public class UserLoginEvent extends Event {
    private final int code;
    private final User user;
    private final String msg;

    public UserLoginEvent(int code, User user) {
        this(code, user, null);
    }

    public UserLoginEvent(int code, User user, String msg) {
        this.code = code;
        this.user = user;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public User getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }
}
