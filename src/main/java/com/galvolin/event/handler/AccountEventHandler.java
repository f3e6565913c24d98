package com.galvolin.event.handler;

import com.galvolin.event.AccountEvent;
import com.galvolin.event.Handle;

/**
 * Stays registered: every account change from the toolbar reaches it.
 */
public abstract class AccountEventHandler extends EventHandler {

    @Handle(AccountEvent.class)
    private void onAccountEvent(AccountEvent event) {
        switch (event.getCode()) {
            case 0:
                onAccountLogin();
                break;
            case 1:
                onAccountLogout();
                break;
            case 2:
                onAccountChange();
                break;
        }
    }

    protected abstract void onAccountChange();

    protected abstract void onAccountLogin();

    protected abstract void onAccountLogout();
}
