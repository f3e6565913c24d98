/*
 * Adds a shared set of SDK, app, device and user fields to a caller's Map or JSONObject, creating
 * one when null, and returns it. Both overloads first write the fixed fields: SDK version, app id,
 * app name, version name, device model, a constant and the OS release. These overwrite any caller
 * values. They then fill user id, channel, an environment flag and a meta-data value only when the
 * caller left them unset, so callers can pre-seed those. The JSON overload also fills a token this
 * way. Device identifiers are added only after PrivacyPolicyDialog reports consent. An exception
 * ends the additions, but the partly filled object is still returned.
 */
package com.fenterex;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SdkInfoBuilder {

    @NonNull
    public static Map<String, Object> addCommonInfo(Context context, @Nullable Map<String, Object> result) {
        // A null argument gets a fresh HashMap, so the @NonNull return always holds.
        if (result == null) {
            result = new HashMap<>();
        }

        try {
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getSDKVersion());
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppConfig.getAppId(context));
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getAppName(context));
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppConfig.versionName);
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getDeviceModel(context));
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}));
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);

            // The user id is filled when its key is absent or maps to ""; if GameCore returns null
            // the key is left as it was.
            if (!result.containsKey(NativeBridge.decode(new byte[]{}, new byte[]{})) || Objects.equals(result.get(NativeBridge.decode(new byte[]{}, new byte[]{})), "")) {
                if (GameCore.getUserId(context) != null) {
                    result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getUserId(context));
                }
            }

            // Only a missing key triggers the fill, so a caller's channel is kept, even a null one
            // in a map that allows null values.
            if (!result.containsKey(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppConfig.getChannel(context));
            }

            if (!result.containsKey(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                String flagKey = NativeBridge.decode(new byte[]{}, new byte[]{});
                // EnvChecker.check picks which of two byte pairs is decoded for this flag's value.
                boolean flag = EnvChecker.check(context);
                result.put(flagKey, NativeBridge.decode(flag ? new byte[]{-52} : new byte[]{2}, flag ? new byte[]{-56, 3} : new byte[]{-79, -50}));
            }
            if (!result.containsKey(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getMetaData(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
            }

            // 仅在用户同意隐私政策后才采集设备信息
            if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
                // These four puts overwrite any caller values for the identifier keys.
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getImei(context));
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getSystemSettingId(context));
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceSettings.getDeviceId(context));
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getMacAddress(context));
            }
        } catch (Exception e) {
            // Fields written before the failing call stay in the map that is returned.
            e.printStackTrace();
        }
        return result;
    }

    @NonNull
    public static JSONObject addCommonInfo(Context context, @Nullable JSONObject result) {
        // A null argument gets a fresh JSONObject, so callers can chain on the return value.
        if (result == null) {
            result = new JSONObject();
        }

        try {
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getSDKVersion());
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppConfig.getAppId(context));
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getAppName(context));
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppConfig.versionName);
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getDeviceModel(context));
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}));
            result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);

            // optString gives "" for a missing key, so both absent and empty user ids are filled.
            if (result.optString(NativeBridge.decode(new byte[]{}, new byte[]{})).isEmpty()) {
                if (GameCore.getUserId(context) != null) {
                    result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getUserId(context));
                }
            }
            // The token uses the same fill rule as the user id; the Map overload has no token
            // step.
            if (result.optString(NativeBridge.decode(new byte[]{}, new byte[]{})).isEmpty()) {
                if (GameCore.getToken(context) != null) {
                    result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getToken(context));
                }
            }
            // has() is true for any stored value, so a caller's channel is kept.
            if (!result.has(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppConfig.getChannel(context));
            }
            if (!result.has(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                String flagKey = NativeBridge.decode(new byte[]{}, new byte[]{});
                boolean flag = EnvChecker.check(context);
                result.put(flagKey, NativeBridge.decode(flag ? new byte[]{-81} : new byte[]{-124}, flag ? new byte[]{38, 98} : new byte[]{37, 76}));
            }
            if (!result.has(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getMetaData(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
            }

            // 仅在用户同意隐私政策后才采集设备信息
            if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
                // JSONObject.put returns the same object, which lets the four identifier puts
                // chain.
                result.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getImei(context))
                        .put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getSystemSettingId(context))
                        .put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceSettings.getDeviceId(context))
                        .put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getMacAddress(context));
            }
        } catch (Exception e) {
            // As in the Map overload, fields written before the exception remain in the returned
            // object.
            e.printStackTrace();
        }
        return result;
    }
}
