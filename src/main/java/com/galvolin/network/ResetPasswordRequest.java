/*
 * Resets an account password using a mobile number and the verification code sent under
 * "identity". On code 0 the server's mobile and password fields go to onSuccess; if either is
 * missing, a warning is logged and neither callback runs. For other codes, the server's "msg" text
 * and the code go through NetworkUtil.getCommonErrorMessage before onFailure is called.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResetPasswordRequest extends GalvolinRequest
{
  public ResetPasswordRequest(String account, String identity, String newPassword)
  {
    setRequestAddress(NetworkUtil.getHostAddress()+ "/api/usercenter/pwd_reset_mobile");
    addParam("mobile", account);
    addParam("identity", identity);
    addParam("new_password", newPassword);
    setResponse(new Response() {
      @Override
      public void onResponse(Result result){
        String s = null;
        int code = result.getCode();
        JSONObject jobj = result.getData();
        if(code == 0) {
          try {
            String mobile = jobj.getString("mobile");
            String password = jobj.getString("password");
            onSuccess(mobile, password);
          } catch (JSONException e) {
            Debug.w(e);
          }
        }else {
          if(jobj != null && jobj.has("msg")){
            try {
              s = jobj.getString("msg");
              Debug.e(s);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          // The message passed in here is null when the data has no readable "msg".
          onFailure(code, NetworkUtil.getCommonErrorMessage(s, code));
        }
      }
    });
  }

  protected abstract void onFailure(int code, String message);

  protected abstract void onSuccess(String mobile, String password);
}
