/*
 * Gathers device, app and install-source details and sends them to endpoints read from
 * PropertyTokenReplacer, through three paths: direct blocking posts via HttpRequester, requests
 * via RequestManager, and queued log uploads via ReportTask. Several fields are added only after
 * PrivacyPolicyDialog reports that the privacy policy was agreed to. loadRemoteLists fetches two
 * key lists at most once per process and then calls resolveReferrer. resolveReferrer builds the
 * collectDeviceInfo map, picks an install-source branch from the second segment of the app config
 * value, and sends the map to pathTokenN. The only shared state is the two static loaded flags and
 * GameCore.sdkCommonParams.refer; every JSON key comes from NativeBridge.decode.
 */
package com.fenterex;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;
import com.fenterex.crypto.NativeBridge;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton with no instance fields, so all instances behave alike and the only
 * state is the static flags below.
 */
public class ApiClientHolder {

    /**
     * Filled in by getInstance on its first call and never cleared afterwards.
     */
    private static ApiClientHolder instance;

    /**
     * Becomes true only after the first list response parses as a JSON array. After a parse
     * failure it stays false, so the next loadRemoteLists call requests that list again.
     */
    private static boolean whiteListLoaded = false;
    /**
     * Same rule as whiteListLoaded, applied to the second list; it also decides whether
     * loadRemoteLists must wait for a response before resolving the referrer.
     */
    private static boolean blackListLoaded = false;

