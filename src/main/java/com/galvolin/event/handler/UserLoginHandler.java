package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;

/**
 * Registered per login request and answers it once.
 */
public abstract class UserLoginHandler extends OnceEventHandler {

    @Handle(UserLoginEvent.class)
    private void onUserLoginEvent(UserLoginEvent event) {
        switch (event.getCode()) {
            case 0:
                onLoginSuccess(event.getUser());
                break;
            case 1:
                onUserCancel();
                break;
            default:
                if (event.getMsg() != null) {
                    onTPLoginFailed(event.getMsg());
                } else {
                    onLoginFailed();
                }
                break;
        }
    }

    protected abstract void onLoginSuccess(User user);

    protected abstract void onLoginFailed();

    protected abstract void onTPLoginFailed(String failedReason);

    protected abstract void onUserCancel();
}
