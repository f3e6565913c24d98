/*
 * Checks whether a username or mobile number is already registered. Code 0 means the account is
 * free and echoes both constructor inputs back through onAvailable. Code -107 calls onExists. Any
 * other code calls onFailure with the server's message.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckUserExistsRequest extends GalvolinRequest
{
  public CheckUserExistsRequest(final String username, final String mobile)
  {
    setRequestAddress(NetworkUtil.getHostAddress()+ "/api/usercenter/exists_user");

    if((username != null) && (passesCaseVerification(username)))
    {
      addParam("username", username);
      addParam("mobile", "0");
    }
    // This branch runs second and NetworkRequest.addParam puts into a map, so when both inputs
    // pass their checks only the mobile is sent, with username "0". When neither input passes,
    // neither key is set.
    if((mobile != null) && (passesVerification(mobile))) {
      addParam("username", "0");
      addParam("mobile", mobile);
    }
    setResponse(new Response(){
      @Override
      public void onResponse(Result result){
        int code = result.getCode();
        JSONObject jobj = result.getData();
        if(code == 0){
          onAvailable(username, mobile);
        }else if(code == -107){
          // -107: the account is already registered
          onExists();
        }else{
          String error = null;
          if(jobj != null && jobj.has("msg")){
            try {
              error = jobj.getString("msg");
              Debug.e(error);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          onFailure(code, error);
        }
      }
    });
  }

  protected abstract void onFailure(int code, String error);

  protected abstract void onAvailable(String username, String mobile);

  protected abstract void onExists();
}
