/*
 * Static entry point that a game calls for setup, Android lifecycle forwarding, login, payment,
 * exit and identity checks, all backed by one shared platform object held in instance. Startup
 * runs onApplicationCreate, then init(Context, callback), which builds GalvolinController, picks
 * this class or a reflected proxy subclass, and starts a VersionCheckThread. That thread's
 * callback marks init as succeeded and runs privacyProcessor, whose PrivacyAllowedEvent reaches
 * the handler registered in init, which finally reports SUCCESS to the game's callback. Most
 * static methods forward to instance or dispatch events on the controller's EventManager inside a
 * try block, so calls made before init or after release are logged and dropped. Login can be held
 * back until a permission result with request code 1000 arrives, and tempLoginHandler carries the
 * pending handler across that gap.
 */
package com.galvolin.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import config.AppIdentity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.EventManager;
import com.galvolin.engine.manager.impl.GaveGamePaymentManagerImpl;
import com.galvolin.engine.manager.impl.ToolBarManagerImpl;
import com.galvolin.engine.manager.impl.UserManagerImpl;
import com.galvolin.entity.Track;
import com.galvolin.entity.User;
import com.galvolin.event.CheckUserTypeEvent;
import com.galvolin.event.ExitEvent;
import com.galvolin.event.Handle;
import com.galvolin.event.IdentityEvent;
import com.galvolin.event.PrivacyAllowedEvent;
import com.galvolin.event.exevent.ActivityBackPressedEvent;
import com.galvolin.event.exevent.ActivityConfigurationChangedEvent;
import com.galvolin.event.exevent.ActivityNewIntentEvent;
import com.galvolin.event.exevent.ActivityOnWindowFocusChangedEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityRequestPermissionsResultEvent;
import com.galvolin.event.exevent.ActivityRestartEvent;
import com.galvolin.event.exevent.ActivityResultEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStartEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.CheckUserTypeHandler;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.ExceptionManager;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.ShareManager;
import com.galvolin.manager.ToolBarManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.manager.UserManager;
import com.galvolin.network.CheckAdultRequest;
import com.galvolin.network.CheckGuestRequest;
import com.galvolin.network.CheckUserCouponRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.ui.ExitDialog;
import com.galvolin.ui.PermissionSetActivity;
import com.galvolin.ui.PermissionTipsPopup;
import com.galvolin.ui.PrivacyActivity;
import com.galvolin.ui.user.OpenCouponInfoWebActivity;
import com.galvolin.utils.Debug;
import com.galvolin.utils.DynamicConfig;
import com.galvolin.utils.NotProguard;
import com.galvolin.utils.PackConfig;
import com.galvolin.utils.TR;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclasses replace the protected hooks (checkAdult, createManager, customerService,
 * deleteUser, doExit, requestPermission) while the static API stays the same.
 */
public class GalvolinPlatform implements NotProguard {

    /**
     * Set by init(GalvolinRunConfig, ...) and cleared by release(). It may hold a sdkproxy
     * subclass rather than this class.
     */
    protected static GalvolinPlatform instance = null;
    /**
     * Configuration read from XML in init(Context, ...); extraSDK, isSupportSubscribe and the
     * extra permission map are all looked up here.
     */
    protected final GalvolinRunConfig staticConfig;
    /**
     * The three managers are assigned in createManager during construction; the static login,
     * payment and toolbar calls reach them through instance.
     */
    protected UserManager userManager;
    protected PaymentManager paymentManager;
    protected ToolBarManager toolbarManager;
    protected PlatformInitCompleteCallback callback;
    //during the login process, the player requires to agree to permissions due to some special reasons
    private UserLoginHandler tempLoginHandler = null;

    /**
     * Managers are created here, so GalvolinController must already be initialised: createManager
     * reads its context.
     */
    protected GalvolinPlatform(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
        this.callback = callback;
        this.staticConfig = config;

        // Runs last, so staticConfig and callback are already set when a subclass's createManager
        // override reads them; that subclass's own field initialisers have not run yet at this
        // point.
        createManager();
    }

    /**
     * The handler is registered before the dispatch so it can receive this same event; no server
     * request is made on this path.
     */
    public static void CheckUserType(Activity activity, CheckUserTypeHandler handler) {
        try {
            if (handler != null) GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
            GalvolinController.getInstance().getEventManager().dispatchEvent(new CheckUserTypeEvent(2, -1, null));
        } catch (Exception e) {
            Debug.e(e);
        }
    }

    /**
     * Registers the handler first, then runs checkAdult with source "CP". The base checkAdult
     * answers at once with an identity close event carrying code -1, and a proxy subclass can
     * replace it. A null instance before init throws inside the try and is only logged.
     */
    public static void Identity(Activity activity, IdentityHandler handler) {
        try {
            if (handler != null) GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
            instance.checkAdult(activity, "CP", null);
        } catch (Exception e) {
            Debug.e(e);
        }
    }

