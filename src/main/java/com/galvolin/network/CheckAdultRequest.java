/*
 * Asks the server whether the active user counts as an adult, passing a caller-supplied source
 * label and optional extra data. Unlike the simpler requests in this package, both callbacks
 * receive the raw data object, so a subclass can read details from a failure as well as a success.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckAdultRequest extends GalvolinRequest
{
  public CheckAdultRequest(String source, Map<String,String> extra)
  {
    setRequestAddress(NetworkUtil.getHostAddress() + "/api/adult/check_adult");
    // Every parameter, including source and extra data, depends on an active user; with none, none
    // of these parameters are added.
    if(GalvolinController.getInstance().getUserSession().getActiveUser() != null)
    {
      addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
      addParam("login_token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
      addParam("source", source);
      if(extra != null){
        // The extra map is serialised into one JSON string; for example a map {level=5} is sent as
        // extra_data {"level":"5"}.
        JSONObject o = new JSONObject(extra);
        addParam("extra_data", o.toString());
      }
    }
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
            onFailure(code, jobj, s);
        }
      }
    });

  }

  protected abstract void onFailure(int code, JSONObject data, String message);

  protected abstract void onSuccess(JSONObject data);
}
