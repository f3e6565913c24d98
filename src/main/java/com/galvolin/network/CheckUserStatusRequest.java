/*
 * Sends a user's third-party account type and play time, with the login token and user id, to the
 * check_user_status endpoint. The result reduces to onSuccess for code 0, or onFailure with the
 * code and the server's "msg" text, which is null when absent or unreadable.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckUserStatusRequest extends GalvolinRequest
{
  public CheckUserStatusRequest(String token, String userId, String accountType, String paytime)
  {
    setRequestAddress(NetworkUtil.getHostAddress() + "/api/adult/check_user_status");
    addParam("login_token", token);
    addParam("tp_account_type", accountType);
    addParam("tp_playtime", paytime);
    addParam("user_id", userId);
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

  protected abstract void onFailure( int code,String message);

  protected abstract void onSuccess();
}
