/*
 * Base SDK entry that game code uses through ILSApi. It holds the game's listener, config and
 * context, and hands platform-specific work to subclasses through initPlatform, loginPlatform and
 * payPlatform. Payment first passes through the PayOrderManager singleton, login goes straight to
 * loginPlatform, and logout and exit results return through lsListener. Lifecycle callbacks are
 * forwarded to ActionLogImp. gameInfo keeps the latest role data, either reported by the game or
 * taken from role events. Many ILSApi methods are left empty here for subclasses to override.
 */
package com.fenterex.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.ApiClientHolder;
import com.fenterex.EventReporter;
import com.fenterex.LoginManager;
import com.fenterex.LoginType;
import com.fenterex.PayOrderManager;
import com.fenterex.PrefsHelper;
import com.fenterex.PropertyTokenReplacer;
import com.fenterex.RequestManager;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.bean.PartnerLoginBean;
import com.fenterex.lib.bean.RoleEvent;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.Logger;

import org.json.JSONObject;

/*SDK的总入口*/
public abstract class BasePlatform implements ILSApi {
    /**
     * Receives logout and exit notifications, and is the listener that login passes into
     * loginPlatform and pay passes into payPlatform.
     */
    public LSListener lsListener;
    public GameData gameData;
    public Context context;

    /**
     * Starts as an empty object, so it is non-null before the game reports anything; reportData
     * and logAction replace it wholesale rather than merging into it.
     */
    public JSONObject gameInfo = new JSONObject();
    public BasePlatform(Context context, GameData gameData, LSListener listener) {
        this.context = context;
        this.gameData = gameData;
        this.lsListener = listener;
        int level = Logger.level;
        // Starts action-log tracking, matched by the onResume, onPause and onDestroy forwards
        // below.
        ActionLogImp.onCreate(context);
    }

    @Override
    public void addCallback(LSListener listener) {

    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void addDeleteAccountListener(LSListener.DeleteAccountListener listener) {
    }

    @Override
    public boolean isLogin(Context context) {
        // A user counts as logged in only when one is stored and its account string is non-empty;
        // a null user, a null account or "" all give false.
        UserInfo2 user = CoreData.getInstance().getUser();
        return user != null && !TextUtils.isEmpty(user.getAccount());
    }

    @Override
    public boolean removeDeleteAccountListener(LSListener.DeleteAccountListener listener) {
        return false;
    }

    @Override
    public void deleteAccount(Context context) {
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void setContext(Context context) {
    }

    public abstract void initPlatform(Context context);

    @Override
    public void login(final Context context) {
        int level = Logger.level;
        // The field listener, not an argument, is handed on, so login results go to the listener
        // given at construction.
        loginPlatform(context, lsListener);
    }

    protected abstract void loginPlatform(Context context, LSListener listener);

    @Override
    public void logout(Context context) {
        int level = Logger.level;
        // Clears the stored flag, the login type and the pending login handler, then broadcasts
        // the logout; any throwable from these steps is printed and does not stop the finally
        // block.
        try {
            PrefsHelper.setPrefFlag(context, false);
            LoginType.getInstance().clear();
            LoginManager.getInstance().clearHandler();
            context.sendBroadcast(new Intent(NativeBridge.decodeString(new byte[] {}, new byte[] {})));
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Runs even when a step above fails, so the game is told of the logout and the cached
            // user is dropped, after which isLogin returns false.
            lsListener.logout();
            CoreData.getInstance().setUser(null);
        }
    }

    /**
     * 退出游戏
     *
     * @param context
     */
    @Override
    public void exit(Context context){
        //上报退出事件
        EventReporter.getInstance().reportEvent(1);
        // The exit event is reported before the listener is notified.
        lsListener.exit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        ActionLogImp.onDestroy(context);
        // Drops the login handler on teardown, as logout does.
        LoginManager.getInstance().clearHandler();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        ActionLogImp.onPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        ActionLogImp.onResume(context);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * 支付方法
     *
     * @param order
     */
    @Override
    public void pay(final Context context, LSOrder order) {
        int level = Logger.level;
        // Hands the order to PayOrderManager together with the shared static pdata.
        PayOrderManager.getInstance().pay(context, order, pdata);
    }
    public void pay(Context context, LSOrder order, String pdata) {
        int level = Logger.level;
        // Delegates to the subclass hook with the construction-time listener.
        payPlatform(context, order, pdata, lsListener);
    }

    protected abstract void payPlatform(Context context, LSOrder order, String pdata, LSListener listener);


    @Deprecated
    protected void loginDataCallBack(Context context, String ptoken, @Nullable String kdkPlatform) {
        // Same as the four-argument variant called with a null callback.
        LoginManager.getInstance().sendLoginRequest(context, ptoken, kdkPlatform, null);
    }

    @Deprecated
    protected void loginDataCallBack(Context context, String ptoken, @Nullable String kdkPlatform, Callback Callback) {
        LoginManager.getInstance().sendLoginRequest(context, ptoken, kdkPlatform, Callback);
    }

    protected void loginByPartner(Context context, PartnerLoginBean bean) {
        loginByPartner(context, bean, null);
    }
    protected void loginByPartner(Context context, PartnerLoginBean bean, Callback callback) {
        // The partner bean's JSON goes in the token position of the login request, and its ptoken
        // goes in the platform position.
        LoginManager.getInstance().sendLoginRequest(context, bean.toJson(), bean.getPtoken(), callback);
    }

    /**
     * Static, so every instance shares it; passed by the two-argument pay and starts empty.
     */
    public static String pdata = "";

    /**
     * 游戏上报信息
     *
     * @param gameInfo
     */
    @Override
    public void reportData(JSONObject gameInfo) {
        int level = Logger.level;
        // Stores the reference passed in, so later changes to that object by the caller are seen
        // here too.
        this.gameInfo = gameInfo;
    }

    @Override
    public void logAction(Context context, LSLogActionData data) {
        // Only RoleEvent data changes state; any other action data is ignored.
        if(data instanceof RoleEvent) {
            // Event id 405 with type 1 is skipped and leaves gameInfo untouched; any other role
            // event, such as eid 405 with type 2, overwrites gameInfo with its event JSON.
            if(data.getEid() == 405 && ((RoleEvent)data).getType() == 1){
                return;
            }
            gameInfo = ((RoleEvent)data).toLSEventData().toJSONObject();
        }
    }

    /**
     * 支付二次请求
     */
    public void paySecondRequest(Context context, String checkUrl, String rawPayUrl, JSONObject jsonPost, boolean needCheckLogin, int inHttpFlag, Callback callback) {
        ApiClientHolder.getInstance().getClass();
        // The URL is built from a decoded prefix, checkUrl, a second decoded part,
        // PropertyTokenReplacer.baseKey and rawPayUrl, in that order. The post body, login-check
        // flag and HTTP flag are passed through unchanged.
        RequestManager.getInstance().sendRequest(context, NativeBridge.decodeString(new byte[] {}, new byte[] {}) + checkUrl + NativeBridge.decodeString(new byte[] {}, new byte[] {}) + PropertyTokenReplacer.baseKey + rawPayUrl, jsonPost, callback, needCheckLogin, inHttpFlag);
    }

}
