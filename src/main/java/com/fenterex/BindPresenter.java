package com.fenterex;

import android.app.Activity;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机与账号的请求。请求与应答的字段名同 SDK 其他请求一样不在代码中（隐藏）。
 */
public class BindPresenter {
    private final Activity activity;

    public interface Callback2 {
        void onSuccess();

        void onFailure(String error);
    }

    public BindPresenter(Activity activity) {
        this.activity = activity;
    }

    public void sendCode(String phone, Callback2 callback) {
        send(PropertyTokenReplacer.pathTokenB, param(phone, null), callback);
    }

    public void verifyCode(String phone, String code, Callback2 callback) {
        send(ApiUrls.BIND_PHONE, param(phone, code), callback);
    }

    public void bindAccount(String account, String password, Callback2 callback) {
        send(ApiUrls.BIND_ACCOUNT, param(account, password), callback);
    }

    /** Binding is done: the login completes. */
    public void complete() {
        activity.finish();
        LoginManager.getInstance().notifyLoginState();
    }

    private static Map<String, String> param(String first, String second) {
        Map<String, String> params = new HashMap<>();
        params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), first);
        if (second != null) {
            params.put(NativeBridge.decode(new byte[]{}, new byte[]{}), second);
        }
        return params;
    }

    private void send(String url, Map<String, String> params, final Callback2 callback) {
        RequestManager.getInstance().sendRequest(activity, url, params, new Callback() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt(NativeBridge.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(json.optString(NativeBridge.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (JSONException e) {
                    callback.onFailure(e.getMessage());
                }
            }
        }, true, false);
    }
}
