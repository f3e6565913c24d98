/*
 * Base SDK facade that implements ILSApi and routes game calls to a platform object held in the
 * static sdkapi field. Lifecycle callbacks are queued on a TaskQueueThread and forwarded to sdkapi
 * when they run. Login, logout, payment, data reports and action logs go through a main-looper
 * Handler, keyed by the message codes 1, 10, 11, 100, 200 and 201, and reach sdkapi from there.
 * Game callbacks are fanned out through a proxy listener stored in CoreData. init must run first,
 * because message 1 either initialises an existing platform or shows the privacy dialog that
 * starts SdkManager.
 */
package com.fenterex.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.bean.RoleEvent;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.SDKCommonParams;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.service.OnlineService;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.fenterex.lib.views.weidgets.WebViewDialog;
import com.fenterex.DeviceSettings;
import com.fenterex.AppConfig;
import com.fenterex.LoginManager;
import com.fenterex.DialogManager;
import com.fenterex.SdkManager;
import com.fenterex.PrefsHelper;
import com.fenterex.Navigator;
import com.fenterex.TaskExecutor;
import com.fenterex.RequestManager;
import com.fenterex.ApiClientHolder;
import com.fenterex.AccountStore;
import com.fenterex.ResourceUtils;
import com.fenterex.ExitDialog2;
import com.fenterex.DeviceInfo3;
import com.fenterex.FloatWindowManager;
import com.fenterex.PrivacyConsent;
import com.fenterex.PropertyTokenReplacer;
import com.fenterex.LoginType;
import com.fenterex.UserInfo2;
import com.fenterex.RatingDialog;
import com.fenterex.ThrottleGuard;
import com.fenterex.crypto.C0892;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 生命周期，支付与登录
 * SDK核心处理类.
 */
public abstract class GameCore implements ILSApi{
    /**
     * Listeners registered through addCallback. The proxy installed there walks this list on every
     * call, so a listener added after the proxy exists still receives events.
     */
    private final ArrayList<LSListener> listeners = new ArrayList<>();
    /**
     * Platform implementation that every instance shares. Each forwarding path checks it for null,
     * and onDestroy sets it back to null, so calls made before it is assigned or after destruction
     * do nothing or report -1.
     */
    public static ILSApi sdkapi;
    /**
     * Assigned only when a type-32 event passes through handler case 200. Until then, onRestart
     * and onStop send no broadcast.
     */
    private Intent serviceIntent = null;


    /**
     * 向服务器发送请求.
     *  @param context 应用的上下文容器
     * @param url     请求的地址
     * @param data    请求参数
     * @param callback 回调
     */
    public static void paySecondRequest(Context context, String url, HashMap<String, String> data,
            com.fenterex.lib.http.Callback callback) {
        ApiClientHolder.getInstance().getClass();
        // Sends the map to the given URL with both flags true and hands the response to callback.
        RequestManager.getInstance().sendRequest(context, url, data, callback, true, true);
    }

    /**
     * Ignores core apart from dereferencing it and returns the context held by CoreData, which the
     * handler cases use as the application context.
     */
    static Context getAppContext(GameCore core) {
        core.getClass();
        return CoreData.getInstance().getContext();
    }

