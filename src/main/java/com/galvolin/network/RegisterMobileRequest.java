/*
 * Registers an account by mobile number, sending the number, the auth code and the password. On
 * code 0 the reply's data object must hold user_id and display_name; onRegistered then gets them
 * along with the mobile and password captured from the constructor. Any failure calls onFailure
 * and logs an ApiErrorLog built from the request name, the server msg and the code.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import errorlog.ApiErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegisterMobileRequest extends GalvolinRequest {

    public RegisterMobileRequest(final String mobile, String authCode, final String password) {
        this.setRequestAddress(NetworkUtil.getHostAddress() + "/api/usercenter/register_mobile");
        this.addParam("mobile", mobile);
        this.addParam("auth_code", authCode);
        this.addParam("password", password);


        this.setResponse(new Response() {
            @Override
            public void onResponse(final Result result) {
                int code = result.getCode();
                JSONObject jsonObject = result.getData();
                ApiErrorLog temp = null;
                if (code == 0) {
                    try {

                        final String userId = jsonObject.getString("user_id");
                        String displayName = jsonObject.getString("display_name");
                        // The early return skips the error log at the end, which only failure
                        // paths reach.
                        RegisterMobileRequest.this.onRegistered(userId, displayName, mobile, password);
                        return;
                    } catch (Exception e) {
                        // Covers a missing key, a null data object and exceptions thrown by
                        // onRegistered itself; onFailure then gets code 0 and no message.
                        Debug.w(e);
                        temp = new ApiErrorLog("RegisterMobileRequest",null, code);
                        RegisterMobileRequest.this.onFailure(code, null);
                    }
                } else {
                    String errorMessage = null;
                    // msg is read from the top level, since for a non-zero ret the executor hands
                    // over the whole reply.
                    if(jsonObject != null && jsonObject.has("msg")){
                        try {
                            errorMessage = jsonObject.getString("msg");
                            Debug.e(errorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    temp = new ApiErrorLog("RegisterMobileRequest",errorMessage, code);
                    RegisterMobileRequest.this.onFailure(code, errorMessage);
                }
                Debug.e(temp);
            }
        });

    }

    protected abstract void onFailure(int code, String message);

    protected abstract void onRegistered(String userId, String displayName, String mobile, String password);


}
