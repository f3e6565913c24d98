/*
 * Registers a new account with a username and password, sending the password as given. On code 0
 * it reads user_id from the data and calls onSuccess with the username, the password and that id,
 * passing the username again as the last argument. Other codes call onFailure with the server's
 * message and log an ApiErrorLog.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import errorlog.ApiErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegisterRequest extends GalvolinRequest
{
  public RegisterRequest(final String username, final String password)
  {
    setRequestAddress(NetworkUtil.getHostAddress()+ "/api/usercenter/register_user");
    addParam("username", username);
    addParam("password", password);
    setResponse(new Response(){
      @Override
      public void onResponse(Result result){
          String s = null;
          int code = result.getCode();
          JSONObject jobj = result.getData();
          if(code == 0) {
              try {
                  onSuccess(username, password, jobj.getString("user_id"), username);
              } catch (Exception e) {
                  Debug.w(e);
                  Debug.e(new ApiErrorLog("RegisterRequest", null, code));
              }
          }
          else {
            if(jobj != null && jobj.has("msg")){
                try {
                    s = jobj.getString("msg");
                    Debug.e(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            onFailure(code, s);
            Debug.e(new ApiErrorLog("RegisterRequest", s, code));
          }
      }
    });
  }

  protected abstract void onFailure(int code, String message);

  protected abstract void onSuccess(String username, String password, String userId, String token);
}
