/*
 * Holds one process-wide controller that keeps the game settings read from a run config, owns the
 * manager objects, and offers helpers for sessions, cached orders, notices, badges, the progress
 * dialog, toasts and stored privacy flags. Calls must come in order. preInit(Application) stores
 * the application context and the host and API addresses. init(runConfig) builds the instance,
 * runs init on every declared field whose declared type is a Lifecycle2, and then creates the
 * heartbeat and anti-addiction managers. release() sends a release event, releases those managers
 * and clears the instance. UI work is posted to a main-thread Handler, and progressState is shared
 * between callers and those posted runnables.
 */
package com.galvolin.engine.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwner;

import config.AppIdentity;

import app.support.ResourceFieldInitializer;

import cache.ReadInfo;
import cache.ReadInfoCache;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.EventManager;
import com.galvolin.engine.manager.Lifecycle2;
import com.galvolin.engine.manager.impl.ActivityManagerImpl;
import com.galvolin.engine.manager.impl.EventManagerImpl;
import com.galvolin.engine.manager.impl.ExceptionManagerImpl;
import com.galvolin.engine.manager.impl.ShareManagerImpl;
import com.galvolin.engine.pingback.StatisticManager;
import com.galvolin.engine.thirdplatform.ThirdPlatformManager;
import com.galvolin.engine.track.TrackManagerImpl;
import com.galvolin.entity.Order;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.heartbeat.AntiAddictionManager;
import com.galvolin.heartbeat.ApplicationObserver;
import com.galvolin.heartbeat.HeartbeatManager;
import com.galvolin.info.CommonInfo;
import com.galvolin.manager.ExceptionManager;
import com.galvolin.manager.ShareManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.BadgeRequest;
import com.galvolin.network.ExecutorFactory;
import com.galvolin.network.NetworkClient;
import com.galvolin.network.NetworkRequest;
import com.galvolin.network.UserEventsRequest;
import com.galvolin.service.StatService;
import com.galvolin.ui.NotifyActivity;
import com.galvolin.utils.Debug;
import com.galvolin.utils.DynamicConfig;
import com.galvolin.utils.PackConfig;
import com.galvolin.utils.TR;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GalvolinController {

    /**
     * Set only by init and set back to null by release; getInstance throws while it is null.
     */
    private static GalvolinController instance = null;
    /**
     * Static; set by preInit or setApplicationContext. Toasts, getAppPackageName and the stat
     * service start in init all read it, so it must be set before they run.
     */
    private static Context applicationContext = null;
    /**
     * Static, so each constructor call overwrites it with the debug flag from that run config.
     */
    public static boolean debugMode = false;
    /**
     * Assigned at the end of init, after initManagers has already scanned the fields;
     * startHeartbeat reads it through the static instance.
     */
    public HeartbeatManager heartbeatManager;
    public AntiAddictionManager antiAddictionManager;
    /**
     * Static, so it outlives release; init fills it from the run config's context and
     * setSystemInfo can replace it.
     */
    private static CommonInfo systemInfo;
    private Boolean showLeft = true;
    private int showY = -1;
    private Toast toast;
    /**
     * requestBadge sets this to the number of badges left after filtering.
     */
    private int updateBadgeViewCount = 0;
    private String captcha = "";
    /**
     * When true, requestBadge returns at once and startAntiAddictionCheck does nothing.
     */
    private boolean thirdPlatform = false;
    private boolean loginSuccess = false;
    /**
     * Stays null until the first successful badge response stores the filtered array.
     */
    private JSONArray badgeInfo;

    /**
     * Private; only init calls it. It copies the config values, works out the language, and
     * creates the managers without initializing them. initManagers does that later, because it
     * reads field values through the static instance, which is not yet assigned here.
     */
    private GalvolinController(GalvolinRunConfig runConfig) {

        debugMode = runConfig.isDebug();

        this.appId = runConfig.getAppId();
        this.appKey = runConfig.getAppKey();
        this.channelId = runConfig.getChannelId();
        this.adsChannelId = runConfig.getAdsChannelId();
        this.platformId = runConfig.getPlatformId();
        this.screenOrientation = runConfig.getScreenOrientation();
        this.extraAttributes = runConfig.getExtraAttributeMap();

        Locale appLocale = runConfig.getLocale();

        // If the run config has no locale, the locale of the context's current resource
        // configuration is used instead.
        if (appLocale == null) {
            Configuration config = runConfig.getContext().getResources().getConfiguration();
            appLocale = config.locale;
        }

        // Only the language part is kept, so a locale of en_US gives "en".
        this.appLanguage = appLocale.getLanguage();
        this.orderCache = new HashMap<String, Order>();

        // Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
        // them.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.client = ExecutorFactory.createExecutor();

        // Managers.
        this.userSession = new UserSession();
        // The managers below are what initManagers and releaseManagers find by reflection, but
        // only those whose declared field type is a Lifecycle2.
        this.eventManager = new EventManagerImpl();
        this.statisticManager = new StatisticManager();
        this.trackManager = new TrackManagerImpl();
        this.activityManager = new ActivityManagerImpl();
        this.exceptionManager = new ExceptionManagerImpl();
        this.thirdPlatformManager = new ThirdPlatformManager();
        this.shareManager = new ShareManagerImpl();

        // Private preferences file that holds the privacy consent flag and the permission-request
        // time.
        this.prefs = runConfig.getContext().getSharedPreferences("GAVEGAME_COMMON_STATE", Context.MODE_PRIVATE);
    }

//========参数======================================================================================

    /**
     * 平台 ID
     */
    private final String platformId;

    /**
     * 游戏 ID
     */
    private final String appId;

    /**
     * 游戏的 key
     */
    private final String appKey;

    /**
     * 游戏语言
     */
    private final String appLanguage;

    /**
     * 游戏渠道 ID
     */
    private String channelId;

    /**
     * 游戏广告渠道 ID
     */
    private final String adsChannelId;

    /**
     * 屏幕标准，横屏/竖屏
     */
    private final int screenOrientation;

    /**
     * 保存的订单
     */
    private final Map<String, Order> orderCache;

    /**
     * 扩展属性
     */
    private final Map<String, String> extraAttributes;

    /**
     * 客户端发起的网络请求
     */
    private final NetworkClient client;

//========内部使用数据==============================================================================

    /**
     * 主Handler
     */
    private final Handler mainHandler;

    /**
     * 管理用户登录信息
     */
    private final UserSession userSession;

    /**
     * 事件管理
     */
    private final EventManager eventManager;

    /**
     * 统计管理
     */
    private final StatisticManager statisticManager;

    /**
     * 追踪统计管理
     */
    private final TrackManager trackManager;

    /**
     * 界面管理
     */
    private final ActivityManagerImpl activityManager;

    /**
     * 异常管理
     */
    private final ExceptionManager exceptionManager;

    /**
     * 第三方平台
     */
    private final ThirdPlatformManager thirdPlatformManager;

    /**
     * 分享管理器
     */
    private final ShareManager shareManager;

    /**
     * 进度窗
     */
    private Dialog progressDialog;

    /**
     * 存个开关,无论如何都让它能关掉进度条
     */
    private boolean pendingDismiss;

    /**
     * 进度窗状态: 0 空闲, 1 正在显示, 2 已显示, 3 正在关闭
     */
    private int progressState;

    /**
     * Set when the dialog is built and reused on each show to change the message.
     */
    private TextView progressText;

    private final SharedPreferences prefs;

//========获取参数接口==========================================================================================

    public static Context getApplicationContext() {
        // Null until preInit or setApplicationContext runs.
        return applicationContext;
    }

    /**
     * Throws instead of returning null, both before init and after release.
     */
    public static GalvolinController getInstance() {
        if (instance == null) {
            Debug.e("GaveGameController", "Cannot get GaveGameController instance.");
            throw new RuntimeException("Cannot get GaveGameController instance.");
        }
        return instance;
    }

    public Context getActiveContext() {
        // Uses the active activity when there is one, and the main activity otherwise.
        Context activeActivity = getActivityManager().getActiveActivity();
        return activeActivity == null ? getContext() : activeActivity;
    }

    public ActivityManagerImpl getActivityManager() {
        return activityManager;
    }

    public String getAdsChannelId() {
        return adsChannelId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public String getAppPackageName() {
        // Reads the static application context, so it fails with a NullPointerException if called
        // before that context is set.
        return getApplicationContext().getPackageName();
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getChannelId() {
        return channelId;
    }

    public NetworkClient getClient() {
        return client;
    }

    public Context getContext() {
        return getActivityManager().getMainActivity();
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public ExceptionManager getExceptionManager() {
        return exceptionManager;
    }

    public String getExtraAttribute(String key) {
        return extraAttributes.get(key);
    }

    public Map<String, String> getExtraAttributeMap() {
        return extraAttributes;
    }

    /**
     * Keyed by order ID; gives null for an ID that was never cached.
     */
    public Order getOrderFromCache(String orderId) {
        if (this.orderCache != null) {
            return this.orderCache.get(orderId);
        }
        return null;
    }

    /**
     * Replaces any order with the same ID and returns the one it replaced, or null if there was
     * none.
     */
    public Order putOrderToCache(Order order) {
        if (this.orderCache != null) {
            return this.orderCache.put(order.getOrderId(), order);
        }
        return null;
    }

    public String getPlatformId() {
        return platformId;
    }

    public JSONArray getRequestBadgeInfo() {
        return badgeInfo;
    }

    public void setRequestBadgeInfo(JSONArray badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public ShareManager getShareManager() {
        return shareManager;
    }

    public Boolean getShowLeft() {
        return showLeft;
    }

    public void setShowLeft(Boolean left) {
        this.showLeft = left;
    }

    public int getShowY() {
        return showY;
    }

    public void setShowY(int y) {
        this.showY = y;
    }

    public StatisticManager getStatisticManager() {
        return statisticManager;
    }

    public CommonInfo getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(CommonInfo systemInfo) {
        // Writes a static field, so the value is shared and is kept after release.
        GalvolinController.systemInfo = systemInfo;
    }

    public ThirdPlatformManager getThirdPlatformManager() {
        return thirdPlatformManager;
    }

    public TrackManager getTrackManager() {
        return trackManager;
    }

    public int getUpdateBadgeViewCount() {
        return updateBadgeViewCount;
    }

    public void setUpdateBadgeViewCount(int updateBadgeViewCount) {
        this.updateBadgeViewCount = updateBadgeViewCount;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    /**
     * Any exception from the session lookup is logged and the answer becomes false.
     */
    public boolean hasActiveUser() {

        try {
            if (userSession != null) {
                if (userSession.getActiveUser() != null) {
                    return true;
                }
            }

        }catch (Exception e){
            Debug.w(e);
        }

        return false;
    }

    public boolean isThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(boolean thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

//========外部调用==================================================================================


    /**
     * 向服务器发送统计数据
     */
    public void sendOpenAction() {

        Debug.i("Event", "sendOpenAction");

        statisticManager.sendAction(2);
    }


    /**
     * 向主线程发送消息
     */
    public void post2MainThread(Runnable r) {
        // Always queued, even when the caller is already on the main thread, so r runs after the
        // current message finishes.
        this.mainHandler.post(r);
    }

    /**
     * 向主线程发送消息
     */
    public void post2MainThreadDelayed(Runnable r, long delayTime) {
        // delayTime is in milliseconds, as Handler.postDelayed expects.
        this.mainHandler.postDelayed(r, delayTime);
    }

    /**
     * 设置渠道标识
     *
     * @param channelId 渠道标识
     */
    public synchronized void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 通知退出当前的用户 Context
     */
    public void requestExitContext() {

        Context context = getContext();

        // Only an Activity is finished; any other context is left alone.
        if (context instanceof Activity) {
            ((Activity)context).finish();
        }
    }

    /**
     * Sends a user-events request of the given type. When the response's "data" array is not
     * empty, its JSON text is handed to requestNotifyActivity. Failures and parse errors are only
     * logged.
     */
    public void requestNotify(int type) {

        Debug.d("requestEvents", "type: " + type);

        NetworkRequest request = new UserEventsRequest(type) {
            @Override
            protected void onFailure(int statusCode, String failedInfo) {
                Debug.w("requestEvents, success: ", statusCode + " " + failedInfo);
            }

            @Override
            protected void onEventsReceived(JSONObject payload) {
                try {
                    Debug.d("requestEvents, success: " + payload.toString());

                    // A missing or non-array "data" throws JSONException, which the catch below
                    // logs.
                    if(payload.getJSONArray("data").length() > 0) {
                        requestNotifyActivity(payload.getJSONArray("data").toString());
                    }
                } catch (JSONException e) {
                    Debug.w("requestEvents", "Exception: ");
                    Debug.w(e);
                }
            }
        };

        try {
            // Any exception from connect is logged and the request is not tried again.
            request.connect();
        } catch (Exception e) {
            Debug.w("requestEvents", "Exception: ");
            Debug.w(e);
        }
    }

    public void requestNotifyActivity(final String data) {
        Debug.i("requestNotifyActivity");
        // Starts the notice screen from the main activity and passes the JSON array text as the
        // "data" extra.
        Intent intent = new Intent(instance.getContext(), NotifyActivity.class);
        intent.putExtra("data", data);

        instance.getContext().startActivity(intent);
    }

    /**
     * Does nothing for third-party platforms or when no user is logged in. On success, the
     * response's "data" array is filtered in place: expired badges and badges already read locally
     * are removed. The filtered array and its length are then stored, and the toolbar is shown.
     */
    public void requestBadge() {

        Debug.d("requestBadge");
        if(instance.isThirdPlatform()){ return; } //第三方平台不获取气泡消息
        if(instance.getUserSession().getActiveUser() == null){ return; } //没有登录不请求气泡列表

        BadgeRequest request = new BadgeRequest() {

            @Override
            protected void onBadgeSuccess(JSONObject payload) {

                try {
                    Debug.d("GetBadgeInformationV1Request", "data" + payload.getString("data"));
                    if(GalvolinController.getInstance().getUserSession().getActiveUser() != null){
                        this.addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
                        this.addParam("token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
                    }

                    ReadInfoCache readCache = new ReadInfoCache(GalvolinController.getInstance().getActiveContext());
                    // If the user logged out before the response came back, getActiveUser returns
                    // null here, the exception is caught below, and no badge data is stored.
                    Map<String, Object> userReadMap = readCache.queryByUser(GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());

                    JSONArray badgeArr = payload.getJSONArray("data");

                    // The length is read again on every pass because entries are removed while
                    // looping.
                    for (int i = 0; i < (badgeArr.length()); i++) {
                        JSONObject badgeObj = badgeArr.getJSONObject(i);
                        String id = badgeObj.getString("msg_id");
                        long expired = badgeObj.getLong("msg_expire_at");
                        // Expiry is compared in seconds. With msg_expire_at 1000 and a clock of
                        // 1500000 ms (1500 s), the badge is removed. Because i is then lowered,
                        // the next pass looks at the same index: for [A,B,C] with A expired,
                        // remove(0) leaves [B,C], i goes to -1 and then back to 0, which is now B.
                        if(expired < System.currentTimeMillis() / 1000){
                            badgeArr.remove(i);
                            i--;
                            continue;
                        }

                        // 判断本地是否删除已看过的气泡消息
                        for (Map.Entry<String, Object> entry : userReadMap.entrySet()) {
                            if(entry.getValue() != null){
                                ReadInfo readInfo = (ReadInfo) entry.getValue();
                                // A read record's expiry is a string of seconds; a non-numeric
                                // value throws, which ends the whole update in the outer catch.
                                if(Long.parseLong(readInfo.getExpireAt()) < System.currentTimeMillis() / 1000){
                                    // Only the local cache row is deleted; the record stays in
                                    // userReadMap, so it can still match the ID below.
                                    readCache.deleteExpired(readInfo.getExpireAt());
                                }

                                if(id.equals(readInfo.getMsgId())){
                                    badgeArr.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                    // The array stored here is the payload's own array after the removals, and the
                    // count always equals its length; the toolbar is shown even when the count is
                    // zero.
                    GalvolinController.getInstance().setRequestBadgeInfo(badgeArr);
                    GalvolinController.getInstance().setUpdateBadgeViewCount(badgeArr.length());
                    GalvolinPlatform.getInstance().getToolbarManager().show();

                } catch (Exception e) {
                    Debug.w(e);
                }
            }

            @Override
            protected void onBadgeFailed(int statusCode, String failedInfo) {
            }
        };

        request.connect();
        Debug.d("requestBadge-1");
    }

//========内部用接口================================================================================

    private void dismissProgressDialog() {
        // Runs on the main thread in state 3 (closing). If a dialog exists, the dismiss listener
        // later sets the state back to 0 and drops the dialog; with no dialog the state goes
        // straight to 0.
        this.post2MainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressState = 3;

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    } else {
                        progressState = 0;
                    }
                } catch (Exception e) {
                    Debug.w("Dismiss ProgressDialog throw Exception:");
                    Debug.w(e);
                }
            }
        });
    }

    /**
     * Builds views, so it must run on the main thread; showProgressDialog only calls it from a
     * posted runnable. The dialog cannot be cancelled, so the back key does not close it and only
     * closeProgressDialog does.
     */
    private void createProgressDialog(Context context) {
        progressDialog = new Dialog(context, TR.style.tivic_transparent_dialog);
        progressDialog.setContentView(TR.layout.gg_progress_dialog);
        progressText = (TextView) progressDialog.findViewById(TR.id.gg_progress_dialog_text);
        progressDialog.setCancelable(false);
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // 已经要求关闭了
                if (pendingDismiss) {
                    pendingDismiss = false;
                    dismissProgressDialog();
                } else {
                    progressState = 2;
                }
            }
        });

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // With the dialog reference cleared, the next show builds a new dialog on the
                // context passed in then.
                progressState = 0;
                progressDialog = null;
            }
        });
    }

    /**
     * 初始化所有实现了 Lifecycle2 的管理器字段
     */
    private void initManagers(GalvolinRunConfig config) {

        // Scans every declared field, static and instance. Each field whose declared type is a
        // Lifecycle2 gets init(config). A failure, including a null field, is logged and the scan
        // goes on, so one bad manager does not stop the others.
        Field[] fields = GalvolinController.class.getDeclaredFields();

        for(Field f : fields) {

            // Needed because the manager fields are private.
            f.setAccessible(true);

            try {
                // asSubclass throws ClassCastException when the type is not a Lifecycle2. The
                // field's declared type is tested, not the object's class, so a manager held in a
                // field typed by an interface that is not a Lifecycle2 is skipped.
                f.getType().asSubclass(Lifecycle2.class);
            } catch(ClassCastException cce){
                continue;
            }

            try {
                ((Lifecycle2)f.get(instance)).init(config);
            } catch(Exception e){
                Debug.w("Init Manager Failed : " + f.getName());
                Debug.w(e);
            }
        }
    }

    /**
     * Picks the current activity, then the active activity, then the main context. A context that
     * is not an Activity throws ClassCastException, which is logged. A destroyed activity gets no
     * dialog.
     */
    public void showProgressDialog(final String text) {

            try {
                final Activity final_activity = (Activity)
                        (this.activityManager.getCurrentActivity() == null ?
                                (this.activityManager.getActiveActivity() == null ?
                                        getContext() :
                                        this.activityManager.getActiveActivity()) :
                                this.activityManager.getCurrentActivity());
                if(final_activity != null && !isActivityDestroyed(final_activity)) {
                    showProgressDialog(final_activity, text);
                }
            } catch(Exception e) {
                Debug.w("showProgressDialog", "Exception");
                Debug.w(e);
            }
    }

    /**
     * Sets state 1 again before showing; the show listener then moves it to 2 or dismisses. If
     * there is no dialog, or show throws, the state falls back to 0 so a later show can try again.
     */
    private void showDialog() {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressState = 1;

                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        progressState = 0;
                    }
                } catch (Exception e) {
                    Debug.w("Show ProgressDialog throw Exception:");
                    Debug.w(e);
                    progressState = 0;
                }
            }
        });
    }

    /**
     * 显示进度框
     * @param context 当前的context
     * @param text 显示的文本
     */
    public void showProgressDialog(Context context, String text) {

        // Ignored while showing or shown, and the text of a visible dialog is not changed. Calls
        // in state 0 or 3 go ahead.
        if (progressState == 2 || progressState == 1) {
            return;
        }

        // A null or empty text is replaced by the default loading message.
        if (!VerifyUtil.notEmpty(text)) {
            text = GalvolinString.network_loading_loading;
        }

        // The state is set on the caller's thread before posting, so a close that comes right
        // after sees state 1 and sets pendingDismiss instead of being dropped.
        pendingDismiss = false;
        progressState = 1;

        final String text_final = text;
        final Context context_final = context;
        post2MainThread(new Runnable() {
            @Override
            public void run() {

                // An existing dialog is reused, and then the context argument is not used.
                if (progressDialog == null) {
                    createProgressDialog(context_final);
                }

                progressText.setText(text_final);

                showDialog();
            }
        });
    }

    /**
     * 关闭进度框
     */
    public void closeProgressDialog() {
        // Does nothing in states 0 and 3. In state 1 the close is put off until the show listener
        // runs.
        switch (progressState) {
            case 2:
                dismissProgressDialog();
                break;

            case 1:
                pendingDismiss = true;
                break;
        }
    }

    /**
     * 显示某个文本结构
     */
    public void showToast(final String message) {

        // Uses one Toast for all calls. It is built with the application context, so it is not
        // tied to any activity. Later calls change its text, so quick calls update one toast
        // instead of stacking new ones.
        post2MainThread(new Runnable() {
            @Override
            public void run() {

                if (toast == null) {
                    //此处使用getApplicationContext
                    toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }

                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setText(message);
                toast.show();
            }
        });
    }

