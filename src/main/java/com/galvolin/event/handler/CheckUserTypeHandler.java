package com.galvolin.event.handler;

import com.galvolin.event.CheckUserTypeEvent;
import com.galvolin.event.Handle;

/**
 * Registered per check request and answers it once.
 */
public abstract class CheckUserTypeHandler extends OnceEventHandler {

    @Handle(CheckUserTypeEvent.class)
    private void onCheckUserTypeEvent(CheckUserTypeEvent event) {
        if (event.getStatus() == 0) {
            onUserType(event.getType());
        } else {
            onCheckClose();
        }
    }

    /**
     * type 1: a bound user; 0: still a guest.
     */
    protected abstract void onUserType(int type);

    protected abstract void onCheckClose();
}
