/*
 * Forwards game events (level changes, checkout, role creation, purchases, registration, pause and
 * resume) to the AppLog SDK through GameReportHelper and AppLog. The reporter is a lazily created
 * singleton. Its constructor checks by reflection whether an SDK class is present. init2 must run
 * before any report has an effect, because isEnabled also needs the initialized flag that init2
 * sets last. Every report method returns silently unless the class was found, init2 completed and
 * AppConfig.enabled is on. Purchases also pass AppLog's identifiers and optional extras to
 * ActionLogImp.sendEvent.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.fenterex.crypto.NativeBridge;
import com.fenterex.AppConfig;
import com.fenterex.DebugFlags;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.Logger;

import java.util.HashMap;

/**
 * Byte Analytics (巨量引擎/头条) analytics reporter.
 * Handles level, pause/resume, checkout, init, role, purchase, and register events.
 */
class AppLogReporter {

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully constructed object.
     */
    private static volatile AppLogReporter instance;
    private boolean initialized = false;
    /**
     * Set once by the constructor. When false, init2 and every report method do nothing, so the
     * SDK is never touched.
     */
    private boolean classAvailable;

    private AppLogReporter() {
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, so the SDK's
            // presence is detected without calling into it.
            Class.forName(NativeBridge.decode(new byte[]{}, new byte[]{}));
            classAvailable = true;
        } catch (ClassNotFoundException e) {
            classAvailable = false;
        }
    }

    /**
     * Single gate for every report method: SDK present, init2 finished, and the global switch on.
     */
    private boolean isEnabled() {
        return classAvailable && initialized && AppConfig.enabled;
    }

    // --- 单例 ---
    public static AppLogReporter getInstance() {
        // Double-checked locking: the outer test avoids locking once the instance exists, and the
        // inner test stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (AppLogReporter.class) {
                if (instance == null) {
                    instance = new AppLogReporter();
                }
            }
        }
        return instance;
    }

    /* ================= 初始化 ================= */

    public void init2(Context context) {
        if (!classAvailable || !AppConfig.enabled) return;
        GameData gameData = GameData.get(context);
        String appId = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // A null or empty app id ends setup here with initialized still false, so all reports stay
        // disabled.
        if (TextUtils.isEmpty(appId)) return;

        // Encryption and compression are enabled only when the debug value equals exactly 1.
        AppLog.setEncryptAndCompress(gameData.getDebug() == 1);

        InitConfig config = new InitConfig(
                appId,
                gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getRefer(context))
        )
                .setUriConfig(0)
                .setLogger(new ILogger() {
                    // With DebugFlags on, the SDK's message and throwable go to Logcat; otherwise
                    // only a fixed text goes to Logger.i and the SDK message is dropped.
                    @Override
                    public void log(String s, Throwable throwable) {
                        if (DebugFlags.enabled) {
                            Log.d(NativeBridge.decode(new byte[]{}, new byte[]{}), s, throwable);
                        } else {
                            Logger.i(NativeBridge.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                })
                .setEnablePlay(true)
                .setAutoStart(true)
                .setImeiEnable(false)
                .setLogEnable(gameData.getDebug() == 1);
        config.setAutoTrackEnabled(true);

        BDConvert.getInstance().init(context, AppLog.getInstance());
        // The context is cast to Activity, so callers must pass an Activity. Any other Context
        // throws ClassCastException here, before initialized is set.
        AppLog.init(
                context,
                config,
                (Activity) context
        );
        int logLevel = Logger.level;
        // Set only after every earlier step returned, so an exception anywhere above leaves
        // reporting disabled.
        initialized = true;
    }

    /* ================= 游戏日志 ================= */

    public void reportCheckout(int paymentAmount) {
        if (!isEnabled()) return;
        try {
            String orderId = "";
            String itemCount = "";
            String itemContent = "";
            int goodsDetail = 1;
            boolean currency = true;
            String result = "";
            String payChannel = NativeBridge.decode(new byte[]{}, new byte[]{});
            boolean orderResult = true;
            // Integer division drops the remainder: 1999 becomes 19 and 99 becomes 0.
            int amount = paymentAmount / 100;

            // Apart from the pay channel and the truncated amount, every argument is a fixed value
            // set just above.
            GameReportHelper.onEventCheckOut(
                    orderId,
                    itemCount,
                    itemContent,
                    goodsDetail,
                    currency,
                    result,
                    payChannel,
                    orderResult,
                    amount
            );
            int logLevel = Logger.level;
        } catch (Exception e) {
            // SDK failures are printed and swallowed, so reporting never throws into the caller.
            e.printStackTrace();
        }
    }

    public void onLevelUpdate(int userLevel) {
        if (!isEnabled()) return;
        // Unlike the checkout and role methods, this call is not wrapped in try, so anything the
        // helper throws reaches the caller.
        GameReportHelper.onEventUpdateLevel(userLevel);
        int logLevel = Logger.level;
    }

    public void onPause(Context context) {
        if (!isEnabled()) return;
        // Calls AppLog.onPause and the next method calls AppLog.onResume with the given context;
        // neither has any other effect.
        AppLog.onPause(context);
    }

    public void onResume(Context context) {
        if (!isEnabled()) return;
        AppLog.onResume(context);
    }

    public void reportRoleCreate(String event) {
        if (!isEnabled()) return;
        try {
            GameReportHelper.onEventCreateGameRole(event);
            int logLevel = Logger.level;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ================= 支付 ================= */

    public void reportPurchase(
            String paymentType,
            String productCategory,
            String productName,
            int amount,
            String currency,
            String orderId,
            boolean success,
            int amountCents,
            @Nullable String extraKey,
            int extraValue
    ) {
        if (!isEnabled()) return;
        try {
            // The first three purchase fields are passed as null. amount goes through unchanged,
            // and the last argument is amountCents / 100 with integer division, so 650 becomes 6.
            GameReportHelper.onEventPurchase(
                    null,
                    null,
                    null,
                    amount,
                    currency,
                    orderId,
                    success,
                    amountCents / 100
            );
            // Always holds the three AppLog identifiers. extraKey is added only when non-empty and
            // extraValue only when above 0, so 0 and negative values are left out.
            HashMap<String, Object> extras = new HashMap<>();
            extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppLog.getSsid());
            extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppLog.getDid());
            extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppLog.getIid());
            if (!TextUtils.isEmpty(extraKey)) {
                extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), extraKey);
            }
            if (extraValue > 0) {
                extras.put(NativeBridge.decode(new byte[]{}, new byte[]{}), extraValue);
            }
            // Receives the undivided amountCents, unlike the SDK call above, which got it divided
            // by 100.
            ActionLogImp.sendEvent(amountCents, extras);
            int logLevel = Logger.level;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportRegister(String paymentType, boolean success) {
        if (!isEnabled()) return;
        try {
            // Passes paymentType and the success flag straight to the register event.
            GameReportHelper.onEventRegister(paymentType, success);
            int logLevel = Logger.level;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ================= 单例内部持有 ================= */

    private static class Holder {
        private static final AppLogReporter instance = new AppLogReporter();
    }
}
