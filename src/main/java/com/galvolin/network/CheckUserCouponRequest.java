/*
 * Asks the coupon service about a user's coupons for a given game user and game server, adding the
 * device udid from the controller's system info. Code 0 hands the response data to onSuccess. Any
 * other code calls onFailure with only the code and the server's "msg" text, so the data object is
 * not passed on failure.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckUserCouponRequest extends GalvolinRequest
{
  public CheckUserCouponRequest(String userId, String token, String game_user_id, String game_server_id)
  {
    setRequestAddress(NetworkUtil.getHostAddress() + "/api/coupon/check_user_coupon");
    addParam("user_id", userId);
    addParam("login_token", token);
    addParam("udid", GalvolinController.getInstance().getSystemInfo().udid);
    addParam("game_user_id", game_user_id);
    addParam("game_server_id", game_server_id);
    setResponse(new Response(){
      @Override
      public void onResponse(Result result){
        String s = null;
        int code = result.getCode();
        JSONObject jobj = result.getData();
        if(code == 0){
          onSuccess(jobj);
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

  protected abstract void onSuccess(JSONObject data);
}
