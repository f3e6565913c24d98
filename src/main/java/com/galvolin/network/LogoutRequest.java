package com.galvolin.network;

import com.galvolin.utils.Debug;

import errorlog.ApiErrorLog;

import org.json.JSONObject;

/**
 * Ends the user's session on the server, which then refuses the login token.
 */
public abstract class LogoutRequest extends GalvolinRequest {

    public LogoutRequest(String userId, String loginToken) {
        setRequestAddress(NetworkUtil.getHostAddress() + "/api/usercenter/logout");
        addParam("user_id", userId);
        addParam("login_token", loginToken);

        setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                int code = result.getCode();
                if (code == 0) {
                    onLogoutSuccess();
                    return;
                }
                JSONObject body = result.getData();
                String message = body == null ? null : body.optString("msg", null);
                onLogoutFailed(code, NetworkUtil.getCommonErrorMessage(message, code));
                Debug.e(new ApiErrorLog("LogoutRequest", message, code));
            }
        });
    }

    protected abstract void onLogoutSuccess();

    protected abstract void onLogoutFailed(int code, String message);
}
