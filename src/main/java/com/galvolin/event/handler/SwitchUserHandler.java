package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;

/**
 * Registered per switch request; answered by the login that follows the logout.
 */
public abstract class SwitchUserHandler extends OnceEventHandler {

    @Handle(UserLoginEvent.class)
    private void onUserLoginEvent(UserLoginEvent event) {
        switch (event.getCode()) {
            case 0:
                onSwitchUserSuccess(event.getUser());
                break;
            case 1:
                onUserCancel();
                break;
            default:
                onSwitchUserFailed();
                break;
        }
    }

    protected abstract void onSwitchUserSuccess(User user);

    protected abstract void onSwitchUserFailed();

    protected abstract void onUserCancel();
}
