/*
 * Keeps one process-wide device id and token, loaded either from shared preferences or from other
 * sources. loadSettings resolves the device id: when PrefsHelper.checkExpired reports true it
 * reuses a finished result or asks TokenFetcher, screens the answer against blockedNames, stores
 * it in the singleton and in preferences, then informs the caller; otherwise it reads the saved
 * value. startLoading does the same for the token through LoginChecker, starting that check at
 * most once per process. The getters read preferences only until the matching flag is set.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;

import java.util.Arrays;
import java.util.List;

public final class DeviceSettings implements ResultCallback3 {
    /**
     * Values equal to an entry here are refused: a device id is reported as an AuthException, and
     * a token is not stored.
     */
    private static final List<String> blockedNames = Arrays.asList(
            new String[]{
            });

    /**
     * Null until set by a successful fetch or by getDeviceId; stays null after a failed fetch,
     * which loadSettings later reports as an error.
     */
    private String deviceId;
    private String token;
    /**
     * Set once a device-id load has ended in success or failure; from then on getDeviceId stops
     * reading preferences.
     */
    private boolean loaded;
    /**
     * Set when token loading begins, not when it ends, so getToken stops reading preferences even
     * while LoginChecker is still working.
     */
    private boolean loadStarted;

    /**
     * Returns the cached id and falls back to preferences, with "" as the default, while nothing
     * is cached and no load has finished; an empty value read this way is read again on the next
     * call.
     */
    public static String getDeviceId(Context context) {
        final DeviceSettings instance = SettingsHolder.instance;
        if (TextUtils.isEmpty(instance.deviceId) && !instance.loaded) {
            instance.deviceId = PrefsHelper2.getString2(context,
                    NativeBridge.decodeString(new byte[]{}, new byte[]{}), "");
        }
        return instance.deviceId;
    }

    @Nullable
    public static String getToken(Context context) {
        final DeviceSettings instance = SettingsHolder.instance;
        // Unlike getDeviceId, the preference default here is null, so callers must handle a null
        // token.
        if (TextUtils.isEmpty(instance.token) && !instance.loadStarted) {
            instance.token = PrefsHelper2.getString2(context,
                    NativeBridge.decodeString(new byte[]{}, new byte[]{}), null);
        }
        return instance.token;
    }

    private DeviceSettings() {
    }

    public static void loadSettings(@NonNull final Context context, @Nullable final ResultCallback3 callback) {
        if (PrefsHelper.checkExpired(context,
                NativeBridge.decodeString(new byte[]{}, new byte[]{}))) {
            final DeviceSettings instance = SettingsHolder.instance;
            // A finished load is answered from memory; a null id means the earlier fetch failed.
            if (instance.loaded) {
                if (instance.deviceId == null) {
                    if (callback != null) {
                        callback.onError(new AuthException(NativeBridge.decodeString(new byte[]{},
                                new byte[]{})));
                    }
                } else if (callback != null) {
                    callback.onSuccess(instance.deviceId);
                }
            } else {
                // The load is not marked finished until this callback runs, so calls made while a
                // fetch is pending each start their own fetch.
                ResultCallback3 innerCallback = new ResultCallback3() {
                    @Override
                    public void onSuccess(@NonNull String deviceId) {
                        if (blockedNames.contains(deviceId)) {
                            onError(new AuthException(NativeBridge.decodeString(new byte[]{},
                                    new byte[]{})));
                        } else {
                            // Updates the singleton first so getDeviceId already sees the id when
                            // the caller is told.
                            SettingsHolder.instance.onSuccess(deviceId);
                            PrefsHelper2.putString(context,
                                    NativeBridge.decodeString(new byte[]{}, new byte[]{}),
                                    deviceId);
                            ResultCallback3 callbackTemp = callback;
                            if (callbackTemp != null) {
                                callbackTemp.onSuccess(deviceId);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Exception e) {
                        SettingsHolder.instance.onError(e);
                        ResultCallback3 callbackTemp = callback;
                        if (callbackTemp != null) {
                            callbackTemp.onError(e);
                        }
                    }
                };
                TokenFetcher.forContext(context)
                        .fetch(innerCallback);
            }
        } else {
            // Not expired: take the stored id, possibly empty, and mark the load finished so later
            // calls skip both preferences and the fetch.
            String deviceId = getDeviceId(context);
            SettingsHolder.instance.loaded = true;
            if (callback != null) {
                callback.onSuccess(deviceId);
            }

        }
    }

    public static void startLoading(@NonNull final Context context) {
        if (PrefsHelper.checkExpired(context,
                NativeBridge.decodeString(new byte[]{}, new byte[]{}))) {
            final DeviceSettings instance = SettingsHolder.instance;
            if (instance.loadStarted) {
                return;
            }
            // Set before the check starts, so repeated calls, and calls after an unavailable
            // checker, do not try again.
            instance.loadStarted = true;
            LoginChecker loginChecker = new LoginChecker(context);
            if (loginChecker.isAvailable()) {
                loginChecker.check(new ResultCallback3() {
                    @Override
                    public void onSuccess(@NonNull String token) {
                        if (blockedNames.contains(token)) {
                            new AuthException(NativeBridge.decodeString(new byte[]{},
                                    new byte[]{}));
                        } else {
                            SettingsHolder.instance.token = token;
                            PrefsHelper2.putString(context,
                                    NativeBridge.decodeString(new byte[]{}, new byte[]{}),
                                    token);
                        }
                    }

                    @Override
                    public void onError(@NonNull Exception e) {
                    }
                });
            }
        } else {
            // getToken must run before loadStarted is set, since it reads preferences only while
            // that flag is false.
            getToken(context);
            SettingsHolder.instance.loadStarted = true;
        }
    }

    @Override
    public void onError(@NonNull Exception e) {
        // Marks the load finished without an id, so later loadSettings calls on the expired path
        // answer with an error.
        loaded = true;
    }

    @Override
    public void onSuccess(@NonNull String deviceId) {
        this.deviceId = deviceId;
        this.loaded = true;
    }

    /**
     * Holder idiom: the instance is created on first access, and the JVM runs class initialisation
     * once, so only one instance ever exists.
     */
    private static class SettingsHolder {
        static final DeviceSettings instance = new DeviceSettings();
    }
}