//========生命周期==================================================================================

    /**
     * 释放
     */
    private void releaseManagers() {

        // Same reflective scan as initManagers, but it calls release; each failure is logged and
        // the remaining managers are still released.
        Field[] fields = GalvolinController.class.getDeclaredFields();

        for(Field f : fields) {

            f.setAccessible(true);

            try {
                f.getType().asSubclass(Lifecycle2.class);
            } catch(ClassCastException cce){
                continue;
            }

            try {
                ((Lifecycle2)f.get(instance)).release();
            } catch(Exception e){
                Debug.w("Release Manager Failed : " + f.getName());
                Debug.w(e);
            }
        }
    }

    /**
     * 通知登录成功(游客登录)
     */
    public void notifyGuestLoginSuccess(String userId, String token, String displayName) {
        // A guest login has no third-party name or user ID, so nulls are passed for both.
        this.userSession.notifyLoginSuccess(userId, displayName, token, null, null);

        // startHeartbeat and startAntiAddictionCheck each catch their own exceptions, so a failure
        // in one does not stop the other.
        startHeartbeat();//心跳统计
        startAntiAddictionCheck(); //防沉迷
    }

    /**
     * 通知登录成功
     * <p/>
     * 保存历史用户名
     */
    public void notifyNormalLoginSuccess(String mobile, String username, String password, String userId, String displayName, String token) {

        // The session is updated before the history name is saved.
        this.userSession.notifyLoginSuccess(userId, displayName, token, null, null);

        // When mobile is empty, the username is saved to the username history instead.
        if (!VerifyUtil.notEmpty(mobile)) {
            mobile = username;
        }
        this.userSession.saveHistoryUserName(mobile);

        startHeartbeat(); //心跳统计
        startAntiAddictionCheck(); //防沉迷
    }

    public void notifyRegisterSuccess(String userName, String accountName, String registerName){
        this.userSession.notifyRegisterSuccess(userName, accountName, registerName);
    }

    /**
     * 用户 Token 登录成功
     */
    public void notifyTokenLoginSuccess(String userId, String displayName, String token, String tpName, String tpUserId) {
        // Passes the third-party name and user ID on to the session, unlike the guest and normal
        // logins.
        this.userSession.notifyLoginSuccess(userId, displayName, token, tpName, tpUserId);

        startHeartbeat();//心跳统计
        startAntiAddictionCheck(); //防沉迷
    }


    /**
     * 全局初始化
     */
    public static void preInit(Application context) {

        // Must run before init. It stores the application context, parses the package config and
        // sets up resource fields. It then reads a run config from XML only to copy its host and
        // API addresses; that run config object is not kept.
        Debug.i("GaveGameController Pre-Init");

        applicationContext = context;

        // 解析包名配置文件
        PackConfig.init(context);
        Debug.d("PackConfig.init");

        ResourceFieldInitializer.initFields(applicationContext);

        GalvolinRunConfig runConfig = GalvolinRunConfig.initFromXML(applicationContext);

        AppIdentity.hostAddress = runConfig.getHostAddress();
        AppIdentity.apiAddress = runConfig.getApiAddress();

        Debug.i("GaveGameController Pre-Init Finished");
    }

    /**
     * 初始化游戏内核
     */
    public static void init(GalvolinRunConfig runConfig) {

        // The instance must be assigned before initManagers, which reads the manager fields
        // through the static instance.
        instance = new GalvolinController(runConfig);
        instance.initManagers(runConfig);

        // LifecycleRegistry requires addObserver on the main thread, so init has to be called
        // there.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());

        systemInfo = new CommonInfo(runConfig.getContext());


        //启动后台服务
        if(AppIdentity.serviceEnabled){
            // Uses the static application context, which only preInit or setApplicationContext
            // sets.
            Intent intent = new Intent(applicationContext, StatService.class);
            applicationContext.startService(intent);
        }

        //心跳统计
        instance.heartbeatManager = new HeartbeatManager(getInstance().getContext());
        instance.antiAddictionManager = new AntiAddictionManager();
    }

    /**
     * 释放
     */
    public static void release() {
        // Does nothing if not initialized. The release event is sent before the managers are
        // released, so listeners still see live managers. The static application context and
        // system info are kept.
        if (instance != null) {
            instance.eventManager.dispatchEvent(new PlatformReleaseEvent());
            instance.releaseManagers();
            instance = null;
        }
    }

    /**
     * 当前是否是主线程
     */
    public static boolean isMainThread() {

        Looper looper = Looper.getMainLooper();

        // True only when the caller runs on the main looper's thread.
        return looper.getThread() == Thread.currentThread();
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

//========================隐私与权限======================================================================

    /**
     * 是否允许了隐私政策
     */
    public boolean isPrivacyAllowed() {
        // Defaults to false until setAllowedPrivacyState is called.
        return this.prefs.getBoolean("is_user_allowed_privacy", false);
    }

    /**
     * 设置允许隐私政策
     */
    public void setAllowedPrivacyState() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("is_user_allowed_privacy", true);
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }

    /**
     * 是否到了请求权限的时刻
     */
    public boolean isTimeToRequirePermission() {
        // Only zero or non-zero matters. After setPermissionRequireState stores the current time,
        // this is always false; the stored time is never compared with anything.
        return this.prefs.getLong("permission_require_at", 0) == 0;
    }

    /**
     * 设置请求权限的标记状态
     */
    public void setPermissionRequireState() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("permission_require_at", System.currentTimeMillis());
        // apply writes in the background, so a read straight after in this process already sees
        // the new value.
        editor.apply();
    }

