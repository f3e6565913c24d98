package com.galvolin.event.handler;

import com.galvolin.event.ExitEvent;
import com.galvolin.event.Handle;

/**
 * Registered per exit request and answers it once.
 */
public abstract class ExitHandler extends OnceEventHandler {

    @Handle(ExitEvent.class)
    private void onExitEvent(ExitEvent event) {
        if (event.getCode() == 0) {
            onExit();
        } else {
            onCancel();
        }
    }

    protected abstract void onExit();

    protected abstract void onCancel();
}