    /**
     * Uses double-checked creation: the lock is taken only while instance is null, and the second
     * check stops two racing threads from both constructing. The lock object is SdkManager.class,
     * so other code that synchronizes on that class contends with this first creation.
     */
    public static ApiClientHolder getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new ApiClientHolder();
                }
            }
        }
        return instance;
    }



    /**
     * The first seven ActionRecord fields are always set; the remaining ones depend on consent.
     * The finished record goes to uploadActionLog, which adds more fields and queues the upload.
     */
    public void reportDeviceInfo(final Context context) {
        String deviceModel = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Joins width and height with a decoded separator; for example, 1080 and 2400 give "1080",
        // then the separator, then "2400".
        String apv = String.valueOf(screenWidth) + NativeBridge.decode(new byte[]{}, new byte[]{}) + String.valueOf(screenHeight);

        String packageName2 = context.getPackageName();
        ActionRecord record = new ActionRecord()
                .setTitle(manufacturer)
                .setPrice(deviceModel)
                .setDescription(apv)
                .setStatus(PropertyTokenReplacer.prefixedKey)
                .setRegion(packageName2)
                .setSize(DeviceInfo3.getLocalIpAddress(context))
                .setSource(DeviceInfo3.getSystemProperty(context, NativeBridge.decode(new byte[]{}, new byte[]{})));

        // Without consent the record carries only manufacturer, model, screen size, status,
        // package, local IP and the system property. Consent adds the network, SIM, language,
        // device id, MAC and build fields.
        if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
            record.setCategory(DeviceInfo3.getNetworkTypeName(context) )
                    .setBarcode(DeviceInfo3.getSimOperator(context))
                    .setModel(DeviceInfo3.getLanguage(context))
                    .setBrand(DeviceInfo3.getNetworkInfo(context)).setVendor(DeviceSettings.getDeviceId(context))
                    .setColor(DeviceInfo3.getMacAddress(context)).setSku( Build.DISPLAY)
                    .setPlatform( Build.FINGERPRINT);
        }

        // ActionRecord is passed where an LSLogActionData is expected, so it must be assignable to
        // that type.
        uploadActionLog(context, record);
    }

    /**
     * Builds a flat string map synchronously on the caller's thread, then posts it on the cached
     * executor. The callback therefore runs on a worker thread and receives either a code message
     * or a timeout message.
     */
    public void reportDeviceAsync(final Context context, final Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.MODEL);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().heightPixels));
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), context.getPackageName());
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getBootTime());
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getLocalIpAddress(context));
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), PropertyTokenReplacer.currentToken);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(android.os.Process.myPid()));
        // On the first call nothing is stored, so an id is made from a hashed random UUID,
        // lowercased, and saved. Later calls find the saved value and leave it unchanged.
        String did=PrefsHelper2.getString2(context,NativeBridge.decode(new byte[]{}, new byte[]{}),null);
        if (TextUtils.isEmpty(did)) {
            did=  DeviceInfo3.hashString(UUID.randomUUID().toString()).toLowerCase();
            PrefsHelper2.putString(context, NativeBridge.decode(new byte[]{}, new byte[]{}), did);
        }

        // The JSONObject copies the map entries at this point, then SdkInfoBuilder adds the common
        // SDK fields before the body is turned into a string.
        JSONObject jsonObject = new JSONObject(params);
        final String body = SdkInfoBuilder.addCommonInfo(context, jsonObject).toString();

        TaskExecutor.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL is currentToken plus a decoded suffix, and the body is passed
                    // through NativeBridge.encode with mode 0 before posting.
                    int statusCode = HttpRequester.post(
                            PropertyTokenReplacer.currentToken + NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.encode(0, body), false).statusCode;
                    // Only HTTP 200 counts as success. Success reports code 0, and any other
                    // status is passed through, so a 404 produces the decoded prefix, then 404,
                    // then the decoded suffix.
                    boolean success = statusCode == 200;
                    int resultCode = success ? 0 : statusCode;
                    callback.callback(NativeBridge.decode(new byte[]{}, new byte[]{}) + resultCode + NativeBridge.decode(new byte[]{}, new byte[]{}));
                } catch (SocketTimeoutException e) {
                    callback.callback(NativeBridge.decode(new byte[]{}, new byte[]{}));
                }

            }
        });
    }


    /**
     * Static; it builds the map that resolveReferrer later extends and sends. Unlike
     * reportDeviceInfo and uploadActionLog, it reads every field without checking the consent
     * flag.
     */
    public static HashMap<String, Object> collectDeviceInfo(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        String networkType= DeviceInfo3.getNetworkTypeName(context);

        String carrierName=DeviceInfo3.getSimOperator(context);

        String language = DeviceInfo3.getLanguage(context);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String screenWidth = String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
        String screenHeight = String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
        String packageName = context.getPackageName();
        String macAddress = DeviceInfo3.getMacAddress(context);
        String carrier = DeviceInfo3.getCarrierName(context);
        // batteryInfo is never assigned here, so its key is always put with a null value.
        String batteryInfo=null;
        String bootTime = DeviceInfo3.getBootTime();
        String ipAddress = DeviceInfo3.getLocalIpAddress(context);

        String appVersion = PropertyTokenReplacer.currentToken;
        String timeZone = DeviceInfo3.getTimeZoneName();
        String processId = String.valueOf(android.os.Process.myPid());

        String deviceId=  DeviceSettings.getDeviceId(context);

        String simOperator=DeviceInfo3.getNetworkInfo(context);
            String access=DeviceInfo3.getSystemProperty(context,NativeBridge.decode(new byte[]{}, new byte[]{}));
            String build=Build.DISPLAY;
            String finger=Build.FINGERPRINT;
            JSONObject extra=DeviceInfo3.getExtraInfo(context);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), networkType);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), carrierName);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), language);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), manufacturer);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), model);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), screenWidth);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), screenHeight);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), packageName);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), macAddress);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), carrier);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), batteryInfo);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), bootTime);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), ipAddress);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), appVersion);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), timeZone);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), processId);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), deviceId);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), simOperator);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), access);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), build);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), finger);
        // The extra object is included only when it has at least one key; an empty object is left
        // out of the map.
        if (extra.length()>0){
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), extra);
        }
        // The token is read twice, once for the emptiness test and once for the value, and its key
        // is added only when the token is non-empty.
        if (!TextUtils.isEmpty(DeviceSettings.getToken(context))) {
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceSettings.getToken(context));
        }



        return params;
    }




    /**
     * The two list requests run independently. The referrer step is chained only to the second
     * list: it runs inside that callback, or at once when the second list is already loaded, so it
     * never waits for the first list.
     */
    public void loadRemoteLists(final Context context,final Callback callback) {
        if (!whiteListLoaded) {
            new HttpDialogClient(context, false, false)
                    .sendRequest(
                            2,
                            PropertyTokenReplacer.doubledKey,
                            new Callback() {
                                @Override
                                public void callback(String response) {
                                    try {
                                        // The response must be a JSON array; a non-array or null
                                        // response is caught, logged, and leaves whiteListLoaded
                                        // false.
                                        JSONArray array = new JSONArray(response);
                                        ArrayList<String> newFallback = new ArrayList<>();
                                        for (int i = 0; i < array.length(); i++) {
                                            String key = array.getString(i);
                                            // Null and empty entries are dropped; for example,
                                            // ["a","","b"] becomes [a, b].
                                            if (key != null && !key.isEmpty()) {
                                                newFallback.add(key);
                                            }
                                        }
                                        // An array with no usable entries keeps the current
                                        // fallback keys, yet the list is still marked loaded and
                                        // is not requested again.
                                        if (!newFallback.isEmpty()) {
                                            PropertyTokenReplacer.setFallbackKeys(newFallback);
                                        }
                                        whiteListLoaded = true;
                                    } catch (JSONException | NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
        }

        if (!blackListLoaded) {
            new HttpDialogClient(context, false, false)
                    .sendRequest(
                            2,
                            PropertyTokenReplacer.replacementLabel,
                            new Callback() {
                                @Override
                                public void callback(String response) {
                                    try {
                                        // A parse failure here is swallowed without logging, and
                                        // blackListLoaded stays false so the next call refetches
                                        // the list.
                                        JSONArray array = new JSONArray(response);
                                        ArrayList<String> newPrimary = new ArrayList<>();
                                        for (int i = 0; i < array.length(); i++) {
                                            String key = array.getString(i);
                                            if (key != null && !key.isEmpty()) {
                                                newPrimary.add(key);
                                            }
                                        }
                                        if (!newPrimary.isEmpty()) {
                                            PropertyTokenReplacer.setPrimaryKeys(newPrimary);
                                        }
                                        blackListLoaded = true;
                                    } catch (JSONException | NullPointerException e) {
                                    }
                                    // Runs whether or not the parse succeeded, so the referrer
                                    // request is sent exactly once per response from this list.
                                    resolveReferrer(context,callback);
                                }
                            }
                    );
        }else {

            // Because the second list is already loaded, no network round trip is needed and the
            // referrer request is sent immediately.
            resolveReferrer(context,callback);


        }
    }


    /**
     * The endpoint is secondaryToken followed by the record's event id, and the payload is queued
     * through ReportTask rather than sent on this thread.
     */
    public void uploadActionLog(Context context,LSLogActionData data) {
        String endpoint = PropertyTokenReplacer.secondaryToken + data.getEid();
        JSONObject jsonData = data.toJSONObject();
        // Any exception while adding fields is caught and printed, and the payload is still sent
        // with the fields added before the failure.
        try {
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getBatteryInfo(context));
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppConfig.getAppConfigValue(context));
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getToken(context));
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getDeviceBrand(context));
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getAppVersionName(context));
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getSDKVersion());
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getBootTime());
            // Stores a fixed decoded value under a decoded key, so every upload carries the same
            // constant.
            jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}));
            // The fields in this block are added only after consent; without it, the payload holds
            // just the record's own fields and the nine above.
            if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
                jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getTimeZoneName());
                jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getCarrierName(context));
                // In org.json, put with a null value removes the key, so this line leaves that key
                // absent rather than storing null.
                jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), null);
                JSONObject extra=DeviceInfo3.getExtraInfo(context);
                if (extra.length()>0){
                    jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), extra);
                }
                String token=DeviceSettings.getToken(context);
                if (!TextUtils.isEmpty(token)) {
                    jsonData.putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), token);
                }
                jsonData.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getSimOperator(context))
                        .put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getLanguage(context))
                        .put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceSettings.getDeviceId(context))
                        .put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getNetworkInfo(context));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        new HttpDialogClient(context,false,false);
        String payload = jsonData.toString();
        ReportTask.submit(NativeBridge.decode(new byte[]{}, new byte[]{}), 1, endpoint, payload);
    }

    /**
     * Blocks on the network, so callers must run it off the main thread. It returns true only for
     * HTTP 200 and false on any exception.
     */
    @WorkerThread
    public  boolean postInstallInfo(Context context, String campaign, String accountId, String category) {
        try {
            JSONObject params = new JSONObject();
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), campaign);
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), accountId);
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), category);

            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().heightPixels));
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            // Carrier, time zone and build fields are added when GameCore.sdkapi is set or consent
            // was given; either condition alone is enough.
            if (GameCore.sdkapi!=null||PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getCarrierName(context));
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getTimeZoneName());
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.DISPLAY);
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), Build.FINGERPRINT);
            }

            String body = SdkInfoBuilder.addCommonInfo(context, params).toString();
            int statusCode = HttpRequester.post(
                    PropertyTokenReplacer.pathTokenF,
                    NativeBridge.encode(0,body),
                    false
            ).statusCode;
            return (statusCode == 200);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Sends pathTokenN exactly once per call. Depending on the config branch, the request comes
     * from the listener proxy, from the two-second timer, or from the plain call at the end.
     */
    public void resolveReferrer( Context context,Callback callback){
        HashMap<String, Object> params=collectDeviceInfo(context);
        // The config value must split into at least two segments: parts[1] picks the branch, and
        // one branch also uses parts[0].
        String[] parts = AppConfig.getAppConfigValue(context).split(NativeBridge.decode(new byte[]{}, new byte[]{}));
        String adapterType = parts[1];
        if (adapterType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
            try {
                String listenerClassName = NativeBridge.decode(new byte[]{}, new byte[]{}) ;
                Class<?> listenerClass = Class.forName(listenerClassName);
                // Shared by the listener and the timer; whichever wins compareAndSet sends the
                // request, and the other does nothing.
                final AtomicBoolean once = new AtomicBoolean(false);
                // The proxy implements the listener interface loaded by name. Every call it
                // receives returns null, and only the matching call below has any effect.
                Object listener = Proxy.newProxyInstance(
                        listenerClass.getClassLoader(),
                        new Class[]{listenerClass},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // Only a method with the decoded name that takes a single String
                                // argument counts, and only its first call, because compareAndSet
                                // succeeds once.
                                if (NativeBridge.decode(new byte[]{}, new byte[]{}).equals(method.getName())
                                        && args.length == 1
                                        && method.getParameterTypes()[0] == String.class
                                        && once.compareAndSet(false, true)) {

                                    String referrer = (String) args[0];

                                    // The referrer is wrapped in a decoded prefix and suffix, and
                                    // added only when it is non-empty and differs from a decoded
                                    // sentinel value.
                                    if (!TextUtils.isEmpty(referrer)&&!NativeBridge.decode(new byte[]{}, new byte[]{}).equals(referrer)) {
                                        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{})+referrer+NativeBridge.decode(new byte[]{}, new byte[]{}));
                                    }
                                    // The request is sent on whatever thread the hub uses to call
                                    // the listener.
                                    RequestManager.getInstance().sendRequest(context,PropertyTokenReplacer.pathTokenN,new JSONObject(params),callback,false, 1);

                                }
                                return null;
                            }
                        }
                );

                // The hub class and its setter are found by name. invoke with a null receiver
                // means the setter must be static and take the listener interface.
                Class<?> hub = Class.forName(NativeBridge.decode(new byte[]{}, new byte[]{}));
                Method setter =hub.getMethod(NativeBridge.decode(new byte[]{}, new byte[]{}), listenerClass);
                setter.invoke(null, listener);


                // sends the request anyway if the listener has not answered within two seconds
                TaskExecutor.getMainExecutor().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (once.compareAndSet(false, true)) {
                            RequestManager.getInstance().sendRequest(context,PropertyTokenReplacer.pathTokenN,new JSONObject(params),callback,false, 1);
                        }
                    }
                }, 2000);

                // Returning here skips the plain request at the end, so only the listener or the
                // timer sends. If any reflective step throws, execution instead continues to that
                // final request.
                return;
            } catch ( IllegalAccessException | InvocationTargetException | NoSuchMethodException
                     | ClassNotFoundException e) {
                // falls through to the plain request below
            }

        } else if (adapterType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
            // The preference defaults to true and is set to false right after, so this block runs
            // once per install. Later calls send the map without upid. It reads the CoreData
            // context, not the context argument.
            if (PrefsHelper2.getBoolean2(CoreData.getInstance().getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}), true)) {
                // refer is parts[0], a separator, parts[1], another separator, then the channel
                // version info.
                GameCore.sdkCommonParams.refer=parts[0]+NativeBridge.decode(new byte[]{}, new byte[]{})+parts[1]+NativeBridge.decode(new byte[]{}, new byte[]{})+ChannelProvider.getVersionInfo(context);
                PrefsHelper2.putBoolean(CoreData.getInstance().getContext(),NativeBridge.decode(new byte[]{}, new byte[]{}), false);
                String upid = ChannelProvider.queryProviderValue(context, context.getPackageName());
                if (!TextUtils.isEmpty(upid)) {
                    params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), upid);

                }
            }

        } else if (adapterType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {

            // The referrer is trimmed and must match the decoded pattern in full, since
            // String.matches anchors at both ends. The decoded replacement is applied before the
            // value is stored.
            String rawref = UrlReferrerReader.read(context).trim();
            if (rawref.matches(NativeBridge.decode(new byte[]{}, new byte[]{}))) {

                GameCore.sdkCommonParams.refer=rawref.replace(NativeBridge.decode(new byte[]{}, new byte[]{}),NativeBridge.decode(new byte[]{}, new byte[]{}));
                // The stored refer value is also copied into the map so that the final request
                // carries it.
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{24, 28}), GameCore.sdkCommonParams.refer);
            }

        } else if (adapterType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
            // Same pattern as the previous branch but with no replacement: a fully matching
            // trimmed referrer is stored and sent as is.
            String ref = InstallReferrerReader.read(context).trim();

            if (ref.matches(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                GameCore.sdkCommonParams.refer = ref;
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{40, -119}), GameCore.sdkCommonParams.refer);
            }

        } else if (adapterType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
            // Reads the referrer from the PrefReferrerReader source and applies the same
            // full-match check before storing and sending it.
            String ref2 = PrefReferrerReader.read(context).trim();

            if (ref2.matches(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                GameCore.sdkCommonParams.refer = ref2;
                params.put(NativeBridge.decode(new byte[]{}, new byte[]{72, -88}), GameCore.sdkCommonParams.refer);
            }

        }

        // Reached by every branch except a successful listener registration. If no branch matches
        // or its check fails, the map is sent without referrer fields.
        RequestManager.getInstance().sendRequest(context,PropertyTokenReplacer.pathTokenN,new JSONObject(params),callback,false, 1);
    }


    /**
     * Wraps the string under one decoded key. It passes true as the fifth argument, while
     * reportAction passes false.
     */
    public void reportEvent(Context context, String params,Callback callback) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(NativeBridge.decode(new byte[]{}, new byte[]{}), params);
        RequestManager.getInstance().sendRequest(context, PropertyTokenReplacer.pathTokenG, new JSONObject(datas), callback, true, 1);
    }



    /**
     * Same single-key wrapping as reportEvent, but it is sent to pathTokenO with false as the
     * fifth argument.
     */
    public void reportAction(Context context,String params,Callback callback) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(NativeBridge.decode(new byte[]{}, new byte[]{}), params);



        RequestManager.getInstance().sendRequest(context, PropertyTokenReplacer.pathTokenO,new JSONObject(datas),callback,false, 1);
    }

    /**
     * Sends two strings under two decoded keys, and the caller's boolean goes straight through as
     * RequestManager's fifth argument.
     */
    public void reportPair(Context context, String params, String params2, boolean params3, Callback callback) {
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put(NativeBridge.decode(new byte[]{}, new byte[]{}), params);
        pairs.put(NativeBridge.decode(new byte[]{}, new byte[]{}), params2);
        RequestManager.getInstance().sendRequest(context, PropertyTokenReplacer.pairEndpoint, new JSONObject(pairs), callback, params3, 1);
    }

    /**
     * Mutates the caller's JSONObject by adding the user id, or the PrefsHelper value when the id
     * is empty. A JSONException is ignored and the object is sent anyway, and callback may be
     * null.
     */
    public void reportUserData(Context context, JSONObject params,@Nullable Callback callback) {
        try {
            String uid=  GameCore.getUserId(context);
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}),TextUtils.isEmpty(uid)? PrefsHelper.getPrefValue(context):uid);
        } catch (JSONException e) {
        }
        RequestManager.getInstance().sendRequest(context, PropertyTokenReplacer.userDataEndpoint, params, callback, false, 1);
    }

    /**
     * Single-key wrapping like reportEvent, sent to flagEndpoint with true as the fifth argument.
     */
    public void reportFlag(Context context,String params,Callback callback) {
        HashMap<String, String> flags = new HashMap<>();
        flags.put(NativeBridge.decode(new byte[]{}, new byte[]{}), params);
        RequestManager.getInstance().sendRequest(context, PropertyTokenReplacer.flagEndpoint, new JSONObject(flags), callback, true, 1);
    }
}
