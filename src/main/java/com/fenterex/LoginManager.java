/*
 * Coordinates the SDK login flow: saved-credential auto login, account, password and registration
 * requests, and reporting the result to the game's listener. The request methods send through
 * RequestManager or ApiClientHolder, and their callbacks pass the reply to
 * LoginManager2.handleResponse. On success they either open the bind-info screen, when any
 * real-name, phone or account binding flag in AppConfig is set, or call notifyLoginState.
 * notifyLoginState then dispatches a pending entry stored by setPendingEntry. Before that,
 * handleRedirectParams may show anti-addiction dialogs and schedule a time-up message on the
 * shared main-thread handler. lastClickTime is shared by the two throttled senders.
 */
package com.fenterex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;
import com.fenterex.lib.views.weidgets.AntiAddictionDialog;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录管理类
 */

public class LoginManager {

    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (null == instance) {
            // The second null check inside the class lock keeps two threads that both saw null
            // from creating two instances.
            synchronized (LoginManager.class) {
                if (null == instance) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * One-key login handler used by autoLogin when no saved account exists; when null, autoLogin
     * opens the login/register screen instead.
     */
    @Nullable
    private OneKeyLoginManager callback;
    /**
     * Held weakly so the cached dialog and its activity context can be collected; showTipDialog
     * recreates it once the reference is cleared.
     */
    private WeakReference<ShareDialog> dialogRef;
    /**
     * Time of the last accepted throttled request, in milliseconds. Both sendThrottledRequest and
     * sendVerificationCode read and write it, so a call to either blocks the other for two
     * seconds.
     */
    private long lastClickTime = 0;
    /**
     * Login type and URL to dispatch once login succeeds. Null when nothing is pending;
     * handleRedirectParams may rewrite its URL.
     */
    private Map.Entry<LoginType.Kind, String> pendingEntry;
    /**
     * Runs on the main looper so the dialogs it shows are created on the UI thread. Message 2 is
     * the time-up notice scheduled by enforceTimeLimit.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // The time-up message can arrive after the game activity is gone, so the dialog is
                // skipped when there is no live activity.
                if (CoreData.getInstance().getActivity() == null || CoreData.getInstance().getActivity().isFinishing()) {
                    return;
                }
                AntiAddictionDialog.create(CoreData.getInstance().getActivity())
                        .setType(AntiAddictionDialog.DialogType.TIME_UP)
                        .setOnConfirmListener(new AntiAddictionDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(AntiAddictionDialog dialog) {
                                dialog.dismiss();
                                // The property lookup defaults to an empty string, so exitType is
                                // never null and the equals calls below cannot throw.
                                final String exitType = CoreData.getInstance().getGameData().getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), "");
                                if (exitType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                                    CoreData.getInstance().getListener().exit();
                                } else if (exitType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                                    // Finishes every task of the app before killing the process,
                                    // so the system does not restore a task stack afterwards.
                                    finishAllTasks(ActivityTracker.getInstance().getContext());
                                    System.exit(0);
                                } else {
                                    //注销游戏客户端
                                    CoreData.getInstance().getListener().logout();
                                }
                            }
                        }).show();
            }
        }
    };

    /**
     * 通知登录状态
     */
    public void notifyLoginState() {
        // logLevel is read but never used.
        int logLevel = Logger.defaultLevel;
        final UserInfo2 user = CoreData.getInstance().getUser();
        if (null != user) {
            // Result code 0 with the user's token reports success to the game before any pending
            // redirect is handled.
            CoreData.getInstance().getListener().login(0, user.getToken());
            if (pendingEntry != null) {
                // When handleRedirectParams returns true, an anti-addiction dialog has taken over.
                // In the time-limit case its confirm button does the dispatch, so dispatching here
                // would open the entry twice.
                final boolean isRedirect = handleRedirectParams(); // 重定向
                if (!isRedirect && pendingEntry != null) {
                    LoginType.getInstance().dispatch(CoreData.getInstance().getContext(), pendingEntry.getKey(), 0, pendingEntry.getValue());
                    // Cleared after dispatch so a later notifyLoginState does not open the same
                    // entry again.
                    getInstance().pendingEntry = null;
                }
            }
        } else {
            final Activity activity = CoreData.getInstance().getActivity();
            // No logged-in user was found, so a crash report is filed with the current activity
            // and whether it is finishing. isFinishing is only read when the activity is not null.
            CrashReporter.getInstance().report(CoreData.getInstance().getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}), null, NativeBridge.decode(new byte[]{}, new byte[]{}) + activity + NativeBridge.decode(new byte[]{}, new byte[]{}) + (activity != null ? activity.isFinishing() : ""));
            // Result code 2001 tells the game the login produced no user.
            CoreData.getInstance().getListener().login(2001, NativeBridge.decode(new byte[]{}, new byte[]{}));
        }
    }

