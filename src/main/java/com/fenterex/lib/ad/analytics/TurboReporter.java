/*
 * Forwards order, pay, role, level and page lifecycle events to TurboAgent. A Holder class
 * supplies the single instance, whose constructor checks by reflection that the SDK class exists.
 * init reads an app id and app name from GameData, builds a TurboConfig and calls TurboAgent.init.
 * Most methods act only when isEnabled holds. reportAdInit needs only the class, and pay events
 * also go to ActionLogImp.sendEvent.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.ls_rename.ad;
import com.fenterex.AppConfig;
import com.fenterex.lib.model.init.GameData;

import java.util.HashMap;

/**
 * Kwai Turbo (快手) analytics reporter.
 * Wraps TurboAgent and the kwai ad helper.
 */
class TurboReporter {

    private boolean initialized;
    private boolean classAvailable;

    private TurboReporter() {
        try {
            // ClassNotFoundException means the SDK class is missing and sets classAvailable to
            // false.
            Class.forName(NativeBridge.decode(new byte[]{}, new byte[]{}));
            classAvailable = true;
        } catch (ClassNotFoundException e) {
            classAvailable = false;
        }
    }

    /**
     * The JVM builds the instance once, on first access to Holder.instance, and class
     * initialization makes that thread-safe without locking.
     */
    static class Holder {
        static final TurboReporter instance = new TurboReporter();
    }

    private boolean isEnabled() {
        return classAvailable && initialized && AppConfig.enabled;
    }

    void reportOrder(int priceCents) {
        if (!isEnabled()) return;
        // Double division keeps the cents: 1999 becomes 19.99.
        TurboAgent.onOrderSubmit(priceCents / 100.0);
    }

    void onPageSuspend(Context context) {
        if (!isEnabled()) return;
        // Casts to Activity, so callers must pass an Activity or get ClassCastException.
        TurboAgent.onPagePause((Activity) context);
    }

    void reportAdInit() {
        // Needs neither init nor AppConfig.enabled. Exceptions from the helper call are printed
        // and swallowed.
        if (!classAvailable) return;
        try {
            ad.a(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}), true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void reportRoleUpgrade(int level) {
        if (!isEnabled()) return;
        TurboAgent.onGameUpgradeRole(level);
    }

    void reportPay(int amountCents, @Nullable String orderId, int productId) {
        if (!isEnabled()) return;
        // The amount is divided as a double. The order id is added only when non-empty, the
        // product id only when above 0, and the extras get the raw cents.
        TurboAgent.onPay(amountCents / 100.0);
        HashMap<String, Object> extras = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) {
            extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), orderId);
        }
        if (productId > 0) {
            extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), productId);
        }
        ActionLogImp.sendEvent(amountCents, extras);
    }

    void init(Context context) {
        if (!classAvailable || !AppConfig.enabled) return;
        GameData gameData = GameData.get(context);
        String appId = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
        String appName = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // Only null is rejected, so empty strings still reach the config builder.
        if (appId == null || appName == null) return;

        TurboConfig config = TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(appId)
                .setAppName(appName)
                .setAppChannel(gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{})))
                .setEnableDebug(gameData.getDebug() == 1)
                .build();
        // If TurboAgent.init throws, initialized stays false and every event method stays
        // disabled.
        TurboAgent.init(config);
        initialized = true;
    }

    void reportRoleCreate(String event) {
        if (!isEnabled()) return;
        TurboAgent.onGameCreateRole(event);
    }

    void onPageResume(Context context) {
        if (!isEnabled()) return;
        // Casts the context to Activity like onPageSuspend, with the same precondition.
        TurboAgent.onPageResume((Activity) context);
    }
}
