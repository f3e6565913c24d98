/*
 * Logs a user in by account and password, sending the password as its MD5 hash from Md5Util. On
 * code 0 it reads user_id, display_name and login_token from the data and passes them to
 * onSuccess, together with the plain password given to the constructor. Other codes go to
 * onFailure and are also logged as an ApiErrorLog.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import app.support.Md5Util;

import errorlog.ApiErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginRequest extends GalvolinRequest
{
  public LoginRequest(final String account, final String password)
  {
    setRequestAddress(NetworkUtil.getHostAddress() + "/api/usercenter/login");
    // the account is sent either as a mobile number or as a username
    if (!passesVerification(account)) {
      addParam("username", account);
      addParam("mobile", "0");
    } else {
      addParam("username", "0");
      addParam("mobile", account);
    }
    addParam("password", Md5Util.md5(password));

    setResponse(new Response() {
      @Override
      public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject jobj = result.getData();
        if(code == 0) {
          try {
            String userId = jobj.getString("user_id");
            String displayName = jobj.getString("display_name");
            String loginToken = jobj.getString("login_token");
            // The same passesVerification test decides which onSuccess slot gets the account. When
            // it passes, the account is the mobile and username is empty; otherwise the reverse,
            // matching how the account was sent.
            if (!passesVerification(account)) {
              onSuccess("", account, password, userId, displayName, loginToken);
            } else{
              onSuccess(account, "", password, userId, displayName, loginToken);
            }
          } catch (Exception e) {
            Debug.w(e);
            Debug.e(new ApiErrorLog("LoginRequest", null, code));
          }
        } else {
              String s = null;
              if(jobj != null && jobj.has("msg")){
                  try {
                      s = jobj.getString("msg");
                      Debug.e(s);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }
              onFailure(code, s);
              Debug.e(new ApiErrorLog("LoginRequest", s, code));
          }
      }
    });
  }

  protected abstract void onFailure(int code, String message);

  protected abstract void onSuccess(String mobile, String username, String password, String userId, String displayName, String token);
}