    // 处理待跳转地址中的防沉迷参数，处理过的地址从列表中移除
    private boolean handleRedirectParams() {
        // The pending value is parsed as a URI. Its query parameter holds a Base64 list of further
        // URLs joined by a separator.
        Uri uri = Uri.parse(pendingEntry.getValue());
        final String redirect = uri.getQueryParameter(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // No redirect parameter means there are no anti-addiction rules, and the caller dispatches
        // directly.
        if(redirect == null) return false;
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
        // matched URL is removed below.
        final ArrayList<String> redirectArr = new ArrayList<>(Arrays.asList(new String(Base64.decode(redirect.getBytes(), Base64.DEFAULT)).split(NativeBridge.decode(new byte[]{}, new byte[]{}))));
        boolean ret = false;
        for (String s : redirectArr) {
            uri = Uri.parse(s);
            // Only URLs whose path contains the marker are examined; others are skipped and stay
            // in the list.
            if (uri.getPath() == null || !uri.getPath().contains(NativeBridge.decode(new byte[]{}, new byte[]{}))) continue;
            String time_limit = uri.getQueryParameter(NativeBridge.decode(new byte[]{}, new byte[]{}));
            // A missing limit, or one not matching the pattern, becomes 0, which enforceTimeLimit
            // treats as play being forbidden.
            int timeLimit = (time_limit != null && time_limit.matches(NativeBridge.decode(new byte[]{}, new byte[]{}))) ? Integer.parseInt(time_limit) : 0;
            String type = uri.getQueryParameter(NativeBridge.decode(new byte[]{}, new byte[]{}));
            if (NativeBridge.decode(new byte[]{}, new byte[]{}).equals(type)) {
                final String idcard = CoreData.getInstance().getUser().getIdcard();
                boolean mature = true;
                // Only an 18-character ID is checked for age; a null or other-length ID is treated
                // as an adult.
                if (idcard != null && 18 == idcard.length()) {
                    // Characters 6 to 13 are the eight-digit birth date as yyyyMMdd. Example:
                    // 20100315 gives year 2010, month 03, day 15.
                    String strDate = idcard.substring(6, idcard.length() - 4);
                    Calendar matureAge = Calendar.getInstance();
                    // Calendar months are zero-based, hence the minus 1. For 20100315 the date of
                    // adulthood becomes 2028-03-15 00:00:00.
                    matureAge.set(Integer.parseInt(strDate.substring(0, 0 + 4)) + 18, Integer.parseInt(strDate.substring(4, 4 + 2)) - 1, Integer.parseInt(strDate.substring(6)), 0, 0, 0);
                    // Equals adulthood time minus now: positive while the user is still under 18,
                    // so mature is false until that moment.
                    long timeLeftMillis = 0 - (System.currentTimeMillis() - matureAge.getTimeInMillis());
                    mature = timeLeftMillis <= 0;
                }
                if (!mature) {
                    this.enforceTimeLimit(timeLimit);
                    ret = true;
                }
                // Removing inside the for-each is only reached once, because the method returns at
                // the end of this same iteration.
                redirectArr.remove(s); // 移除该地址
            } else if (NativeBridge.decode(new byte[]{}, new byte[]{}).equals(type)) {
                // This type enforces the limit regardless of the user's age.
                this.enforceTimeLimit(timeLimit);
                redirectArr.remove(s); // 移除该地址
                ret = true;
            }
            // The remaining URLs are rejoined with the separator, and the final character is
            // dropped to remove the trailing separator. The result is re-encoded with NO_WRAP so
            // no line break enters the URL, and it replaces the old encoded value in the pending
            // entry.
            if (redirectArr.size() > 0) {
                final StringBuilder sb = new StringBuilder();
                for (String sr : redirectArr) {
                    sb.append(sr);
                    sb.append(NativeBridge.decode(new byte[]{}, new byte[]{}));
                }
                final String str = sb.deleteCharAt(sb.length() - 1).toString();
                this.getInstance().setPendingEntry(pendingEntry.getKey(), pendingEntry.getValue().replace(redirect, Base64.encodeToString(str.getBytes(), Base64.NO_WRAP)));
            } else {
                // No URLs remain, so the encoded value is removed from the pending URL.
                this.getInstance().setPendingEntry(pendingEntry.getKey(), pendingEntry.getValue().replace(redirect, ""));
            }
            // Returns after the first URL with a matching path. If that URL's type matches neither
            // rule, nothing is removed and the result is false.
            return ret;
        }
        return ret;
    }

    /**
     * 显示登录提示对话框
     */
    public void showTipDialog(final Context activityContext, final String preName, final String prePassWord) {
        // The cached dialog is reused when its context is the given context, or a
        // ContextThemeWrapper around it. Otherwise a new ShareDialog is built so it is not
        // attached to a stale activity.
        if (null == dialogRef || null == dialogRef.get() ||
                (dialogRef.get().getContext() != activityContext
                        && (!(dialogRef.get().getContext() instanceof ContextThemeWrapper)
                        || ((ContextThemeWrapper) dialogRef.get().getContext()).getBaseContext() != activityContext))) {
            dialogRef = new WeakReference<>(new ShareDialog(activityContext));
        }
        try {
            // Fills in the saved name and password before showing. If anything throws, such as a
            // cleared reference, the login/register screen opens in mode 1 instead.
            dialogRef.get().setHintText(preName).setExtraText(prePassWord).show();
        } catch (Exception e) {
            Navigator.openLoginRegister(activityContext, 1, false);
        }
    }

    /**
     * timeLimit is in seconds. A positive value allows play, with a reminder when it runs out;
     * zero or less blocks play.
     */
    private void enforceTimeLimit(final int timeLimit) {
        if (0 < timeLimit) {
            // The dialog shows minutes, rounded: 5400 seconds shows 90, and 90 seconds shows
            // round(1.5) = 2. The pending entry is dispatched only when the user confirms. The
            // time-up message is posted in milliseconds using a long multiply, so large limits do
            // not overflow int.
            AntiAddictionDialog.create(CoreData.getInstance().getContext()).setTypeWithArg(AntiAddictionDialog.DialogType.TIME_LIMIT, Math.round(timeLimit / 60f)).setOnConfirmListener(new AntiAddictionDialog.OnConfirmListener() {
                @Override
                public void onConfirm(AntiAddictionDialog antiAddictionDialog) {
                    if (pendingEntry != null) {
                        LoginType.getInstance().dispatch(CoreData.getInstance().getContext(), pendingEntry.getKey(), 0, pendingEntry.getValue());
                        getInstance().clearPendingEntry();
                    }
                    antiAddictionDialog.dismiss();
                }
            }).show();
            // 可玩时长结束后再次弹出防沉迷提示
            messageHandler.sendEmptyMessageDelayed(2, timeLimit * 1000L);
        } else {
            // Forbidden case: nothing is dispatched. Confirming exits, kills the process or logs
            // out, following the same game setting as the time-up dialog.
            AntiAddictionDialog.create(CoreData.getInstance().getContext()).setType(AntiAddictionDialog.DialogType.FORBIDDEN).setOnConfirmListener(new AntiAddictionDialog.OnConfirmListener() {
                @Override
                public void onConfirm(AntiAddictionDialog antiAddictionDialog) {
                    antiAddictionDialog.dismiss();
                    final String exitType = CoreData.getInstance().getGameData().getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), "");
                    if (exitType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                        CoreData.getInstance().getListener().exit();
                    } else if (exitType.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                        finishAllTasks(ActivityTracker.getInstance().getContext());
                        System.exit(0);
                    } else {
                        //注销游戏客户端
                        CoreData.getInstance().getListener().logout();
                    }
                }
            }).show();
        }
    }

    public static void finishAllTasks(Context context) {
        // Works from the application context, so any context may be passed.
        for (ActivityManager.AppTask task : ((ActivityManager) context.getApplicationContext().getSystemService(NativeBridge.decode(new byte[]{}, new byte[]{}))).getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }

    //清空Handler
    public void clearHandler() {
        // A null token removes every message and runnable, including the pending time-up notice
        // and anything added through postDelayed.
        messageHandler.removeCallbacksAndMessages(null);
    }

    public void clearPendingEntry() {
        pendingEntry = null;
    }

    public void sendThrottledRequest(@NonNull final Context context, final String account, @Nullable final LoginRegisterActivity activity) {
        // The class lock serialises callers. The time check then drops any call within 2000 ms of
        // the last accepted one. Example: accepted at 10000, then ignored at 11500, accepted again
        // at 12001.
        synchronized (LoginRegisterActivity.class) {
            long currentTime = System.currentTimeMillis();
            // 两秒内不重复请求
            if (currentTime - lastClickTime > 2000) {
                lastClickTime = currentTime;
                ApiClientHolder.getInstance().reportFlag(context, account, new Callback() {
                    @Override
                    public void callback(String reflect) {
                        try {
                            boolean success = LoginManager2.handleResponse(context, reflect, null, account, true);
                            if (success) {
                                if (null != activity) {
                                    // With an activity present, it switches to view 3 and goes no
                                    // further; the binding screen and notifyLoginState are only
                                    // reached here when no activity is passed.
                                    activity.showView(3, 0);
                                    if (activity.isDirect()) {
                                        OneKeyLoginManager.getInstance().quitLogin();
                                    }
                                } else if (AppConfig.enableRealNameAuth || AppConfig.enableBindPhone || AppConfig.enableBindAccount) {
                                    CoreData.getInstance().getContext().startActivity(LSBindInfoActivity.newIntent(CoreData.getInstance().getContext(), true));
                                } else {
                                    LoginManager.getInstance().notifyLoginState();
                                }
                                // Resets the throttle after success so the next call is not
                                // blocked.
                                lastClickTime = 0;
                            }
                        } catch (Exception e) {
                            // Failures while handling the reply are swallowed; the game listener
                            // is not told.
                            int logLevel = Logger.defaultLevel;
                        }
                    }
                });
            }
        }
    }

    /**
     * Not throttled, unlike sendThrottledRequest.
     */
    public void submitLoginForm(@NonNull final Context context, final String account, final String password, @Nullable final LoginRegisterActivity activity) {
        ApiClientHolder.getInstance().reportPair(context, account, password, true, new Callback() {
            @Override
            public void callback(String reflect) {
                try {
                    boolean success = LoginManager2.handleResponse(context, reflect, account, password, false);
                    if (success) {
                        // The login activity is closed first; then the binding screen or the login
                        // notice follows whether or not an activity was passed.
                        if (null != activity) {
                            activity.finish();
                            if (activity.isDirect()) {
                                OneKeyLoginManager.getInstance().quitLogin();
                            }
                        }
                        if (AppConfig.enableRealNameAuth || AppConfig.enableBindPhone || AppConfig.enableBindAccount) {
                            context.startActivity(LSBindInfoActivity.newIntent(context, true));
                        } else {
                            LoginManager.this.notifyLoginState();
                        }
                    }
                } catch (Exception e) {
                    int logLevel = Logger.defaultLevel;
                }
            }
        });
    }

    /**
     * Shares the two-second window with sendThrottledRequest but never resets it, so every
     * accepted call blocks further ones for the full window.
     */
    public void sendVerificationCode(final LoginRegisterActivity activity, final String account) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime > 2000L) {
            this.lastClickTime = currentTimeMillis;
            ApiClientHolder.getInstance().reportEvent(activity, account, new Callback() {
                @Override
                public void callback(String response) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        // A missing code field defaults to -1, so it counts as failure.
                        final int code = jsonObject.optInt(NativeBridge.decode(new byte[]{}, new byte[]{}), -1);
                        if (code == 0) {
                            // getJSONObject throws when the data field is missing, and that case
                            // ends in the JSONException toast below.
                            final JSONObject data = jsonObject.getJSONObject(NativeBridge.decode(new byte[]{}, new byte[]{}));
                            boolean isOpenCaptcha = true;
                            try {
                                // Opens the URI from the reply with an intent. The account and
                                // dialog flag are set on the activity only if the launch does not
                                // throw.
                                activity.startActivity(new Intent(NativeBridge.decode(new byte[]{}, new byte[]{}), Uri.parse(data.optString(NativeBridge.decode(new byte[]{}, new byte[]{})))));
                                activity.account = data.optString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                                activity.shouldShowDialog = isOpenCaptcha;
                            } catch (Exception e) {
                                isOpenCaptcha = false;
                                int logLevel = Logger.defaultLevel;
                            }
                            if (!isOpenCaptcha) {
                                ToastUtil.toast(activity, NativeBridge.decode(new byte[]{}, new byte[]{}));
                            }
                        } else {
                            ToastUtil.toast(activity, (NativeBridge.decode(new byte[]{}, new byte[]{}) + code));
                        }
                    } catch (JSONException e) {
                        ToastUtil.toast(activity, NativeBridge.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }

                }
            });
        }
    }

    /**
     * Registration uses the account and a code. On success the activity is closed, then binding or
     * notifyLoginState follows as in the other login paths.
     */
    public void submitRegister(final LoginRegisterActivity activity, final String account, final String code) {
        final Callback registerCallback = new Callback() {
            @Override
            public void callback(String reflect) {
                try {
                    final boolean success = LoginManager2.handleResponse(activity, reflect, account, null, false);
                    if (success) {
                        activity.finish();
                        if (activity.isDirect()) {
                            OneKeyLoginManager.getInstance().quitLogin();
                        }
                        if (AppConfig.enableRealNameAuth || AppConfig.enableBindPhone || AppConfig.enableBindAccount) {
                            activity.startActivity(LSBindInfoActivity.newIntent(activity, true));
                        } else {
                            LoginManager.this.notifyLoginState();
                        }
                    }
                } catch (Exception e) {
                    int logLevel = Logger.defaultLevel;
                }
            }
        };
        try {
            final HashMap<String, Object> params = new HashMap<>();
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), code);
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), account);
            // Building the JSON or sending may throw; the error is only printed and the callback
            // never runs.
            RequestManager.getInstance().sendRequest(activity, ApiUrls.REGISTER, new JSONObject(params), registerCallback, false, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void autoLogin(Context activityContext) {
        // When auto login is disabled, the game gets result -1 straight away and no screen is
        // shown.
        final boolean autoLoginDisabled = AppConfig.isAutoLoginDisabled;
        int logLevel = Logger.defaultLevel;
        if (autoLoginDisabled) {
            CoreData.getInstance().getListener().login(-1, NativeBridge.decode(new byte[]{}, new byte[]{}));
        } else {
            final String prefName = PrefsHelper.getPrefText(activityContext);
            final String prefPwd = PrefsHelper.getPrefJson(activityContext);
            // If either saved value is empty, the last account in the stored list is used instead.
            // It is written back to the preferences so the next call takes the saved-value branch.
            if ("".equals(prefName) || "".equals(prefPwd)) {
                final ArrayList<UserInfo2> accounts = (ArrayList) AccountStore.loadAccounts(activityContext);
                if (accounts.size() > 0) {
                    final String p_name = accounts.get(accounts.size() - 1).getAccount();
                    final String p_pwd = accounts.get(accounts.size() - 1).getPassword();
                    PrefsHelper.setPrefValue(activityContext, p_name);
                    PrefsHelper.setPrefCompressed(activityContext, p_pwd);
                    showTipDialog(activityContext, p_name, p_pwd);
                } else if (null == callback) {
                    Navigator.openLoginRegister(activityContext, 4, false);
                } else {
                    callback.startLogin(activityContext, 4);
                }
            } else {
                // Both values are saved; this boolean preference, default false, decides between
                // the prefilled tip dialog and the plain login screen.
                if (PrefsHelper2.getBoolean2(activityContext, NativeBridge.decode(new byte[]{}, new byte[]{}), false)) {
                    showTipDialog(activityContext, prefName, prefPwd);
                } else {
                    Navigator.openLoginRegister(activityContext, 1, false);
                }
            }
        }
    }

    /**
     * The password is optional: it is only sent when non-empty, so a name alone can be submitted.
     */
    public void sendLoginRequest(@NonNull final Context context, final String username, @Nullable final String password, @Nullable final Callback callback) {
        final Callback loginCallback = new Callback() {
            @Override
            public void callback(String reflect) {
                try {
                    boolean success = LoginManager2.handleResponse(context, reflect, null, null, false);
                    if (success) {
                        if (AppConfig.enableRealNameAuth || AppConfig.enableBindPhone || AppConfig.enableBindAccount) {
                            context.startActivity(LSBindInfoActivity.newIntent(context, true));
                        } else {
                            LoginManager.this.notifyLoginState();
                        }
                    } else {
                        // On failure the message field of the reply goes to the game with code -1.
                        // If that field is missing, getString throws and the catch reports -2
                        // instead.
                        CoreData.getInstance().getListener().login(-1, new JSONObject(reflect).getString(NativeBridge.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    int logLevel = Logger.defaultLevel;
                    CoreData.getInstance().getListener().login(-2, e.getMessage());
                }
                // The caller's callback gets the raw reply after the listener has been told, on
                // success or failure alike.
                if (null != callback) {
                    callback.callback(reflect);
                }
            }
        };
        final HashMap<String, Object> params = new HashMap<>();
        if (password != null && password.length() > 0) {
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), password);
        }
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), username);
        RequestManager.getInstance().sendRequest(context, ApiUrls.USER_LOGIN, new JSONObject(params), loginCallback, true, 1);
    }

    /**
     * Sends account, password and the app id; unlike sendLoginRequest, all three are always
     * included.
     */
    public void loginByAccount(final Context context, final String account, final String password) {
        final Callback loginCallback = new Callback() {
            @Override
            public void callback(String reflect) {
                try {
                    final boolean success = LoginManager2.handleResponse(context, reflect, null, null, false);
                    if (success) {
                        if (AppConfig.enableRealNameAuth || AppConfig.enableBindPhone || AppConfig.enableBindAccount) {
                            context.startActivity(LSBindInfoActivity.newIntent(context, true));
                        } else {
                            LoginManager.this.notifyLoginState();
                        }
                    } else {
                        CoreData.getInstance().getListener().login(-1, new JSONObject(reflect).getString(NativeBridge.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    int logLevel = Logger.defaultLevel;
                    CoreData.getInstance().getListener().login(-2, e.getMessage());
                }
                // One-key login is closed after every reply, whether the login succeeded or
                // failed.
                OneKeyLoginManager.getInstance().quitLogin();
            }
        };
        final HashMap<String, Object> params = new HashMap<>();
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), account);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), password);
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), AppConfig.appId);
        RequestManager.getInstance().sendRequest(context, ApiUrls.ACCOUNT_LOGIN, new JSONObject(params), loginCallback, true, 1);
    }

    /**
     * Passing null makes autoLogin fall back to the login/register screen.
     */
    public void setCallback(@Nullable final OneKeyLoginManager callback) {
        this.callback = callback;
    }

    public void setPendingEntry(final LoginType.Kind key, final String value) {
        // Replaces any earlier entry. handleRedirectParams also calls this to store the rewritten
        // URL.
        pendingEntry = new AbstractMap.SimpleEntry<>(key, value);
    }

    public void postDelayed(final Runnable runnable, final long delay) {
        // Posted on the main-looper handler, so the runnable runs on the UI thread and is
        // cancelled by clearHandler.
        messageHandler.postDelayed(runnable, delay);
    }
}
