/*
 * Calls the guest registration endpoint and maps the reply to callbacks. On code 0 it reads the
 * user id, login token, display name and new-user flag and passes them to onGuestRegisterSuccess.
 * Other codes pass the server's msg to onGuestRegisterFailed and then log an API error record.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import errorlog.ApiErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GuestRegisterRequest extends GalvolinRequest {

    public GuestRegisterRequest()
    {
        setRequestAddress(NetworkUtil.getHostAddress() + "/api/usercenter/register_guest");

        Response res = new Response()
        {
            @Override
            public void onResponse(Result result)
            {
                int code = result.getCode();
                JSONObject data = result.getData();
                if(code==0)
                {
                    try
                    {
                        String userId = data.getString("user_id");
                        String loginToken = data.getString("login_token");
                        String displayName = data.getString("display_name");
                        // Only 2 counts as a new user, so 1 or any other value gives false.
                        boolean isNewUser = (data.getInt("is_new_user") == 2);
                        onGuestRegisterSuccess(userId, loginToken, displayName, isNewUser);
                    }catch(Exception e)
                    {
                        Debug.w(e);
                        Debug.e(new ApiErrorLog("GuestLoginCheck", null, code));
                    }
                }
                else
                {
                    String msg = null;
                    // msg stays null when data is absent or lacks msg and is passed on as null. No
                    // common error text is substituted here.
                    if(data != null && data.has("msg"))
                    {
                        try
                        {
                            msg = data.getString("msg");
                            Debug.e(msg);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    onGuestRegisterFailed(code, msg);
                    Debug.e(new ApiErrorLog("GuestLoginCheck", msg, code));
                }
            }
        };
        setResponse(res);
    }

    protected abstract void onGuestRegisterSuccess(String uid, String token, String displayName, boolean isNewUser);

    protected abstract void onGuestRegisterFailed(int code, String msg);
}
