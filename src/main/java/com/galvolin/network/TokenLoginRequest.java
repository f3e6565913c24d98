/*
 * Logs a user in with a stored login token, sending the user id and token along with the app id,
 * language and channel ids from GalvolinController. On code 0 the reply's data object must hold
 * user_id, display_name and login_token, and may hold extra_data with a third-party name and uid;
 * these go to onLoginSuccess. A non-zero code goes to onFailure with the server msg. Failure paths
 * end by logging an ApiErrorLog.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.VerifyUtil;

import errorlog.ApiErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TokenLoginRequest extends GalvolinRequest {

    public TokenLoginRequest(String userId, String loginToken) {
        this.setRequestAddress(NetworkUtil.getHostAddress() + "/api/usercenter/login_with_token");
        this.addParam("user_id", userId);
        this.addParam("login_token", loginToken);
        this.addParam("app_id", GalvolinController.getInstance().getAppId());
        this.addParam("lang", GalvolinController.getInstance().getAppLanguage());
        this.addParam("channel_id", GalvolinController.getInstance().getChannelId());
        if (GalvolinController.getInstance().getAdsChannelId() != null) {
            addParam("ads_channel_id", GalvolinController.getInstance().getAdsChannelId());
        }

        this.setResponse(new Response() {
            @Override
            public void onResponse(final Result result) {
                int code = result.getCode();
                JSONObject jsonObject = result.getData();
                ApiErrorLog temp = null;
                String tpName = null;
                String tpAccountId = null;
                if (code == 0) {
                    try {
                        // onLoginSuccess receives the login_token from the reply, not the one that
                        // was sent.
                        String userId = jsonObject.getString("user_id");
                        String displayName = jsonObject.getString("display_name");
                        String loginToken = jsonObject.getString("login_token");
                        JSONObject jsonExtraData = jsonObject.optJSONObject("extra_data");
                        if (jsonExtraData != null) {
                            // optString with a null fallback gives null for absent keys, and
                            // values that VerifyUtil.notEmpty rejects are set to null too, so
                            // tpName and tpAccountId each reach the callback as a usable string or
                            // null; without extra_data both stay null.
                            tpName = jsonExtraData.optString("tp_name", null);
                            tpAccountId = jsonExtraData.optString("tp_uid", null);
                            if(!VerifyUtil.notEmpty(tpName)){
                                tpName = null;
                            }
                            if(!VerifyUtil.notEmpty(tpAccountId)){
                                tpAccountId = null;
                            }
                        }
                        onLoginSuccess(userId, displayName, loginToken, tpName, tpAccountId);
                        return;
                    } catch (Exception e) {
                        // Reached for a missing key, a null data object or an exception from
                        // onLoginSuccess; only the log entry is made here, with no callback.
                        Debug.w(e);
                        temp = new ApiErrorLog("TokenLoginRequest", null, code);
                    }
                } else {
                    String message = null;
                    if (jsonObject != null && jsonObject.has("msg")) {
                        try {
                            message = jsonObject.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // onFailure runs before the log entry is built; msg comes from the reply's top
                    // level.
                    TokenLoginRequest.this.onFailure(code, message);
                    temp = new ApiErrorLog("TokenLoginRequest", message, code);
                }
                Debug.e(temp);
            }
        });
    }

    protected abstract void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpAccountId);

    protected abstract void onFailure(int code, String message);
}
