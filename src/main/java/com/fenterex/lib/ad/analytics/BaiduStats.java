/*
 * Wraps the BaiduAction conversion-tracking SDK in a lazily created singleton whose constructor
 * looks for the SDK class, so the app still runs when the SDK is absent. init reads an app id, a
 * second credential and a sampling percentage from GameData. It then decides whether this device
 * is sampled, and only a sampled device starts the SDK and sets initialized. Every reporting
 * method afterwards goes through isReady, which also needs the global AppConfig.enabled switch.
 * Calls made before init, without the SDK, or on an unsampled device are dropped silently.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.action.BaiduAction;
import com.fenterex.crypto.NativeBridge;
import com.fenterex.AppConfig;
import com.fenterex.DeviceInfo3;
import com.fenterex.PrefsHelper2;
import com.fenterex.lib.app.LSApplication;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.Random;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

class BaiduStats {
    /**
     * Value, both stored and in memory, meaning no sampling decision has been made yet.
     */
    public static final int DEFAULT_STATE = 0;
    private static final String storeKey = BaiduStats.class.getName() + NativeBridge.decode(new byte[]{}, new byte[]{});
    private int sampleState = DEFAULT_STATE;
    /**
     * Percentage read in init; zero or less turns sampling off, so every device counts.
     */
    private short samplePercent;
    private boolean initialized;
    private boolean sdkAvailable;

    public void enablePrintLog() {
        if (sdkAvailable) {
            BaiduAction.setPrintLog(true);
        }
    }

    void logStartAction() {
        if (isReady()) {
            BaiduAction.logAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
        }
    }

    void updatePrivacyStatus(int status) {
        if (isReady()) {
            BaiduAction.setPrivacyStatus(status);
            // Only status 1 turns clipboard reading back on; other statuses leave the clip setting
            // as it was, including the off state set in init before privacy agreement.
            if (status == 1) {
                BaiduAction.enableClip(true);
            }
        }
    }

    void logEvent(int action, @Nullable String orderId, int price) {
        if (isReady()) {
            try {
                // The action code goes to the SDK inside a JSON object, then is forwarded with
                // optional order details to ActionLogImp; a JSONException also skips the
                // forwarding step.
                JSONObject obj = new JSONObject();
                obj.put(NativeBridge.decode(new byte[]{}, new byte[]{}), action);
                BaiduAction.logAction(NativeBridge.decode(new byte[]{}, new byte[]{}), obj);
                HashMap<String, Object> goods = new HashMap<>();
                // The order id is added only when non-empty and the price only when positive, so
                // an action without them sends an empty map.
                if (!TextUtils.isEmpty(orderId)) {
                    goods.put(NativeBridge.decode(new byte[]{}, new byte[]{}), orderId);
                }
                if (price > 0) {
                    goods.put(NativeBridge.decode(new byte[]{}, new byte[]{}), price);
                }
                ActionLogImp.sendEvent(action, goods);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] cps) {
        if (isReady()) {
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, cps);
        }
    }

    // Decides once per device whether it is sampled and stores the outcome (1 = sampled, 2 = not sampled).
    private boolean isSampled() {
        boolean bz = true;
        // With no positive percentage, sampling is off and the device always counts.
        if (samplePercent > 0) {
            if (sampleState == 0) {
                // Reads the persisted decision; 0 means no decision has been stored on this device
                // yet, so a bucket is computed.
                long v = PrefsHelper2.getInt2(LSApplication.getInstance(), storeKey, DEFAULT_STATE);
                if (v == 0) {
                    try {
                        CRC32 crc = new CRC32();
                        crc.update(DeviceInfo3.getUniqueDeviceId(LSApplication.getInstance()).getBytes());
                        // CRC32 of the device id modulo 100 gives a bucket from 0 to 99, which
                        // stays the same for as long as the device id is unchanged.
                        v = crc.getValue() % 100;
                    } catch (Exception ex) {
                        try {
                            // If hashing fails, a random bucket is used instead; if that also
                            // failed, v would stay 0 and the device would land in the unsampled
                            // group.
                            v = new Random().nextInt(100);
                        } catch (Exception randomEx) {
                            randomEx.printStackTrace();
                        }
                        ex.printStackTrace();
                    }
                    // Devices at or above the percentage are sampled: with samplePercent 30,
                    // bucket 42 is sampled and bucket 12 is not, so about 70% of devices report.
                    bz = v >= (long) samplePercent;
                    sampleState = bz ? 1 : 2;
                    PrefsHelper2.putInt(LSApplication.getInstance(), storeKey, sampleState);
                    return bz;
                } else {
                    // Any stored value other than 1 is treated as not sampled.
                    sampleState = v == 1 ? 1 : 2;
                    return v == 1;
                }
            } else {
                return sampleState == 1;
            }
        } else {
            return true;
        }
    }

    static class Holder {
        static final BaiduStats INSTANCE = new BaiduStats();
    }

    void init(Application app) {
        if (sdkAvailable) {
            GameData gameData = GameData.get(app);
            String appId = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
            String clipboard = gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
            if (appId != null && clipboard != null) {
                // The second argument is the default for a missing property; a non-numeric value
                // here, or an app id that is not a long, throws NumberFormatException out of init.
                samplePercent = Short.parseShort(gameData.getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{})));
                if (isSampled()) {
                    BaiduAction.setPrintLog(gameData.getDebug() == 1);
                    BaiduAction.init(app, Long.parseLong(appId.trim()), clipboard.trim());
                    initialized = true;
                    // Until the user agrees to the privacy policy, clipboard reading stays off;
                    // updatePrivacyStatus(1) turns it back on.
                    if (!PrivacyPolicyDialog.isAgreedPrivacyPolicy(app)) {
                        BaiduAction.enableClip(false);
                    }
                }
            }
        }
    }

    private boolean isReady() {
        return initialized && sdkAvailable && AppConfig.enabled && isSampled();
    }

    private BaiduStats() {
        try {
            // Looks up the SDK class by name, so a build without the SDK sets sdkAvailable to
            // false instead of failing on a later SDK call.
            Class.forName(NativeBridge.decode(new byte[]{}, new byte[]{}));
            sdkAvailable = true;
        } catch (ClassNotFoundException ex) {
            sdkAvailable = false;
        }
    }

    void logLaunchAction() {
        if (isReady()) {
            BaiduAction.logAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
        }

    }

    void setOaid(@NonNull String oaId) {
        if (isReady()) {
            BaiduAction.setOaid(oaId);
        }
    }
}
