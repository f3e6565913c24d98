/*
 * Posts the app id, the channel id, and the ads channel id when present, to a caller-supplied
 * address. Code 6 passes the string in the data's "data" field to onSuccess, and a missing "data"
 * field only logs a warning. Any other code calls onFailure with a message from
 * NetworkUtil.getCommonErrorMessage.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebLoginRequest extends GalvolinRequest
{
  public WebLoginRequest(String address)
  {
    setRequestAddress(address);
    addParam("app_id", GalvolinController.getInstance().getAppId());
    addParam("channel_id", GalvolinController.getInstance().getChannelId());
    if ((GalvolinController.getInstance().getAdsChannelId() != null) && 
      (GalvolinController.getInstance().getAdsChannelId() != null)) {
      addParam("ads_channel_id", GalvolinController.getInstance().getAdsChannelId());
    }
    setResponse(new Response(){
      @Override
      public void onResponse(Result result){
        int code = result.getCode();
        JSONObject jobj = result.getData();
        if(code == 6){
          try {
            onSuccess(jobj.getString("data"));
          } catch (JSONException e) {
            Debug.w(e);
          }
        }else {
          onFailure(code, NetworkUtil.getCommonErrorMessage("onWebLoginFailed", code));
        }
      }
    });
  }

  protected abstract void onFailure(int code, String message);

  protected abstract void onSuccess(String data);
}
