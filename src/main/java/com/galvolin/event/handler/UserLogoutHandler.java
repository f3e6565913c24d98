package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLogoutEvent;

/**
 * Registered per logout request and answers it once.
 */
public abstract class UserLogoutHandler extends OnceEventHandler {

    @Handle(UserLogoutEvent.class)
    private void onUserLogoutEvent(UserLogoutEvent event) {
        if (event.getCode() == 0) {
            onLogoutSuccess(event.getUser());
        } else {
            onUserNotLogin();
        }
    }

    protected abstract void onLogoutSuccess(User user);

    protected abstract void onUserNotLogin();
}
