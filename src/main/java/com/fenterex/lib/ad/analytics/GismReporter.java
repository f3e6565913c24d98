/*
 * Wraps GismSDK for launch, exit, pay and register events. A lazily created singleton first checks
 * by reflection that the SDK class exists. init reads an app id and app name from GameData, builds
 * a GismConfig and calls GismSDK.init. Every event method needs the class, AppConfig.enabled and a
 * completed init. Pay events also go to ActionLogImp.sendEvent with optional order and product
 * extras.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.fenterex.AppConfig;
import com.fenterex.lib.model.init.GameData;

import java.util.HashMap;

/**
 * GISM analytics SDK reporter.
 * Wraps GismSDK with init guarding and action logging.
 */
class GismReporter {

    private boolean classAvailable;
    private boolean initialized;
    /**
     * Written inside the lock in getInstance.
     */
    private static GismReporter instance;

    private GismReporter() {
        try {
            // A ClassNotFoundException here marks the SDK as absent and disables all methods.
            Class.forName(NativeBridge.decode(new byte[]{}, new byte[]{}));
            classAvailable = true;
        } catch (ClassNotFoundException e) {
            classAvailable = false;
        }
    }

    public static GismReporter getInstance() {
        // The outer check skips locking after creation, and the inner check stops a second
        // construction under contention.
        if (instance == null) {
            synchronized (GismReporter.class) {
                if (instance == null) {
                    instance = new GismReporter();
                }
            }
        }
        return instance;
    }

    public void enableDebug() {
        // Needs only the class, not init or the global switch, so it can be called before init.
        if (classAvailable) {
            GismSDK.debug();
        }
    }

    public void onExitApp() {
        if (classAvailable && AppConfig.enabled && initialized) {
            GismSDK.onExitApp();
        }
    }

    public void onPay(int totalFeeCents, @Nullable String orderId, int productId) {
        if (classAvailable && AppConfig.enabled && initialized) {
            // Success is always reported as true. The amount uses float division, so 1999 cents
            // becomes 19.99.
            GismSDK.onEvent(
                    GismEventBuilder.onPayEvent().isPaySuccess(true)
                            .payAmount((float) totalFeeCents / 100.0F).build());
            HashMap<String, Object> extras = new HashMap<>();
            // The order id is added only when non-empty and the product id only when above 0.
            // sendEvent gets the undivided cents.
            if (!TextUtils.isEmpty(orderId)) {
                extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), orderId);
            }
            if (productId > 0) {
                extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), productId);
            }
            ActionLogImp.sendEvent(totalFeeCents, extras);
        }
    }

    public void init(Application app) {
        if (classAvailable && AppConfig.enabled) {
            GameData gameData = GameData.get(app);
            String appID = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
            String appName = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
            // If either value is null or empty, init does nothing and every event method stays
            // disabled.
            if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(appName)) {
                // SDK debug mode is switched on before GismSDK.init, and only when the debug value
                // is exactly 1.
                if (gameData.getDebug() == 1) {
                    GismSDK.debug();
                }
                GismConfig config = GismConfig.newBuilder(app).appID(appID).appName(appName)
                        .appChannel(gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}),
                                NativeBridge.decode(new byte[]{}, new byte[]{})))
                        .build();
                GismSDK.init(config);
                // Set after GismSDK.init returns, so an exception there leaves the reporter
                // disabled.
                initialized = true;
            }
        }
    }

    public void onRegister(String method) {
        if (classAvailable && AppConfig.enabled && initialized) {
            // Registration is always reported as successful, with the caller's method as its type.
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true)
                    .registerType(method).build());
        }
    }

    public void onLaunchApp() {
        if (classAvailable && AppConfig.enabled && initialized) {
            GismSDK.onLaunchApp();
        }
    }
}
