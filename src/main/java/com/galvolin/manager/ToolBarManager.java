package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.AccountEventHandler;

/**
 * The floating toolbar shown over the game while a user is logged in.
 */
public interface ToolBarManager {
    void show();

    void hide();

    void release();

    void registerAccountEvent(Activity activity, AccountEventHandler handler);
}
