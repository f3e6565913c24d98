package com.galvolin.network;

import com.galvolin.utils.Debug;
import com.galvolin.utils.VerifyUtil;

import errorlog.ApiErrorLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Logs in with a third-party platform's authorization code. The server answers with an SDK session,
 * as login_with_token does.
 */
public abstract class TPLoginRequest extends GalvolinRequest {

    /**
     * extras go out as the JSON object "extra_data", e.g. {"tp_uid": "..."}; it may be empty.
     */
    public TPLoginRequest(final String tpName, String authCode, Map<String, String> extras) {
        setRequestAddress(NetworkUtil.getHostAddress() + "/api/usercenter/tp_login");
        addParam("tp_name", tpName);
        addParam("auth_code", authCode);
        if (extras != null) {
            addParam("extra_data", new JSONObject(extras).toString());
        }

        setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                int code = result.getCode();
                JSONObject data = result.getData();
                String message = null;
                if (code == 0 && data != null) {
                    String userId = data.optString("user_id");
                    String loginToken = data.optString("login_token");
                    if (VerifyUtil.notEmpty(userId) && VerifyUtil.notEmpty(loginToken)) {
                        String name = tpName;
                        String tpUserId = null;
                        JSONObject extraData = data.optJSONObject("extra_data");
                        if (extraData != null) {
                            name = extraData.optString("tp_name", tpName);
                            tpUserId = extraData.optString("tp_uid", null);
                        }
                        onLoginSuccess(userId, data.optString("display_name"), loginToken, name, tpUserId);
                        return;
                    }
                } else if (data != null) {
                    message = data.optString("msg", null);
                }
                Debug.e(new ApiErrorLog("TPLoginRequest", message, code));
                onLoginFailed(NetworkUtil.getCommonErrorMessage(message, code));
            }
        });
    }

    protected abstract void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId);

    protected abstract void onLoginFailed(String message);
}