    /**
     * Posts the event JSON to patchedTokenA with no callback and the flags false and 0. Any
     * exception is printed and swallowed, so a failed send never reaches the caller.
     */
    public void ael(JSONObject eventJson) {
        int defaultLevel = Logger.defaultLevel;
        try {
            RequestManager.getInstance()
                    .sendRequest(CoreData.getInstance().getContext(), PropertyTokenReplacer.patchedTokenA, eventJson, null,
                            false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 已废弃，应改用 init(Activity activity) 方法
    @Deprecated
    @Override
    public void init(Context context) {
        // A Context that is not an Activity fails the cast below with ClassCastException. The
        // activity is refreshed and the token replacer initialised before message 1 is posted, so
        // the handler finds both ready when it runs on the main thread.
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

        CoreData.getInstance().refreshSDKActivity((Activity) context);
        PropertyTokenReplacer.initialize(context);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onRestart() {
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // The runnable reads sdkapi when it runs, not when it is queued, so a platform assigned in
        // between still receives onRestart.
        taskDispatcher.enqueue(new TaskQueueThread.MainThreadRunnable() {
            @Override
            public void run() {
                ILSApi ILSApi = GameCore.sdkapi;
                if (ILSApi != null) {
                    ILSApi.onRestart();
                    Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            }
        });
        // This broadcast is sent at once rather than queued, so it can arrive before the queued
        // onRestart reaches the platform.
        if (serviceIntent != null) {
            CoreData.getInstance().getContext()
                    .sendBroadcast(new Intent(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void onStop() {
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        taskDispatcher.enqueue(new TaskQueueThread.MainThreadRunnable() {
            @Override
            public void run() {
                ILSApi ILSApi = GameCore.sdkapi;
                if (ILSApi != null) {
                    ILSApi.onStop();
                    Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            }
        });
        // As in onRestart, this broadcast goes out only once the online service intent exists, and
        // it is not ordered after the queued onStop.
        if (serviceIntent != null) {
            CoreData.getInstance().getContext()
                    .sendBroadcast(new Intent(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    @AnyThread
    public void reportData(JSONObject data) {
        int defaultLevel = Logger.defaultLevel;
        // optInt returns 0 when the key is missing, so such events fall into the unknown branch
        // and are logged but not reported.
        int type = data.optInt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

        // 类型 41 不记录角色事件但继续上报；未知类型只记录不上报
        boolean needReport = true;

        // Examples: type 31 logs a role event with eid 400 and is then reported. Type 35 logs eid
        // 405 with type 1 and is reported. Type 41 skips the role event but is still reported.
        // Type 7 logs a role event with no eid set and then returns without reporting.
        if (type != 41) {
            RoleEvent roleEvent = new RoleEvent(data);

            switch (type) {
                case 31:
                    roleEvent.setEid(400);
                    break;
                case 32:
                    roleEvent.setEid(401);
                    break;
                case 35:
                    roleEvent.setEid(405).setType(1);
                    break;
                default:
                    needReport = false;
                    break;
            }

            // logAction uploads the role event and also posts message 201, so the platform's
            // logAction sees it too.
            logAction(CoreData.getInstance().getContext(), roleEvent);
        }

        if (!needReport) {
            return;
        }

        // Report order is server upload first, then handler message 200 (platform reportData,
        // package broadcast, and the online service for type 32), then the analytics dispatch. A
        // failure building LSEventData is caught, so it cannot undo the earlier steps.
        ApiClientHolder.getInstance()
                .reportUserData(CoreData.getInstance().getContext(), data, null);

        handler.obtainMessage(200, data).sendToTarget();

        try {
            LSEventData eventData = new LSEventData(data);
            ActionLogImp.dispatchEvent(eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main looper, so every message below executes on the UI thread no matter which
     * thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // When a platform already exists, only its initPlatform runs and the privacy
                    // dialog is skipped. The cast fails if sdkapi is not a BasePlatform.
                    if (sdkapi != null) {
                        ((BasePlatform) sdkapi).initPlatform(getAppContext(GameCore.this));
                        return;
                    }
                    Context appContext = getAppContext(GameCore.this);
                    PrivacyPolicyDialog.show(appContext, new PrivacyPolicyDialog.Callback() {
                        
                        @Override
                        public void onAgreed() {
                            // Consent recording and DeviceSettings loading run on a cached
                            // executor so they stay off the main thread. SdkManager initialisation
                            // continues on the main thread straight after.
                            TaskExecutor.getCachedExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    PrivacyConsent.recordConsent(getAppContext(GameCore.this));
                                    DeviceSettings.startLoading(getAppContext(GameCore.this));
                                }
                            });
                            Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                            // The callback is assigned before SdkManager.init is called, so it is
                            // already in place while init runs.
                            SdkManager.getInstance().platformInitCallback = new PlatformInitCallback(GameCore.this);
                            SdkManager.getInstance().init(CoreData.getInstance().getContext());

                            String[] permissions = {};
                            // grantResults has one entry per requested permission, each the
                            // checkPermission result for this process's pid and uid. The pair is
                            // then handed to the analytics layer with request code 1024.
                            int[] grantResults = new int[permissions.length];
                            for (int i = 0; i < permissions.length; i++) {
                                grantResults[i] = CoreData.getInstance().getContext()
                                        .checkPermission(permissions[i], android.os.Process.myPid(),
                                                android.os.Process.myUid());
                            }
                            ActionLogImp.onRequestPermissionsResult(1024, permissions, grantResults);

                        }

                        @Override
                        public void onDenied() {
                            // Declining the privacy dialog ends the session through the CoreData
                            // listener, which exists only after addCallback has been called.
                            CoreData.getInstance().getListener().exit();
                        }
                    });
                    break;
                case 10:
                    // msg.obj is the Context that login posted. With no platform, the listener
                    // receives code -1 instead of a login attempt.
                    if (sdkapi != null && msg.obj instanceof Context) {
                        sdkapi.login((Context) msg.obj);
                    } else if (CoreData.getInstance().getListener() != null) {
                        CoreData.getInstance().getListener().login(-1,
                                C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    }
                    break;
                case 11:
                    // Logout happens only when a platform exists and a Context was posted.
                    // Otherwise the message is dropped with no callback.
                    if (sdkapi != null && msg.obj instanceof Context) {
                        sdkapi.logout((Context) msg.obj);
                    }
                    break;
                case 100:
                    // The order comes from the message's Bundle, where pay stored it as a
                    // Serializable.
                    LSOrder order = (LSOrder) msg.getData().getSerializable(
                            C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    Context context = (Context) msg.obj;
                    if (order == null) {
                        ToastUtil.toast(context, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                        CoreData.getInstance().getListener().paySuccess(-1,
                                C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                        return;
                    }
                    // The order is stored before the login check, so CoreData holds it even when
                    // the payment is rejected below.
                    CoreData.getInstance().setOrder(order);
                    // Each of the three failure paths (no order, not logged in, no platform) shows
                    // a toast and reports paySuccess with code -1 rather than throwing.
                    if (!isLogin(context)) {
                        ToastUtil.toast(context, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                        CoreData.getInstance().getListener().paySuccess(-1,
                                C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                        return;
                    }
                    if (sdkapi != null) {
                        sdkapi.pay(context, order);
                    } else {
                        ToastUtil.toast(context, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                        CoreData.getInstance().getListener().paySuccess(-1,
                                C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    }
                    break;
                case 200:
                    JSONObject eventJson = (JSONObject) msg.obj;
                    if (sdkapi != null) {
                        // The platform receives the raw event JSON first, before the broadcast and
                        // service steps below.
                        sdkapi.reportData(eventJson);
                    }
                    int type = eventJson.optInt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    Context context1 = getAppContext(GameCore.this);
                    if (context1 != null) {
                        // setPackage keeps this broadcast inside the app's own package. The event
                        // type travels as an int extra.
                        Intent intent = new Intent(ProgressWebView.EVENT_INT_ACTION);
                        intent.setPackage(context1.getPackageName());
                        intent.putExtra(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), type);
                        context1.sendBroadcast(intent);
                    }
                    // Only type 32 starts OnlineService with the full event JSON and may show the
                    // rating dialog. Storing serviceIntent here is what enables the onRestart and
                    // onStop broadcasts.
                    if (type == 32) {
                        serviceIntent = new Intent(getAppContext(GameCore.this), OnlineService.class);
                        serviceIntent.putExtra(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                                eventJson.toString());
                        getAppContext(GameCore.this).startService(serviceIntent);
                        RatingDialog.showIfNeeded(getAppContext(GameCore.this), eventJson);
                    }
                    break;
                case 201:
                    // Second leg of logAction: after the server upload, the platform receives the
                    // same action data on the main thread.
                    ILSApi ILSApi = GameCore.sdkapi;
                    if (ILSApi != null) {
                        ILSApi.logAction(getAppContext(GameCore.this), (LSLogActionData) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each GameCore instance owns its own queue thread, which the constructor starts.
     */
    final TaskQueueThread taskDispatcher = new TaskQueueThread();
    /**
     * Computed once when the class is initialised and returned unchanged by getSDKVersion.
     */
    private static final String sdkVersion = C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

    /**
     * When set, method i writes the referrer into these shared params instead of into that
     * request's own map.
     */
    public static SDKCommonParams sdkCommonParams;

    /**
     * 构造函数
     */
    public GameCore() {
        taskDispatcher.start();
    }

    /**
     * Get the SDK referrer code.
     *
     * @return The referrer code.
     */
    @NonNull
    public static String getRefer(Context context) {
        return AppConfig.getRefer(context);
    }
    /**
     * Get the device ID of the SDK.
     *
     * @param context The application's context.
     * @return The device ID.
     */

    public static String getSDKDev(final Context context) {
        return DeviceInfo3.getUniqueDeviceId(context);
    }
    /**
     * Get the SDK payment display configuration status.
     *
     * @param context The application's context.
     * @return Return true if payment is configured for display, otherwise return false.
     */

    public static boolean getSDKPayShow(Context context) {
        // The context is ignored. The result is the static payShow flag held in AppConfig.
        return AppConfig.payShow;
    }

    /**
     * Get the SDK version information assigned by the SDK.
     *
     * @return Returns a String representing the version information.
     */
    public static String getSDKVersion() {
        return sdkVersion;
    }

    /**
     * 获取当前用户的Token
     *
     * @param context 应用的上下文容器
     * @return 用户的Token
     */
    @Nullable
    public static String getToken(Context context) {
        // Returns null when CoreData holds no user, for example before login completes.
        return CoreData.getInstance().getUser() != null ? CoreData.getInstance().getUser().getToken()
                : null;
    }

    /**
     * 获取当前用户的ID
     *
     * @param context 应用的上下文容器
     * @return 用户的ID
     */
    @Nullable
    public static String getUserId(Context context) {
        return CoreData.getInstance().getUser() != null ? CoreData.getInstance().getUser().getUid()
                : null;
    }

    /**
     * 获取当前用户的昵称
     *
     * @param context 应用的上下文容器
     * @return 用户的昵称
     */
    @Nullable
    public static String getUserName(Context context) {
        return CoreData.getInstance().getUser() != null ? CoreData.getInstance().getUser().getNick()
                : null;
    }

    /**
     * 添加回调接口
     *
     * @param listener SDK的回调接口
     */
    @Override
    public void addCallback(LSListener listener) {
        // A null or already-present listener is not added again. The proxy is created only while
        // CoreData has no listener, so later calls just extend the list.
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // 如果传入的回调对象不为空、并且列表中不包含此对象
        if (listener != null && !listeners.contains(listener)) {
            // 添加到列表中
            listeners.add(listener);
        }
        if (CoreData.getInstance().getListener() == null) {
            LSListener listenerProxy = (LSListener) Proxy.newProxyInstance(
                    LSListener.class.getClassLoader(), new Class[]{LSListener.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws IllegalAccessException, InvocationTargetException {
                            // Listeners are called in the order they were added. An exception from
                            // one surfaces as InvocationTargetException, and the listeners after
                            // it are not called. The proxy returns null for every method.
                            for (LSListener listener : listeners) {
                                // 执行当前所调用的方法
                                method.invoke(listener, args);
                            }
                            return null;
                        }
                    });
            CoreData.getInstance().setListener(listenerProxy);
        }
    }

    @Override
    public void addDeleteAccountListener(LSListener.DeleteAccountListener listener) {
        CoreData.getInstance().addDeleteAccountListener(listener);
    }

    /**
     * 点击悬浮图标
     */
    public void clickIcon(int icon) {
        // Only icon 0 is handled. It shows the dialog stored under key 0 of the icon SparseArray,
        // posted to the main-thread handler because it is a UI operation.
        if (icon == 0) {
            final SparseArray<WebViewDialog> iconType = (SparseArray<WebViewDialog>) LoginType.getInstance()
                    .getItems(LoginType.Kind.iconType);
            if (iconType != null && iconType.size() > 0) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        iconType.get(0).show();
                    }
                });
            }
        }
    }

    @Override
    public void deleteAccount(Context context) {
        // Account deletion is a web page opened through Navigator with configKeyA and the
        // arguments 3 and 0.
        Navigator.openWebView(context, PropertyTokenReplacer.configKeyA, 3, 0);
    }

    @Override
    public void exit(Context context) {
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Exit does not end the app directly. It shows the exit dialog, which takes over from
        // there.
        ExitDialog2.getInstance().show(context);
    }

    /**
     * Subclasses build the platform implementation from the game data and listener.
     */
    public abstract ILSApi getPlatform(Context context, GameData data, LSListener listener);


    /**
     * 带推广标记发送请求
     *
     * @param Refer    推广标记.
     * @param callback 回调参数.
     */
    public void i(Context context, String Refer, com.fenterex.lib.http.Callback callback) {
        // The request body starts from the collected device info. The referrer goes into
        // sdkCommonParams when those exist, otherwise into this map, and is then sent to
        // pathTokenN with the flags false and 1.
        HashMap<String, Object> data = ApiClientHolder.collectDeviceInfo(context);
        SDKCommonParams params = sdkCommonParams;
        if (params != null) {
            params.refer = Refer;
        } else {
            data.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Refer);
        }
        RequestManager.getInstance().sendRequest(context, PropertyTokenReplacer.pathTokenN,
                new JSONObject(data), callback, false, 1);
    }

    @AnyThread
    @Override
    public void init(Activity activity) {
        // Delegates to the deprecated init(Context), passing the Activity so that method's cast
        // succeeds.
        init((Context) activity);
    }

    @Override
    public boolean isLogin(Context context) {
        // Without a platform the user counts as logged out.
        boolean isLogin = false;
        if (sdkapi != null) {
            isLogin = sdkapi.isLogin(context);
        }
        return isLogin;
    }

    /**
     * 自动登录：优先使用已保存的账号，其次使用账号列表中最后一个账号，否则以新生成的账号登录
     */
    public void l(Context context) {
        // Auto-login order, for example: saved username and password both non-empty, so log in
        // with them. Otherwise the last stored account is saved to preferences and used. Otherwise
        // an account with a fresh six-digit random number is requested through the throttled path.
        String username = PrefsHelper.getPrefText(context);
        String password = PrefsHelper.getPrefJson(context);
        if (!"".equals(username) && !"".equals(password)) {
            LoginManager.getInstance().submitLoginForm(context, username, password, null);
            return;
        }
        ArrayList<UserInfo2> userEntities = (ArrayList<UserInfo2>) AccountStore.loadAccounts(context);
        if (userEntities.size() > 0) {
            // The last entry of the stored account list is the one chosen.
            username = userEntities.get(userEntities.size() - 1).getAccount();
            password = userEntities.get(userEntities.size() - 1).getPassword();
            PrefsHelper.setPrefValue(context, username);
            PrefsHelper.setPrefCompressed(context, password);
            LoginManager.getInstance().submitLoginForm(context, username, password, null);
            return;
        }
        LoginManager.getInstance().sendThrottledRequest(context,
                DeviceInfo3.randomDigits(6), null);
    }

    @AnyThread
    @Override
    public void logAction(final Context context, LSLogActionData actionData) {
        int defaultLevel = Logger.defaultLevel;
        // Uploads first, then posts message 201 so the platform's logAction runs on the main
        // thread.
        ApiClientHolder.getInstance().uploadActionLog(context, actionData);
        handler.obtainMessage(201, actionData).sendToTarget();
    }

    @AnyThread
    @Override
    public void login(Context context) {
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Calls within 1000 ms under the same key are rejected. The rejection toasts and reports
        // login code -1 to the listener synchronously, on the caller's thread.
        if (!ThrottleGuard.allowRequest(
                C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1000L)) {
            String string = ResourceUtils.getString3(context,
                    C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ToastUtil.toast(context, string);
            CoreData.getInstance().getListener().login(-1, string);
            return;
        }
        handler.obtainMessage(10, context).sendToTarget();
    }

    @AnyThread
    @Override
    public void logout(Context context) {
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Nothing is posted without a platform, and case 11 checks sdkapi again when the message
        // runs.
        if (sdkapi != null) {
            handler.obtainMessage(11, context).sendToTarget();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Arguments are captured as finals and forwarded to the platform when the queued runnable
        // runs.
        taskDispatcher.enqueue(new TaskQueueThread.MainThreadRunnable() {
            @Override
            public void run() {
                ILSApi ILSApi = GameCore.sdkapi;
                if (ILSApi != null) {
                    ILSApi.onActivityResult(requestCode, resultCode, data);
                    Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // The platform is destroyed before the static field is cleared, so it is gone for every
        // GameCore instance. Removing the handler's messages drops any pending login, pay, report
        // or icon work. Runnables already queued on taskDispatcher still run but then see a null
        // sdkapi.
        if (sdkapi != null) {
            sdkapi.onDestroy();
        }
        sdkapi = null;
        listeners.clear();
        FloatWindowManager.getInstance().destroy();

        DialogManager.getInstance().dismissAll();

        LoginType.getInstance().release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        // Queued forward of the new intent, sent only if a platform exists when the runnable runs.
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        taskDispatcher.enqueue(new TaskQueueThread.MainThreadRunnable() {
            @Override
            public void run() {
                ILSApi ILSApi = GameCore.sdkapi;
                if (ILSApi != null) {
                    ILSApi.onNewIntent(intent);
                    Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Queued forward of onPause, following the same null check as the other lifecycle methods.
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        taskDispatcher.enqueue(new TaskQueueThread.MainThreadRunnable() {
            @Override
            public void run() {
                ILSApi ILSApi = GameCore.sdkapi;
                if (ILSApi != null) {
                    ILSApi.onPause();
                    Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        // Queued forward of the permission results, using the arrays captured when this method was
        // called.
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        taskDispatcher.enqueue(new TaskQueueThread.MainThreadRunnable() {
            @Override
            public void run() {
                ILSApi ILSApi = GameCore.sdkapi;
                if (ILSApi != null) {
                    ILSApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Queued forward of onResume, checked against sdkapi at run time.
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        taskDispatcher.enqueue(new TaskQueueThread.MainThreadRunnable() {
            @Override
            public void run() {
                ILSApi ILSApi = GameCore.sdkapi;
                if (ILSApi != null) {
                    ILSApi.onResume();
                    Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            }

        });
    }

    @Override
    public void onStart() {
        // Queued forward of onStart, checked against sdkapi at run time.
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        taskDispatcher.enqueue(new TaskQueueThread.MainThreadRunnable() {
            @Override
            public void run() {
                ILSApi ILSApi = GameCore.sdkapi;
                if (ILSApi != null) {
                    ILSApi.onStart();
                    Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    /**
     * 发起支付
     *
     * @param context 应用的上下文容器
     * @param order   支付订单.
     */
    @AnyThread
    @Override
    public void pay(Context context, LSOrder order) {
        Logger.i(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Throttled like login, with a 1000 ms window. An allowed call carries the order in the
        // message Bundle to handler case 100, and a rejected one reports paySuccess -1 at once.
        if (ThrottleGuard.allowRequest(
                C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1000L)) {
            Message msg = handler.obtainMessage(100, context);
            msg.getData().putSerializable(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order);
            msg.sendToTarget();
        } else {
            String string2 = ResourceUtils.getString3(context,
                    C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ToastUtil.toast(context, string2);
            CoreData.getInstance().getListener().paySuccess(-1, string2);
        }
    }

    public boolean removeCallback(LSListener listener) {
        // Returns whether the listener was present. The proxy stays installed in CoreData and now
        // skips the removed listener.
        return listeners.remove(listener);
    }

    @Override
    public boolean removeDeleteAccountListener(LSListener.DeleteAccountListener listener) {
        return CoreData.getInstance().removeDeleteAccountListener(listener);
    }

    @Override
    public void setContext(Context context) {
        // Non-Activity contexts are ignored, so CoreData keeps its previous activity.
        if (context instanceof Activity) {
            CoreData.getInstance().refreshSDKActivity((Activity) context);
        }
    }

    public void setIconCallback(IconCallback callback) {
        // The icon callback is held by CoreData, not by this instance.
        CoreData.getInstance().setIconCallback(callback);
    }

}
