/*
 * Binds a mobile number to an account by posting the user id, login token, mobile, verification
 * code (sent under "identity") and password to the bind_mobile endpoint. The response handler
 * calls onSuccess on code 0. Any other code calls onFailure with the code and the server's "msg"
 * text, or null when the data lacks it.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BindMobileRequest extends GalvolinRequest
{
  public BindMobileRequest(String userId, String token, String mobile, String code, String password)
  {
    setRequestAddress(NetworkUtil.getHostAddress() + "/api/usercenter/bind_mobile");
    addParam("user_id", userId);
    addParam("login_token", token);
    addParam("mobile", mobile);
    addParam("identity", code);
    addParam("password", password);
    setResponse(new Response(){
      @Override
      public void onResponse(Result result){
        String s = null;
        int code = result.getCode();
        JSONObject jobj = result.getData();
        if(code == 0){
          onSuccess();
        }else{
          if(jobj != null && jobj.has("msg")){
            try {
              s = jobj.getString("msg");
              Debug.e(s);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          onFailure(code, s);
        }
      }
    });
  }

  protected abstract void onFailure(int code, String message);

  protected abstract void onSuccess();
}
