/*
 * Submits a user's ID-card name, ID-card code and age to the adult status update endpoint, along
 * with app, channel and device details from the GalvolinController singleton. The constructor only
 * fills in the address, the parameters and a Response handler; sending happens later, when
 * something runs the request. The handler turns the result code into one of two abstract callbacks
 * that a subclass supplies: code 0 calls onSuccess, and any other code calls onFailure with the
 * server's "msg" text when present.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdultStatusUpdateRequest extends GalvolinRequest
{
  public AdultStatusUpdateRequest(String idcardName, String idcardCode, String age, String userId, String token)
  {
    setRequestAddress(NetworkUtil.getHostAddress() + "/api/adult/update_user_status");
    addParam("app_id", GalvolinController.getInstance().getAppId());
    addParam("channel_id", GalvolinController.getInstance().getChannelId());
    addParam("user_id", userId);
    addParam("udid", GalvolinController.getInstance().getSystemInfo().udid);
    addParam("imei", GalvolinController.getInstance().getSystemInfo().imei);
    addParam("login_token", token);
    addParam("udid", GalvolinController.getInstance().getSystemInfo().udid);
    addParam("user_id", userId);
    addParam("brand", GalvolinController.getInstance().getSystemInfo().brand);
    addParam("model", GalvolinController.getInstance().getSystemInfo().model);
    addParam("os_version", GalvolinController.getInstance().getSystemInfo().os_version);
    addParam("os_name", GalvolinController.getInstance().getSystemInfo().os_name);
    addParam("mobile_operator", GalvolinController.getInstance().getSystemInfo().mobile_operator);
    addParam("idcard_name", idcardName);
    addParam("idcard_code", idcardCode);
    addParam("age", age);
    // The ads_channel_id parameter is added only when the controller has one, so a null value
    // never becomes a parameter.
    if(GalvolinController.getInstance().getAdsChannelId() != null)
    {
      addParam("ads_channel_id", GalvolinController.getInstance().getAdsChannelId());
    }
    setResponse(new Response()
    {
      @Override
      public void onResponse(Result result){
        String s = null;
        int code = result.getCode();
        JSONObject jobj = result.getData();
        if(code == 0){
          onSuccess();
        }else {
          // The message stays null when the data object is absent, has no "msg" key, or that key
          // can't be read; onFailure still runs with the null message.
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

  protected abstract void onFailure( int code, String message);

  protected abstract void onSuccess();
}
