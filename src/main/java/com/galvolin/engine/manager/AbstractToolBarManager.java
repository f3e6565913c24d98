package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.manager.ToolBarManager;

import java.lang.ref.SoftReference;

public abstract class AbstractToolBarManager implements ToolBarManager {
    protected SoftReference<Activity> activityRef;

    @Override
    public void registerAccountEvent(Activity activity, AccountEventHandler handler) {
        if (handler != null) {
            GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
        }
    }

    /**
     * Tells the account handlers that the logged-in account changed (AccountEvent code 2).
     */
    public void notifyAccountChange() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(2));
    }
}