    /**
     * Asks the server how many coupons the active user holds for the given game user and server,
     * and reports count > 0 to the listener. With no logged-in user it shows a toast and returns
     * without calling the listener. A request failure or a response without coupon_count also
     * leaves the listener uncalled.
     */
    public static void checkCoupon(String gameUserId, String serverId, CheckCouponRequestListener checkCouponRequestListener) {
        try {
            Debug.i("checkCoupon");
            User user = GalvolinController.getInstance().getUserSession().getActiveUser();
            if (user == null) {
                Toast.makeText(GalvolinController.getApplicationContext(), "请登录后操作", Toast.LENGTH_LONG).show();
                return;
            }
            new CheckUserCouponRequest(user.getUserId(), user.getToken(), gameUserId, serverId) {
                @Override
                protected void onFailure(int statusCode, String errMsg) {
                    Debug.e(errMsg);
                }

                @Override
                protected void onSuccess(JSONObject result) {
                    try {
                        // Example: coupon_count 3 gives onSuccess(true), while 0 or a negative
                        // count gives onSuccess(false).
                        if (result.getInt("coupon_count") > 0) {
                            checkCouponRequestListener.onSuccess(true);
                        } else {
                            checkCouponRequestListener.onSuccess(false);
                        }
                    } catch (JSONException e) {
                        Debug.e("CheckCouponRequest JSONException: " + e.getMessage());
                        Toast.makeText(GalvolinController.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }.connect();
        } catch (Exception e) {
            Debug.e("checkCoupon");
            Debug.e(e);
        }
    }

    /**
     * 检查文件是否存在
     */
    private boolean checkDownloadFilePath(String url) {
        //设置文件下载位置
        String filePath = Environment.getExternalStorageDirectory() + "/Download/" + url.substring(url.lastIndexOf("/") + 1);
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Registers the handler, then shows the exit dialog through doExit; the handler later receives
     * ExitEvent 0 on confirm or 1 on cancel.
     */
    public static void exit(Activity activity, ExitHandler handler) {
        try {
            if (handler != null) GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
            instance.doExit(activity);
        } catch (Exception e) {
            Debug.e("exit");
            Debug.e(e);
        }
    }

    /**
     * Returns null when the controller is not initialised, because the exception is caught and
     * logged.
     */
    public static String getAppID() {
        String ret = null;
        try {
            ret = GalvolinController.getInstance().getAppId();
            Debug.i("GaveGamePlatform", "getAppID : " + ret);
        } catch (Exception e) {
            Debug.e("getAppID");
            Debug.e(e);
        }
        return ret;
    }

    /**
     * Same null fallback as getAppID, but logged as a warning; the value is logged even when it is
     * null.
     */
    public static String getChannel() {
        String ret = null;
        try {
            ret = GalvolinController.getInstance().getChannelId();
        } catch (Exception e) {
            Debug.w("getChannelID");
            Debug.w(e);
        }
        Debug.i("GaveGamePlatform", "getChannelID: " + ret);
        return ret;
    }

    public static String getChannelID() {
        return getChannel();
    }

    /**
     * Unlike the static wrappers, which read instance directly and swallow the resulting
     * exception, this throws when init has not run or release has cleared it.
     */
    public static GalvolinPlatform getInstance() {
        if (instance == null) {
            Debug.e("Platform", "GaveGamePlatform has not init");
            throw new RuntimeException("Cannot get GaveGamePlatform instance.");
        }
        return instance;
    }

    /**
     * The context must be an Activity because it is cast for setCurrentActivity; any other context
     * throws ClassCastException, which lands in the catch and reports INIT_FAILED. Success is not
     * reported here. It is reported later by the PrivacyAllowedEvent handler, after the version
     * check and privacy step.
     */
    public static void init(Context context, final PlatformInitCompleteCallback callback) {
        try {
            final GalvolinRunConfig config = GalvolinRunConfig.initFromXML(context);

            // Must come first, since every later GalvolinController.getInstance() call depends on
            // it.
            GalvolinController.init(config);
            GalvolinController.getInstance().getSystemInfo().normalInfoInit(context);

            // Sent before the platform object exists; reportTrackEvents only needs the controller.
            reportTrackEvents(Track.EVENTS_INIT, null);
            GalvolinController.getInstance().getActivityManager().setCurrentActivity((Activity) context);

            // Creates instance and starts the background version check; reflection failures from a
            // bad extraSDK propagate into the catch below.
            init(config, callback);

            // The two handlers below continue startup when permission results and privacy consent
            // arrive through the controller's EventManager.
            GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
                @Handle(ActivityRequestPermissionsResultEvent.class)
                private void onActivityRequestPermissions(ActivityRequestPermissionsResultEvent activityRequestPermissionsResultEvent) {
                    Debug.i("In SDK: onActivityRequestPermissionsResult");
                    String[] permissions = activityRequestPermissionsResultEvent.getPermissions();
                    try {
                        switch (activityRequestPermissionsResultEvent.getRequestCode()) {
                            // Only request code 1000 updates the permission state, hides the tips
                            // popup and may replay a held login with the saved handler; other
                            // codes go straight to the overlap check below.
                            case 1000:
                                GalvolinController.getInstance().setPermissionRequireState();
                                PermissionTipsPopup.getInstance().hidePermissionTips();
                                //if requireLogin is enabled and has previously fulfilled the conditions (TempLoginHandler != null);
                                //continue processing the login event
                                if (DynamicConfig.enableRequiredLogin && instance.tempLoginHandler != null) {
                                    Debug.i("enable requestLogin after permission check, continue login");
                                    instance.userManager.requestLogin((Activity) GalvolinController.getInstance().getContext(), instance.tempLoginHandler);
                                }
                                break;
                            default:
                                break;
                        }
                        // Intersects the app's declared permissions with those in this result.
                        // Example: declared {CAMERA, RECORD_AUDIO} and result {RECORD_AUDIO} leave
                        // {RECORD_AUDIO}, so the permission-dependent info is collected again; a
                        // result with none of them leaves the set empty and skips that step.
                        HashSet<String> hashSet1 = new HashSet<>(Arrays.asList(AppIdentity.permissions));
                        HashSet<String> hashSet2 = new HashSet<>(Arrays.asList(permissions));
                        hashSet1.retainAll(hashSet2);
                        if (hashSet1.size() > 0) {
                            Debug.i("In SDK:  SDK Permissions Status MayChanged");
                            GalvolinController.getInstance().getSystemInfo().permissionRequiredInfoInit((GalvolinController.getInstance().getContext()));
                        }
                    } catch (Exception exception) {
                        Debug.w("onActivityRequestPermissions", exception);
                    }
                }

                @Handle(PrivacyAllowedEvent.class)
                private void onPrivacyAllowed(PrivacyAllowedEvent privacyEvent) {
                    Debug.i("In SDK: onPrivacyAllowed");
                    // Sensitive device info is collected here, once consent has been given or was
                    // not required.
                    GalvolinController.getInstance().getSystemInfo().sensitiveInfoInit(context);

                    //同意隐私后延迟两秒发送
                    GalvolinController.getInstance().post2MainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GalvolinController.getInstance().sendOpenAction();
                            GalvolinController.getInstance().getTrackManager().trackEvent(new TrackManager.TrackEvent("OPEN"));
                        }
                    }, 2000L);

                    // On the main thread: refreshes permission info unless the event came from the
                    // agree button, which passes true; then calls requestNotify(15) and reports
                    // SUCCESS as described below.
                    GalvolinController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!privacyEvent.isFirstEnter) {
                                GalvolinController.getInstance().getSystemInfo().permissionRequiredInfoInit((GalvolinController.getInstance().getContext()));
                            }
                            GalvolinController.getInstance().requestNotify(15);
                            //第三方不调用notifyPlatformInitComplete
                            if (!GalvolinController.getInstance().isThirdPlatform()) {
                                notifyPlatformInitComplete(callback, PlatformInitCompleteCallback.SUCCESS);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception from config loading, controller setup, the Activity cast or proxy
            // reflection ends here. Init is marked failed, so requestLogin and requestOwnedProduct
            // become no-ops; the game gets INIT_FAILED and a failure track event is attempted.
            Debug.e("GaveGamePlatform", "初始化失败: ");
            Debug.e(e);

            DynamicConfig.setInitSuccess(false);
            notifyPlatformInitComplete(callback, PlatformInitCompleteCallback.INIT_FAILED);
            reportTrackEvents(Track.EVENTS_INIT_FAILED, null);
        }
    }

    /**
     * extraSDK null, blank or "Galvolin" (any case) selects this class. Any other value names a
     * proxy class loaded by reflection: "Foo" loads
     * com.galvolin.engine.sdkproxy.FooPlatformProxy, which must extend GalvolinPlatform and have
     * a public (GalvolinRunConfig, PlatformInitCompleteCallback) constructor. Reflection failures
     * propagate to the caller.
     */
    public static void init(GalvolinRunConfig config, final PlatformInitCompleteCallback callback) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        String extraSDK = config.getExtraAttribute("extraSDK");
        if (extraSDK == null || extraSDK.trim().equals("") || extraSDK.equalsIgnoreCase("Galvolin")) {
            instance = new GalvolinPlatform(config, callback);
        } else {
            // The flag is set before reflection, so it is already true inside the proxy's
            // constructor and createManager, and it stays true if Class.forName or the constructor
            // throws.
            GalvolinController.getInstance().setThirdPlatform(true);
            Constructor constructor = Class.forName("com.galvolin.engine.sdkproxy." + extraSDK + "PlatformProxy").getConstructor(GalvolinRunConfig.class, PlatformInitCompleteCallback.class);
            instance = (GalvolinPlatform) constructor.newInstance(config, callback);
        }
        // Casts the config's context to Activity; the thread started here later runs
        // privacyProcessor with that activity.
        instance.checkVersion(config.enableCheckVersion(), (Activity) config.getContext());
    }

    /**
     * Only the exact lowercase string "true" enables it; "TRUE", any other value, an absent
     * attribute or a null instance all yield false.
     */
    public static boolean isSupportSubscribe(Activity activity) {
        try {
            boolean ret = false;
            String value = instance.getStaticConfig().getExtraAttribute("isSupportSubscribe");
            if (value != null && value.equals("true")) {
                ret = true;
            }
            return ret;
        } catch (Exception e) {
            Debug.w(e);
        }
        return false;
    }

    /**
     * A null callback is skipped, so init can be called without one.
     */
    protected static void notifyPlatformInitComplete(PlatformInitCompleteCallback callback, int status) {
        if (callback != null) {
            callback.onPlatformInitComplete(status);
        }
    }

    /**
     * Each onActivity* method wraps the matching lifecycle call in an event and dispatches it
     * through EventManager. Exceptions, including those from a controller that is not yet
     * initialised, are logged and not rethrown.
     */
    public static void onActivityBackPressed() {
        Debug.i("onActivityBackPressed");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityBackPressedEvent());
        } catch (Exception e) {
            Debug.e("onActivityBackPressed throw exception");
            Debug.e(e);
        }
    }

    public static void onActivityConfigurationChanged(Configuration newConfig) {
        Debug.i("onActivityConfigurationChanged");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityConfigurationChangedEvent(newConfig));
        } catch (Exception e) {
            Debug.e("onActivityConfigurationChanged throw exception");
            Debug.e(e);
        }
    }

    public static void onActivityNewIntent(Intent intent) {
        Debug.i("onActivityNewIntent");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityNewIntentEvent(intent));
        } catch (Exception e) {
            Debug.e("onActivityNewIntent throw exception");
            Debug.e(e);
        }
    }

    public static void onActivityPause() {
        Debug.i("onActivityPause");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityPauseEvent());
        } catch (Exception e) {
            Debug.e("onActivityPause throw exception");
            Debug.e(e);
        }
    }

    public static void onActivityRestart() {
        Debug.i("onActivityRestart");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityRestartEvent());
        } catch (Exception e) {
            Debug.e("onActivityRestart throw exception");
            Debug.e(e);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.i("onActivityResult");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityResultEvent(requestCode, resultCode, data));
        } catch (Exception e) {
            Debug.e("onActivityResult throw exception");
            Debug.e(e);
        }
    }

    public static void onActivityResume() {
        Debug.i("onActivityResume");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityResumeEvent());
        } catch (Exception e) {
            Debug.e("onActivityResume throw exception");
            Debug.e(e);
        }
    }

    public static void onActivityStart() {
        Debug.i("onActivityStart");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityStartEvent());
        } catch (Exception e) {
            Debug.e("onActivityStart throw exception");
            Debug.e(e);
        }
    }

    public static void onActivityStop() {
        Debug.i("onActivityStop");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityStopEvent());
        } catch (Exception e) {
            Debug.e("onActivityStop throw exception");
            Debug.e(e);
        }
    }

    /**
     * Only logs; nothing is initialised at this stage.
     */
    public static void onApplicationAttachBaseContext(Context base) {
        Debug.i("onApplicationAttachBaseContext");
    }

    /**
     * Must run before init so GalvolinController is pre-initialised; the context must be the
     * Application.
     */
    public static void onApplicationCreate(Context context) {
        Debug.i("onApplicationCreate");
        GalvolinController.preInit((Application) context);
    }

    public static void onApplicationTerminate(Context context) {
        Debug.i("onApplicationTerminate");
        // Releases the controller only; the platform instance stays until release() is called.
        GalvolinController.release();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Debug.i("onRequestPermissionsResult");
        try {
            // The event dispatched here is what init's handler uses to resume a held login and
            // refresh permission info.
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityRequestPermissionsResultEvent(requestCode, permissions, grantResults));
        } catch (Exception e) {
            Debug.e("onRequestPermissionsResult throw exception");
            Debug.e(e);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Debug.i("ActivityOnWindowFocusChanged");
        try {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityOnWindowFocusChangedEvent(hasFocus));
            // After dispatching, the toolbar follows focus: it is shown when the window gains
            // focus and hidden when it loses it. Before init, the null instance throws here and
            // the exception is logged.
            if (hasFocus) {
                instance.getToolbarManager().show();
            } else {
                instance.getToolbarManager().hide();
            }
        } catch (Exception e) {
            Debug.e("ActivityOnWindowFocusChanged throw exception");
            Debug.e(e);
        }
    }

    /**
     * Opens the coupon page with gameUserId and serverId as extras; if the activity cannot be
     * started, a toast is shown instead of throwing.
     */
    public static void openCouponInfo(Activity activity, String gameUserId, String serverId) {
        try {
            Intent intent = new Intent(activity, OpenCouponInfoWebActivity.class);
            intent.putExtra("gameUserId", gameUserId);
            intent.putExtra("serverId", serverId);
            activity.startActivity(intent);
        } catch (Exception e) {
            Debug.e("openCouponInfo Exception ");
            Toast.makeText(activity, "跳转优惠券页失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openCustomerService(Activity activity) {
    }

    public static void permissionSet(Activity activity) {
        try {
            // Opens PermissionSetActivity only when the config declares at least one extra
            // permission; an empty map does nothing.
            if (instance.getStaticConfig().getExtraPermissionMap().size() > 0) {
                Intent intent = new Intent(activity, PermissionSetActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Debug.w(e);
        }
    }

    //注册用户中心事件
    public static void registerAccountEvent(Activity activity, AccountEventHandler handler) {
        //用户中心
        try {
            Debug.i("registerAccountEvent");
            // Depends on the toolbarManager built by createManager; a null instance before init is
            // caught and logged.
            instance.toolbarManager.registerAccountEvent(activity, handler);
        } catch (Exception e) {
            Debug.e("registerAccountEvent");
            Debug.e(e);
        }
    }

    /**
     * Releases the toolbar and clears instance without touching the controller. Afterwards
     * getInstance throws, and the other static calls log and ignore. A second call finds instance
     * null and does nothing.
     */
    public static void release() {
        Debug.i("GalvolinPlatform", "release");
        if (instance != null) {
            if (instance.toolbarManager != null) {
                instance.toolbarManager.release();
            }
            instance = null;
        }
    }

    public static void reportTrackEvents(String eventName, HashMap<String, String> eventData) {
        try {
            // Posts a tracking event carrying the app, platform, channel and ads-channel ids from
            // the controller, the event name, the client time in milliseconds and the track
            // version.
            String url = NetworkUtil.getEventsAddress() + "/api/pingback/event";
            Map params = new HashMap();
            params.put("app_id", GalvolinController.getInstance().getAppId());
            params.put("platform_id", GalvolinController.getInstance().getPlatformId());
            params.put("channel_id", GalvolinController.getInstance().getChannelId());
            params.put("ads_channel_id", GalvolinController.getInstance().getAdsChannelId());
            params.put("event_name", eventName);
            params.put("client_timestamp", System.currentTimeMillis() + "");
            params.put("track_version", String.valueOf(PackConfig.trackVersion));
            // event_data is sent as null when no data is given, and otherwise as a JSON string;
            // for example {level=3} becomes {"level":"3"}. If the conversion throws, the event is
            // dropped without posting.
            if (eventData == null) {
                params.put("event_data", null);
            } else {
                try {
                    params.put("event_data", new JSONObject(eventData).toString());
                } catch (Exception exception) {
                    Debug.w("reportTrackEvents", exception);
                    return;
                }
            }
            GalvolinController.getInstance().getStatisticManager().postEvent(url, params, true);
        } catch (Exception e) {
            Debug.e("trackEvents");
            Debug.e(e);
        }
    }

    /**
     * Ends the process with System.exit(0) after delay milliseconds, on the main thread, with
     * nothing released first; the privacy and update dialogs pass 1000.
     */
    public static void requestAppExit(int delay) {
        GalvolinController.getInstance().post2MainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Debug.i("requestAppExit");
                System.exit(0);
            }
        }, delay);
    }

    public static void requestCustomerService(Activity activity) {
        try {
            instance.customerService(activity);
        } catch (Exception e) {
            Debug.w(e);
        }
    }

    public static void requestDeleteUser() {
        try {
            instance.deleteUser();
        } catch (Exception e) {
            Debug.w(e);
        }
    }

    public static void requestLogin(Activity activity, UserLoginHandler handler) {
        try {
            // Does nothing until the version check has marked init successful, so the handler is
            // not called in that case.
            if (DynamicConfig.getInitSuccess()) {
                // When permissions are due, login is held back. On the main thread the handler is
                // saved (only when required-login is enabled) and the permission request starts;
                // the permission-result handler in init later replays the login. With
                // required-login off, this login request is not replayed.
                if (GalvolinController.getInstance().isTimeToRequirePermission()) {
                    Debug.i("需拉进行权限逻辑处理, 本次登录阻断");
                    GalvolinController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (DynamicConfig.enableRequiredLogin) {
                                instance.tempLoginHandler = handler;
                            }
                            instance.requestPermission((Activity) GalvolinController.getInstance().getContext());
                        }
                    });
                } else {
                    instance.userManager.requestLogin(activity, handler);
                }
            }
        } catch (Exception e) {
            Debug.e("requestLogin");
            Debug.e(e);
        }
    }

    /**
     * Overload without the permission gate. It starts login and then stores showLeft and showY on
     * the controller; like the other overload, it does nothing until init has succeeded.
     */
    public static void requestLogin(Activity activity, Boolean showLeft,int showY, UserLoginHandler handler) {
        try {
            if(DynamicConfig.getInitSuccess()){
                instance.userManager.requestLogin(activity,handler);
                GalvolinController.getInstance().setShowLeft(showLeft);
                GalvolinController.getInstance().setShowY(showY);
            }
        }catch (Exception e){
            Debug.e("requestLogin");
            Debug.e(e);
        }

    }

    public static void requestLogout(UserLogoutHandler handler) {
        try {
            // The heartbeat and anti-addiction loops are stopped after the logout request; if
            // requestLogout throws, the catch skips stopping them.
            instance.userManager.requestLogout(handler);

            GalvolinController.getInstance().heartbeatManager.stopHeartbeatLoop();
            GalvolinController.getInstance().antiAddictionManager.stopCheckLoop();
        } catch (Exception e) {
            Debug.e("requestLogout");
            Debug.e(e);
        }
    }

    public static void requestOwnedProducts(OwnedProductRequestListener listener) {
        // This method has no try block, so before init or after release the null instance throws
        // to the caller.
        instance.requestOwnedProduct(listener);
    }

    public static void requestPay(final Activity activity, PaymentManager.PaymentRequest request, PaymentHandler handler) {
        try {
            Debug.e("requestPayclick");
            instance.paymentManager.requestPay(activity, request, handler);
        } catch (Exception e) {
            Debug.e("requestPay");
            Debug.e(e);
        }
    }

    /**
     * Makes the dialog square: 77% of the screen height in landscape, or 77% of the width in
     * portrait, using the real display size on API 17 and above. Example: a 2400x1080 landscape
     * screen gives (int)(1080*0.77) = 831, so the dialog is 831x831. Any other orientation value
     * leaves the size unchanged, while the background is made transparent in every case.
     */
    public static void setDialogShape(Activity activity, AlertDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        int height;
        int width;
        // getRealMetrics needs API 17; older devices fall back to the deprecated Display size
        // getters.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics d = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(d);
            height = d.heightPixels;
            width = d.widthPixels;
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 获取屏幕当前方向
        int ori = activity.getResources().getConfiguration().orientation;
        //横屏
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = (int) (height * 0.77);
            lp.width = lp.height;
        }
        //竖屏
        else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = lp.height = (int) (width * 0.77);
        }

        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shows the privacy page in a cancelable dialog on the main thread. The button only dismisses
     * it; unlike privacyProcessor, it records no consent and dispatches no event.
     */
    public static void showPrivacy(Activity activity) {
        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View alertview = inflater.inflate(TR.layout.gg_dialog_show_privacy_url, null);
                final AlertDialog dialog;
                final WebView webView = (WebView) alertview.findViewById(TR.id.gg_webview_dialog_show_privacy);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setSupportZoom(true);//支持缩放
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                webView.setWebChromeClient(new WebChromeClient());
                // Certificate errors stop the load, and any navigation the page starts opens
                // PrivacyActivity with that URL instead of loading inside the dialog.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // 证书无效时不加载页面
                        handler.cancel();
                    }


                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(activity, PrivacyActivity.class);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                        return true;
                    }
                });
                webView.loadUrl(DynamicConfig.getPrivacyUrl());
                dialog = builder.setCancelable(true).create();
                dialog.show();
                // The view is set after show because AlertDialog installs its own layout when it
                // is first shown, which would replace a view set earlier; setDialogShape then
                // resizes the window.
                dialog.setContentView(alertview);
                Button btn_ok = (Button) alertview.findViewById(TR.id.gg_button_show_privacy_agree);
                btn_ok.setText(TR.string.gg_show_privacy_agree_continue);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                setDialogShape(activity, dialog);
            }
        });
    }

    public static void updateGameUserInfo(UserManager.GameUserInfo info) {
        try {
            instance.userManager.updateGameUserInfo(info);
        } catch (Exception e) {
            Debug.e("updateGameUserInfo");
            Debug.e(e);
        }

    }

    protected void checkAdult(Activity activity, String source, Map<String, String> data) {
        // The base version makes no request and reports an identity close with code -1 and an
        // empty message; requestCheckAdult holds the server-backed version.
        notifyIdentityClose(-1, "");
    }

    public void checkVersion(boolean enableCheckVersion, Activity activity) {
        // Each call starts a new thread, including the call made by the network-error dialog's
        // retry button; the thread's callback later drives privacyProcessor.
        Thread checkVersionThread = new VersionCheckThread(this, activity);
        checkVersionThread.start();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initialisers.
     */
    protected void createManager() {
        userManager = new UserManagerImpl();
        paymentManager = new GaveGamePaymentManagerImpl();
        toolbarManager = new ToolBarManagerImpl(GalvolinController.getInstance().getContext());
    }

    protected void customerService(Activity activity) {
        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                // csInfo takes priority. If both are null, a not-available toast is shown; if
                // csInfo is set, it appears in an OK dialog even when csUrl is also set. Only when
                // csUrl alone is set is it opened with ACTION_VIEW, provided some app can handle
                // it; otherwise a toast is shown.
                if (DynamicConfig.csUrl == null && DynamicConfig.csInfo == null) {
                    Toast.makeText(activity, "暂未开放", Toast.LENGTH_SHORT).show();
                } else if (DynamicConfig.csInfo != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
                    builder.setTitle("客户服务");
                    builder.setMessage(DynamicConfig.csInfo);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    Uri uri = Uri.parse(DynamicConfig.csUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);

                    //查看是否有可处理该链接的应用，如果有则跳转
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        ComponentName cn = intent.resolveActivity(activity.getPackageManager());
                        Debug.d("onlineService: " + cn);
                        Debug.d("onlineService: " + cn.getClassName());
                        Debug.d("onlineService: " + cn.getPackageName());
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "无法打开系统浏览器", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    protected void deleteUser() {

    }

    protected void doExit(Activity activity) {
        // Confirming reports ExitEvent 0 and clears the controller's login flag; cancelling
        // reports ExitEvent 1. Neither path ends the process here.
        ExitDialog.getInstance().exit(activity, new ExitDialog.ExitCallback() {
            @Override
            public void onConfirm() {
                notifyExitSuccess();
            }

            @Override
            public void onCancel() {
                notifyCancelExit();
            }
        });
    }

    /**
     * The exception, share and track managers come from the controller, while the payment, toolbar
     * and user managers are the ones this object created.
     */
    public ExceptionManager getExceptionManager() {
        return GalvolinController.getInstance().getExceptionManager();
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public ShareManager getShareManager() {
        return GalvolinController.getInstance().getShareManager();
    }

    public GalvolinRunConfig getStaticConfig() {
        return staticConfig;
    }

    public ToolBarManager getToolbarManager() {
        return toolbarManager;
    }

    public TrackManager getTrackManager() {
        return GalvolinController.getInstance().getTrackManager();
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void jumpThirdRealName(Context context) {

    }

    protected void notifyCancelExit() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ExitEvent(1));
    }

    protected void notifyExitSuccess() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ExitEvent(0));
        GalvolinController.getInstance().setLoginSuccess(false);
    }

    /**
     * The first IdentityEvent argument differs by method: 0 for success (the second argument
     * carries the identify value), 1 for failure and 2 for close.
     */
    protected void notifyIdentityClose(int errorCode, String msg) {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new IdentityEvent(2, errorCode, msg));
    }

    protected void notifyIdentityFailed(int errorCode, String msg) {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new IdentityEvent(1, errorCode, msg));
    }

    protected void notifyIdentitySuccess(int identify) {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new IdentityEvent(0, identify, null));
    }

    protected void privacyProcessor(Activity activity) {
        EventManager eventManager;
        PrivacyAllowedEvent privacyAllowedEvent;
        // With the privacy switch on and no consent recorded, it shows a non-cancelable dialog and
        // returns, leaving the PrivacyAllowedEvent to the agree button. Otherwise it dispatches
        // PrivacyAllowedEvent(false) at once. Either way, that event is what lets init's handler
        // finish startup.
        if (DynamicConfig.getPrivacyClose()) {
            Debug.i("隐私策略开关开启");
            if (!GalvolinController.getInstance().isPrivacyAllowed()) {
                Debug.i("首次进入或玩家未同意隐私协议");
                GalvolinController.getInstance().post2MainThread(new Runnable() {
                    @SuppressLint("SetJavaScriptEnabled")
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View alertview = inflater.inflate(TR.layout.gg_dialog_privacy_url, null);
                        final AlertDialog dialog;
                        final WebView webView = (WebView) alertview.findViewById(TR.id.gg_webview_dialog_privacy);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setSupportZoom(true);//支持缩放
                        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                        webView.setWebChromeClient(new WebChromeClient());
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                // 证书无效时不加载页面
                                handler.cancel();
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                Intent intent = new Intent(activity, PrivacyActivity.class);
                                intent.putExtra("url", url);
                                activity.startActivity(intent);
                                return true;
                            }

                        });
                        webView.loadUrl(DynamicConfig.getPrivacyUrl());
                        // Not cancelable, so back or outside taps cannot skip the choice; the user
                        // must agree or refuse.
                        dialog = builder.setCancelable(false).create();
                        dialog.show();
                        dialog.setContentView(alertview);
                        Button btn_ok = (Button) alertview.findViewById(TR.id.gg_button_agree);
                        btn_ok.setText(TR.string.gg_privacy_agree_continue);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Debug.i("用户同意隐私协议");
                                // Consent is recorded first; then PrivacyAllowedEvent(true)
                                // continues startup in init's handler, which skips the
                                // permission-info refresh for this value.
                                GalvolinController.getInstance().setAllowedPrivacyState();
                                GalvolinController.getInstance().getEventManager().dispatchEvent(new PrivacyAllowedEvent(true));
                                dialog.dismiss();
                            }
                        });
                        Button btn_refuse = (Button) alertview.findViewById(TR.id.gg_button_refuse);
                        btn_refuse.setText(TR.string.gg_privacy_refuse_exit);
                        btn_refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Debug.i("拒绝隐私，关闭应用");
                                // Refusing ends the whole process one second later.
                                requestAppExit(1000);
                            }
                        });
                        setDialogShape(activity,dialog);
                    }
                });
                return;
            }
            // Switch-on-with-consent and switch-off send the same event; false makes init's
            // handler also refresh permission info.
            Debug.i("非首次进入(且玩家已同意隐私协议)");
            eventManager = GalvolinController.getInstance().getEventManager();
            privacyAllowedEvent = new PrivacyAllowedEvent(false);
        } else {
            Debug.d("隐私策略开关关闭");
            eventManager = GalvolinController.getInstance().getEventManager();
            privacyAllowedEvent = new PrivacyAllowedEvent(false);
        }
        eventManager.dispatchEvent(privacyAllowedEvent);
    }

    public void registerEventHandler(EventHandler handler) {
        Debug.i("registerEventHandler");
        GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
    }

    public void requestCheckAdult(Activity activity, String source, Map<String, String> data) {
        Debug.i("checkAdultRequest");
        // Both outcomes close the identity flow: failure passes the status code and message, while
        // success passes -1 and an empty message. No success or failure IdentityEvent is sent from
        // here.
        new CheckAdultRequest(source, data) {
            @Override
            protected void onFailure(int statusCode, JSONObject result, String errMsg) {
                notifyIdentityClose(statusCode, errMsg);
            }

            @Override
            protected void onSuccess(JSONObject result) {
                notifyIdentityClose(-1, "");
            }
        }.connect();
    }

    public void requestCheckUserType(Activity activity, String source, Map<String, String> data) {
        Debug.i("requestCheckUserType");
        // Proxy setups get the CheckUserTypeEvent at once without a request; otherwise a
        // guest-check request is made and either outcome dispatches the same event.
        if (!GalvolinController.getInstance().isThirdPlatform()) {
            new CheckGuestRequest(source, data) {
                @Override
                protected void onFailure(int statusCode, JSONObject result, String errMsg) {
                    GalvolinController.getInstance().getEventManager().dispatchEvent(new CheckUserTypeEvent(2, -1, null));
                }

                @Override
                protected void onSuccess(JSONObject result) {
                    try {
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new CheckUserTypeEvent(2, -1, null));
                    } catch (Exception e) {
                        if (source == "CP") {
                            GalvolinController.getInstance().getEventManager().dispatchEvent(new CheckUserTypeEvent(2, -1, null));
                        }
                        Debug.e(e);
                    }
                }
            }.connect();
        } else {
            GalvolinController.getInstance().getEventManager().dispatchEvent(new CheckUserTypeEvent(2, -1, null));
        }
    }

    public void requestOwnedProduct(OwnedProductRequestListener listener) {
        try {
            // Nothing happens before init succeeds or with a null listener; otherwise this base
            // version always calls onFailed(-1, "this channel not support"), and a proxy can
            // override it.
            if (!DynamicConfig.getInitSuccess()) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onFailed(-1, "this channel not support");
        } catch (Exception e) {
            Debug.e("requestOwnedProduct");
            Debug.e(e);
        }
    }

    protected void requestPermission(Activity activity) {
        // Starts the permission check against the controller's context; the result comes back
        // through onRequestPermissionsResult and init's handler.
        PermissionHelper.checkAccess((Activity) GalvolinController.getInstance().getContext());
    }

    public void sendActionInfo(String actionType, String actionName, Map<String, String> extraMap) {
        // Wraps extraMap as a single JSON string under event_detail; for example {lv=5} is
        // reported as event_detail = {"lv":"5"}.
        JSONObject jsonObject = new JSONObject(extraMap);
        Map<String, String> map = new HashMap<String, String>();
        map.put("event_detail", jsonObject.toString());
        GalvolinController.getInstance().getStatisticManager().reportAction(actionType, actionName, map);
    }

    public void unRegisterEventHandler(EventHandler handler) {
        Debug.i("unRegisterEventHandler");
        GalvolinController.getInstance().getEventManager().unregisterEventHandler(handler);
    }

    /**
     * Status codes passed to onPlatformInitComplete, where 0 means success and negative values
     * mean failure. init sends INIT_FAILED when setup throws, and the privacy handler sends
     * SUCCESS.
     */
    public interface PlatformInitCompleteCallback extends NotProguard {
        int INIT_FAILED = -2;
        int NETWORK_FAILED = -1;
        int SUCCESS = 0;
        int WRONG_CONFIG = -3;

        void onPlatformInitComplete(int i);
    }
}
