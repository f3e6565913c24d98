/*
 * Reports launch, start, stop, pay, page, role and level events to GDTAction by posting Messages
 * with what codes 0 to 6 to a handler on its own HandlerThread. The LogMessageHandler created in
 * init consumes these messages, so callers never block on the SDK. init must run first: it reads
 * credentials, starts the thread, builds the handler, then calls GDTAction.init and start.
 * initialized and sdkAvailable are static, while handler and testMode belong to the singleton.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.AppConfig;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.Logger;
import com.qq.gdt.action.GDTAction;

/**
 * GDT action analytics reporter.
 * Events are posted as messages to a handler running on a dedicated thread.
 */
class GdtReporter {

    private static volatile GdtReporter instance;
    /**
     * Becomes true only after GDTAction.init returns without throwing. Every send method except
     * cancelPendingEvents checks it.
     */
    private static boolean initialized = false;
    /**
     * Static, but written by the constructor, so its value comes from the single instance's
     * construction.
     */
    private static boolean sdkAvailable;

    /**
     * Starts true and is replaced in init only after GDTAction.init succeeds, so a failed init
     * leaves it true.
     */
    boolean testMode = true;

    private GdtReporter() {
        try {
            // Class.forName throws ClassNotFoundException if the SDK class is missing, which turns
            // every method into a no-op.
            Class.forName(NativeBridge.decode(new byte[]{}, new byte[]{}));
            sdkAvailable = true;
        } catch (ClassNotFoundException e) {
            sdkAvailable = false;
        }
    }

    public static GdtReporter getInstance() {
        // Double-checked locking on the volatile field, so only one instance is ever constructed.
        if (instance == null) {
            synchronized (GdtReporter.class) {
                if (instance == null) {
                    instance = new GdtReporter();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        if (!sdkAvailable || !AppConfig.enabled) return;
        GameData gameData = GameData.get(application);
        String appId = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
        String secretKey = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));

        // Both values must be non-empty. Returning here comes before the thread and handler are
        // created, so handler stays null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secretKey)) return;

        String testFlag = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // equals is called on the constant, so a null testFlag yields false instead of throwing.
        boolean isTestMode = NativeBridge.decode(new byte[]{}, new byte[]{}).equals(testFlag);

        // Create dedicated HandlerThread for GDT logging
        HandlerThread handlerThread = new HandlerThread(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // The thread is started before getLooper is read, because a HandlerThread yields no Looper
        // until it is running.
        handlerThread.start();
        // Created before GDTAction.init, so the handler exists even if init throws. Sends still
        // stop at the initialized check.
        handler = new LogMessageHandler(this, handlerThread.getLooper());

        try {
            GDTAction.init(application, appId, secretKey);
            initialized = true;
            testMode = isTestMode;
            GDTAction.start();
        } catch (Exception e) {
            // An init failure is swallowed, leaving initialized false and testMode unchanged.
            int logLevel = Logger.level;
        }
    }

    public void sendLaunchEvent() {
        if (!sdkAvailable || !initialized || !AppConfig.enabled) return;
        if (handler != null) {
            // Empty message with what 0.
            handler.sendEmptyMessage(0);
        }
    }

    public void sendPayEvent(int amountCents, @Nullable String orderId, int productId) {
        if (!sdkAvailable || !initialized || !AppConfig.enabled) return;
        if (handler == null) return;
        // amountCents is placed in both arg1 and arg2. The order id and product id ride in the
        // message's Bundle, added only when non-null or above 0.
        Message msg = handler.obtainMessage(3, amountCents, amountCents);
        Bundle data = msg.getData();
        if (orderId != null) data.putString(NativeBridge.decode(new byte[]{}, new byte[]{}), orderId);
        if (productId > 0) data.putInt(NativeBridge.decode(new byte[]{}, new byte[]{}), productId);
        // Enqueues the message on the handler's thread and returns at once; the SDK call happens
        // later on that thread.
        msg.sendToTarget();
    }

    public void sendStartEvent() {
        if (!sdkAvailable || !initialized || !AppConfig.enabled) return;
        if (handler != null) {
            // Empty message with what 1; sendStopEvent uses what 2.
            handler.sendEmptyMessage(1);
        }
    }

    public void sendStopEvent() {
        if (!sdkAvailable || !initialized || !AppConfig.enabled) return;
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    public void sendPageEvent(String pageName) {
        if (!sdkAvailable || !initialized || !AppConfig.enabled) return;
        if (handler != null) {
            // The page name travels as the message obj with what 4; a null name is posted as is.
            handler.obtainMessage(4, pageName).sendToTarget();
        }
    }

    public void cancelPendingEvents() {
        if (handler != null) {
            // A null token removes every queued message and callback. This runs whenever a handler
            // exists, even while disabled.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void sendLevelEvent(int level) {
        if (!sdkAvailable || !initialized || !AppConfig.enabled) return;
        if (handler != null) {
            // The level is autoboxed into an Integer obj with what 6.
            handler.obtainMessage(6, level).sendToTarget();
        }
    }

    public void sendRoleEvent(String roleName) {
        if (!sdkAvailable || !initialized || !AppConfig.enabled) return;
        if (handler != null) {
            // Role name as obj with what 5.
            handler.obtainMessage(5, roleName).sendToTarget();
        }
    }

    // Dedicated handler for GDT logging
    private Handler handler;
}
