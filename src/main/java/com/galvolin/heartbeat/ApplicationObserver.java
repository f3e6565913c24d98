/*
 * Ties the heartbeat and anti-addiction loops to the app's visibility: when the observed lifecycle
 * stops, both loops are stopped through the controller's managers, and when it starts they are
 * started again through the controller.
 */
package com.galvolin.heartbeat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

public class ApplicationObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground() {
        try {
            Debug.d("Application", "onBackground");
            // Either manager may be null, so each is checked before stopping; exceptions are
            // logged rather than thrown back into lifecycle dispatch.
            if (GalvolinController.getInstance() != null) {
                if (GalvolinController.getInstance().heartbeatManager != null) {
                    GalvolinController.getInstance().heartbeatManager.stopHeartbeatLoop();
                }

                if (GalvolinController.getInstance().antiAddictionManager != null) {
                    GalvolinController.getInstance().antiAddictionManager.stopCheckLoop();
                }
            }
        } catch (Exception e) {
            Debug.w(e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground() {
        Debug.d("Application", "onForeground");
        try {
            if (GalvolinController.getInstance() != null) {
                // Both loops are started again on each return to the foreground, after
                // onBackground stopped them.
                GalvolinController.getInstance().startHeartbeat();
                GalvolinController.getInstance().startAntiAddictionCheck();
            }
        } catch (Exception e) {
            Debug.w(e);
        }
    }
}