//=========================防沉迷API===============================================================

    /**
     * 启动防沉迷巡检
     */
    public void startAntiAddictionCheck() {
        try {
            Debug.w("startAntiAddictionCheck");

            //判断是否开启实名认证
            if(!DynamicConfig.isIdentityAuthenticationEnable()){
                return;
            }

            //三方登录游戏内不开启防沉迷
            if(getInstance().isThirdPlatform()){
                return;
            }

            instance.antiAddictionManager.startCheckLoop(getInstance().getContext(), "", "");

        } catch(Exception e) {
            Debug.w(e);
        }
    }

//=========================心跳统计API===============================================================

    /**
     * 启动 心跳 巡检
     */

    public void startHeartbeat(){

        try {
            Debug.w("startHeartbeat");

            //判断是否开通心跳
            if(!DynamicConfig.isHeartbeatEnable()){
                return;
            }

            // No heartbeat without a logged-in user.
            if(!getInstance().hasActiveUser()){ return; }

            String userId = getInstance().getUserSession().getActiveUser().getUserId();
            // The key is "appId:channelId:userId", for example "1001:7:u42". The IDs come from
            // GalvolinPlatform, not from this controller's fields.
            String input = GalvolinPlatform.getAppID() + ":" + GalvolinPlatform.getChannelID() + ":" + userId;
            instance.heartbeatManager.startHeartbeat(input);

        } catch(Exception e) {
            Debug.w(e);
        }
    }

//=========================================================================================
    /**
     * 解决系统兼容问题
     */
    @SuppressLint("NewApi")
    public boolean isActivityDestroyed(Activity activity) {


        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). Older versions use
        // isFinishing instead, and the version check lets the NewApi lint warning be suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        } else {
            return activity.isFinishing();
        }
    }
}
