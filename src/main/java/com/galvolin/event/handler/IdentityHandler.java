package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.IdentityEvent;

/**
 * Registered per identity request and answers it once.
 */
public abstract class IdentityHandler extends OnceEventHandler {

    @Handle(IdentityEvent.class)
    private void onIdentityEvent(IdentityEvent event) {
        switch (event.getStatus()) {
            case 0:
                onIdentitySuccess(event.getCode());
                break;
            case 1:
                onIdentityFailed(event.getCode(), event.getMsg());
                break;
            default:
                onIdentityClose(event.getCode(), event.getMsg());
                break;
        }
    }

    protected abstract void onIdentitySuccess(int identify);

    protected abstract void onIdentityFailed(int code, String msg);

    protected abstract void onIdentityClose(int code, String msg);
}
