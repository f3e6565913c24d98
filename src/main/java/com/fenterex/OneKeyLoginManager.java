/*
 * Wraps a PhoneNumberAuthHelper for one-tap number login, held in the single instance that
 * getInstance returns. prepare must run first: it creates the helper, sets the SDK info, starts an
 * environment check whose result goes to the caller's ResultCallback, and pre-loads the login
 * page. startLogin then registers two custom text views and the auth page styling, installs a
 * token listener and requests the login token. If no helper exists, it opens the regular
 * login/register screen instead. The token listener turns each result into one of three things: a
 * LoginManager account login, a code sent to the CoreData listener, or a Navigator screen. Most of
 * its paths close the page through quitLogin.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The authHelper field is shared by prepare, startLogin and quitLogin, so each call acts on
 * whichever helper the latest prepare stored.
 */
public class OneKeyLoginManager {

    /**
     * 预加载
     */
    public OneKeyLoginManager prepare(Context context, String authSdkInfo, @NonNull final ResultCallback<OneKeyLoginManager, Boolean> callback) {
        // All setup sits inside a catch of Throwable, so a failure in getInstance or in
        // configuration reports (null, false) to the callback instead of propagating. The manager
        // is returned either way for chaining.
        try {
            // The listener receives the outcome of checkEnvAvailable below. Its callbacks read the
            // authHelper field rather than a local, hence the null checks.
            authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    int defaultLevel = Logger.defaultLevel;
                    // Detach this listener after the first result, so later token events are not
                    // routed to prepare's callback; startLogin installs its own listener.
                    if (authHelper != null) {
                        authHelper.setAuthListener(null);
                    }
                    // success stays false when the JSON cannot be parsed, and the finally block
                    // reports it in every case, so this result always reaches the callback.
                    boolean success = false;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                        // optString yields a non-null string even when the key is absent, so this
                        // equals cannot throw; a missing code simply counts as failure.
                        success = code.equals(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    } catch (JSONException err) {
                        err.printStackTrace();
                    } finally {
                        // Only this success path passes the manager itself; the failure paths pass
                        // null, so callers must check the boolean before using the first argument.
                        callback.onResult(OneKeyLoginManager.this, success);
                    }
                }

                @Override
                public void onTokenFailed(String s) {
                    int defaultLevel = Logger.defaultLevel;
                    if (authHelper != null) {
                        authHelper.setAuthListener(null);
                    }
                    // A failed environment check does not clear authHelper, so a later startLogin
                    // still takes the one-tap path.
                    callback.onResult(null, false);
                }
            });
            // The SDK info is set first, then reporter logging follows DebugFlags.enabled, then
            // checkEnvAvailable(1) runs, with its result arriving in the listener above. Last,
            // accelerateLoginPage runs with a 3000 timeout and no listener.
            authHelper.setAuthSDKInfo(authSdkInfo);
            authHelper.getReporter().setLoggerEnable(DebugFlags.enabled);
            authHelper.checkEnvAvailable(1);
            authHelper.accelerateLoginPage(3000, null);
        } catch (Throwable e) {
            Log.getStackTraceString(e);
            int defaultLevel = Logger.defaultLevel;
            callback.onResult(null, false);
        }
        return this;
    }

    /**
     * Holder idiom: the class initializes on the first getInstance call, and class initialization
     * runs once, so one instance is ever created.
     */
    private static class Holder {
        private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    }

    public static OneKeyLoginManager getInstance() {
        return OneKeyLoginManager.Holder.instance;
    }

    /**
     * A private constructor leaves getInstance as the only way to obtain the manager.
     */
    private OneKeyLoginManager() {
    }

    /**
     * Set only by prepare and never cleared in this class. startLogin falls back to the regular
     * screen only while this is still null.
     */
    @Nullable
    private PhoneNumberAuthHelper authHelper;

    /**
     * 登录界面
     */
    public void startLogin(final Context context, final int type) {
        // Without a helper (prepare never ran or getInstance threw), skip one-tap and open the
        // login/register screen with false.
        if (authHelper != null) {
            // Drop custom views registered by an earlier startLogin, so each call shows only the
            // two views added below.
            authHelper.removeAuthRegisterXmlConfig();
            authHelper.removeAuthRegisterViewConfig();
            authHelper.removePrivacyAuthRegisterViewConfig();
            authHelper.removePrivacyRegisterXmlConfig();

            TextView otherLogin = new TextView(context);
            otherLogin.setText(ResourceUtils.getStringId(context, NativeBridge.decode(new byte[]{}, new byte[]{}))); // 设置文本
            otherLogin.setTextColor(ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{}))); // 设置文本颜色
            otherLogin.setTextSize(15); // 设置文本大小
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The negative top margin of 26dp pulls the text upward; at a display density of 3
            // this is -(26 × 3) = -78 px.
            params.setMargins(0, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics()), 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            otherLogin.setLayoutParams(params);
            // With a negative margin the text can extend past its parent's bounds, so clipping is
            // switched off up the parent chain once the view is attached.
            otherLogin.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                    // The listener removes itself so the ancestor walk runs only on the first
                    // attach.
                    v.removeOnAttachStateChangeListener(this);
                    ViewGroup p = (ViewGroup) v.getParent();
                    // Disable clipping on each ancestor, stopping after the first FrameLayout
                    // reached.
                    while (true) {
                        p.setClipChildren(false);
                        if (p instanceof FrameLayout) {
                            break;
                        }
                        if (!(v.getParent() instanceof ViewGroup)) {
                            break;
                        }
                        p = (ViewGroup) p.getParent();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                }
            });
            // No CustomInterface is set for this view, so tapping it does nothing through this
            // config.
            authHelper.addAuthRegistViewConfig(NativeBridge.decode(new byte[]{}, new byte[]{}),
                    new AuthRegisterViewConfig.Builder()
                            .setView(otherLogin)
                            .setRootViewId(0)
                            .build()
            );

            TextView switchAccount = new TextView(context);
            switchAccount.setText(ResourceUtils.getStringId(context, NativeBridge.decode(new byte[]{}, new byte[]{}))); // 设置文本
            switchAccount.setTextSize(15); // 设置文本大小
            switchAccount.setTextColor(ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{}))); // 设置文本颜色
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 130dp top margin places this text lower on the page; at density 2 that is 260 px.
            params1.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, context.getResources().getDisplayMetrics()), 0, 0);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            switchAccount.setLayoutParams(params1);
            authHelper.addAuthRegistViewConfig(NativeBridge.decode(new byte[]{}, new byte[]{}),
                    new AuthRegisterViewConfig.Builder()
                            .setView(switchAccount).setRootViewId(0)
                            .setCustomInterface(new CustomInterface() {
                                @Override
                                public void onClick(Context context) {
                                    // This opens the same register screen, with true, as the
                                    // failure branch that keeps the auth page open.
                                    Navigator.openLoginRegister(context, type, true);
                                }
                            })
                            .build()
            );

            /* 配置自定义授权页 */
            AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                    .setVendorPrivacyPrefix(NativeBridge.decode(new byte[]{}, new byte[]{}))
                    .setVendorPrivacySuffix(NativeBridge.decode(new byte[]{}, new byte[]{}))
                    .setAppPrivacyOne(ResourceUtils.getString(context, NativeBridge.decode(new byte[]{}, new byte[]{})), PropertyTokenReplacer.appPrivacyOneUrl)
                    .setAppPrivacyTwo(ResourceUtils.getString(context, NativeBridge.decode(new byte[]{}, new byte[]{})), PropertyTokenReplacer.appPrivacyTwoUrl)
                    .setAppPrivacyColor(ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{})), ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{})))
                    .setPrivacyConectTexts(new String[]{NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{})})
                    .setPrivacyOperatorIndex(2)
                    .setPrivacyState(false)
                    .setPrivacyOffsetY_B(12)
                    .setPrivacyTextSize(11)
                    .setCheckBoxWidth(14)
                    .setCheckBoxHeight(14)
                    .setCheckedImgDrawable(ResourceUtils.getDrawable(context, NativeBridge.decode(new byte[]{}, new byte[]{})))
                    .setUncheckedImgDrawable(ResourceUtils.getDrawable(context, NativeBridge.decode(new byte[]{}, new byte[]{})))
                    .setWebViewStatusBarColor(Color.WHITE)
                    .setNavHidden(true)
                    .setSwitchAccHidden(true)
                    .setDialogBottom(false)
                    .setLogoHidden(true)
                    .setNumFieldOffsetY(20)
                    .setNumberSizeDp(24)
                    .setNumberColor(Color.BLACK)
                    .setLogBtnOffsetY(72)
                    .setLogBtnOffsetY_B(5)
                    .setLogBtnWidth(306)
                    .setLogBtnHeight(40)
                    .setLogBtnTextSizeDp(15)
                    .setLogBtnBackgroundDrawable(ResourceUtils.getDrawable(context, NativeBridge.decode(new byte[]{}, new byte[]{})))
                    .setLogBtnText(ResourceUtils.getString(context, NativeBridge.decode(new byte[]{}, new byte[]{}))) // 设置登录按钮文本
                    .setLogBtnTextColor(Color.WHITE)
                    .setSloganHidden(true)
                    .setPageBackgroundDrawable(ResourceUtils.getDrawable(context, NativeBridge.decode(new byte[]{}, new byte[]{})))
                    .setAuthPageActIn(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}))
                    .setAuthPageActOut(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}))
                    .setDialogWidth(350)
                    .setDialogHeight(280)
                    .setStatusBarUIFlag(((Activity) context).getWindow().getDecorView().getSystemUiVisibility())
                    .setLightColor(true);
            // The builder chain above casts context to Activity to copy its system UI flags. A
            // non-Activity context therefore throws ClassCastException before the UI config is
            // applied, even though the two views are already registered.
            authHelper.setAuthUIConfig(builder.create());

            /* 监听事件 */
            authHelper.setAuthListener(new TokenResultListener() {
                // Becomes true once onTokenSuccess reports the page-shown code. After that,
                // failures report to the CoreData listener instead of opening the fallback screen.
                private boolean authPageVisible = false;

                @Override
                public void onTokenFailed(String s) {
                    int defaultLevel = Logger.defaultLevel;
                    // By default the finally block closes the auth page; only the branch that
                    // opens the register screen on top of it keeps the page.
                    boolean quitAfter = true;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String vendorCode = jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                        // Toast the message for any vendor code that is not six characters long
                        // with one of the two decoded prefixes. optString falls back to a decoded
                        // default when the message field is absent.
                        if (vendorCode.length() != 6 || (!vendorCode.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{})) && !vendorCode.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{})))) {
                            ToastUtil.toast(context, jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{})));
                        }
                        // For six-character codes with the first prefix, except three specific
                        // values, the pending LoginManager callback is cleared.
                        if (vendorCode.length() == 6 && vendorCode.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{})) &&
                                !NativeBridge.decode(new byte[]{}, new byte[]{}).equals(vendorCode) &&
                                !NativeBridge.decode(new byte[]{}, new byte[]{}).equals(vendorCode) &&
                                !NativeBridge.decode(new byte[]{}, new byte[]{}).equals(vendorCode)) {
                            LoginManager.getInstance().setCallback(null);
                        }
                        // One specific code reports 205 to the CoreData listener. Another reopens
                        // the register screen with true and leaves the page open.
                        if (vendorCode.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                            CoreData.getInstance().getListener().login(205, NativeBridge.decode(new byte[]{}, new byte[]{}));
                        } else if (vendorCode.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                            // 此分支不关闭登录界面
                            quitAfter = false;
                            Navigator.openLoginRegister(context, type, true);
                        } else {
                            // For all other codes, a visible auth page reports -1 with the
                            // message, while a page never shown falls back to the login/register
                            // screen with false.
                            if (authPageVisible) {
                                CoreData.getInstance().getListener().login(-1, jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{})));
                            } else {
                                Navigator.openLoginRegister(context, type, false);
                            }
                        }
                    } catch (JSONException e) {
                        // Unparseable failure JSON clears the callback. It then reports -2 with
                        // the parser message if the page was shown, or otherwise opens the
                        // fallback screen; quitAfter is still true, so the page also closes.
                        LoginManager.getInstance().setCallback(null);
                        if (authPageVisible) {
                            CoreData.getInstance().getListener().login(-2, e.getMessage());
                        } else {
                            Navigator.openLoginRegister(context, type, false);
                        }
                    } finally {
                        if (quitAfter) {
                            quitLogin();
                        }
                    }
                }

                @Override
                public void onTokenSuccess(String s) {
                    int defaultLevel = Logger.defaultLevel;
                    // Any Exception here, including getString failing on a missing field, clears
                    // the callback, reports -2 and closes the page.
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                        // One code carries credentials and logs in through LoginManager, while
                        // another marks the auth page as shown and starts watching its activity.
                        // Any other code is ignored and the page stays open.
                        if (code.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                            // Unlike optString, getString throws JSONException when the field is
                            // missing, which sends control to the catch block below.
                            String account = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                            String password = jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                            LoginManager.getInstance().loginByAccount(context, account, password);
                        } else if (code.equals(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                            authPageVisible = true;
                            // The callbacks go on the Application because the auth activity is
                            // created by the SDK. They stay registered until a LoginAuthActivity
                            // is destroyed.
                            Application application = (Application) context.getApplicationContext();
                            application.registerActivityLifecycleCallbacks(new ActivityTracker.EmptyLifecycleCallbacks() {
                                // Set true whenever any activity starts and overwritten with
                                // isFinishing() at each pause of a LoginAuthActivity. It is read
                                // when that activity is destroyed.
                                private boolean pageFinished;

                                @Override
                                public void onActivityCreated(@androidx.annotation.NonNull Activity activity, @Nullable Bundle bundle) {
                                    if (activity instanceof LoginAuthActivity) {
                                        Window window = activity.getWindow();
                                        // Clears FLAG_LAYOUT_IN_SCREEN on the auth activity's
                                        // window as soon as the activity is created.
                                        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                                    }
                                }

                                @Override
                                public void onActivityStarted(@androidx.annotation.NonNull Activity activity) {
                                    this.pageFinished = true;
                                }

                                @Override
                                public void onActivityPaused(@androidx.annotation.NonNull Activity activity) {
                                    if (activity instanceof LoginAuthActivity) {
                                        this.pageFinished = activity.isFinishing();
                                    }
                                }

                                @Override
                                public void onActivityDestroyed(@androidx.annotation.NonNull Activity activity) {
                                    if (activity instanceof LoginAuthActivity) {
                                        // Unregister first so these callbacks serve only one auth
                                        // page. If the page was not finishing at its last pause,
                                        // report 205 to the CoreData listener, then close the
                                        // login page.
                                        application.unregisterActivityLifecycleCallbacks(this);
                                        if (!pageFinished) {
                                            CoreData.getInstance().getListener().login(205, NativeBridge.decode(new byte[]{}, new byte[]{}));
                                        }
                                        quitLogin();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        LoginManager.getInstance().setCallback(null);
                        CoreData.getInstance().getListener().login(-2, e.getMessage());
                        quitLogin();
                    }
                }
            });
            // 拉起一键登录
            authHelper.getLoginToken(context, 3000);
        } else {
            // Reached when prepare has not stored a helper, so no auth page or listener is
            // configured.
            Navigator.openLoginRegister(context, type, false);
        }
    }

    /**
     * 关闭登录界面
     */
    public void quitLogin() {
        // 执行关闭登陆页面
        if (authHelper != null) {
            // Does nothing when prepare never stored a helper; the failure branch that sets
            // quitAfter to false skips this call.
            authHelper.quitLoginPage();
        }
    }

    /**
     * Generic two-value result callback; prepare passes the manager (or null) and a success flag.
     */
    public interface ResultCallback<T, V> {
        void onResult(T res, V v);
    }
}
