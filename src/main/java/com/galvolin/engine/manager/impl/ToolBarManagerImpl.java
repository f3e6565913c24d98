/*
 * Shows and hides the floating toolbar window. Calls reach FloatWindow on the main thread, posted
 * there when invoked from another thread. show does nothing until the controller has an active
 * user, while hide has no such check. Account event handlers are registered with the shared event
 * manager, and release destroys the FloatWindow singleton.
 */
package com.galvolin.engine.manager.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.service.FloatWindow;
import com.galvolin.utils.Debug;

import java.lang.ref.SoftReference;

public final class ToolBarManagerImpl extends AbstractToolBarManager {

    @SuppressLint("NewApi")
    public ToolBarManagerImpl(Context context) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        activityRef = new SoftReference<Activity>((Activity) context);
    }

    @Override
    public void hide() {
        Debug.i("ToolBarManagerImpl", "hide");
        if (!GalvolinController.isMainThread()) {
            GalvolinController.getInstance().post2MainThread(new Runnable() {

                @Override
                public void run() {
                    FloatWindow.getInstance().hide();
                }
            });
        } else {
            FloatWindow.getInstance().hide();
        }
    }

    @Override
    public void registerAccountEvent(Activity activity, AccountEventHandler eventHandler) {
        // The activity argument is not used, and a null handler is skipped.
        if (eventHandler != null) {
            GalvolinController.getInstance().getEventManager().registerEventHandler(eventHandler);
        }
    }

    @Override
    public void release() {
        Debug.d("ToolBarManagerImpl", "release");
        // Runs on the calling thread, unlike show and hide.
        FloatWindow.getInstance().destroy();
    }

    @Override
    public void show() {
        Debug.i("ToolBarManagerImpl", "show");
        if (!GalvolinController.getInstance().hasActiveUser()) {
            Debug.i("ToolBarManagerImpl", "show cancel，not found active user");
            return;
        }

        if (!GalvolinController.isMainThread()) {
            GalvolinController.getInstance().post2MainThread(new Runnable() {

                @Override
                public void run() {
                    FloatWindow.getInstance().show();
                }
            });
        } else {
            FloatWindow.getInstance().show();
        }
    }

}
