package com.galvolin.event;

import com.galvolin.entity.User;

/**
 * Codes: 0 success, 1 failed or no user logged in.
 */
public class UserLogoutEvent extends Event {
    private final int code;
    private final User user;

    public UserLogoutEvent(int code, User user) {
        this.code = code;
        this.user = user;
    }

    public int getCode() {
        return code;
    }

    public User getUser() {
        return user;
    }
}
