/*
 * Requests a verification code for a mobile number from the get_identify_code endpoint. Code 0
 * calls onSuccess. Any other code calls onFailure with the server's message and then logs an
 * ApiErrorLog carrying the request name, message and code.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import errorlog.ApiErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetIdentifyCodeRequest extends GalvolinRequest
{
  public GetIdentifyCodeRequest(final String mobile)
  {
    setRequestAddress(NetworkUtil.getHostAddress()+ "/api/usercenter/get_identify_code");
    addParam("mobile", mobile);
    setResponse(new Response() {
      @Override
      public void onResponse(Result result) {
        String s = null;
        int code = result.getCode();
        JSONObject jobj = result.getData();
        if(code == 0) {
          onSuccess();
        }else {
          if(jobj != null && jobj.has("msg")){
            try {
              s = jobj.getString("msg");
              Debug.e(s);
            } catch (JSONException e) {
              Debug.e(e);
            }
          }
          onFailure(code, s);
          // The error log is written after onFailure returns, so it is recorded only if the
          // callback does not throw.
          Debug.e(new ApiErrorLog("GetIdentifyCodeRequest", s, code));
        }
      }
    });
  }

  protected abstract void onFailure(int code, String message);

  protected abstract void onSuccess();
}
