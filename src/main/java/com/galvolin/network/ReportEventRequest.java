/*
 * Reports an event, identified by its integer id, to the message service, whose base address comes
 * from NetworkUtil.getMessageAddress; no progress dialog is shown. The user id and token are added
 * only when a user is signed in. A report succeeds only when the outer code is 6 and the nested
 * document in "data" has code 0. Every other outcome, including parse errors, ends in onFailure.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportEventRequest extends GalvolinRequest
{
  public ReportEventRequest(int eventId)
  {
    showProgressDialog = false;
    setRequestMethod("POST");
    setRequestAddress(NetworkUtil.getMessageAddress() + "/message/api/report-event");
    addParam("platform_id", GalvolinController.getInstance().getPlatformId());
    addParam("event_id", "" + eventId);
    if (GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
      addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
      addParam("token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
    }
    setResponse(new Response() {
      @Override
      public void onResponse(Result result){
          int code=result.getCode();
          try
          {
              JSONObject responseData = result.getData();
              if (code == 6) {
                  // the "data" field holds a nested JSON document with its own code
                  String responseBody = responseData.getString("data");
                  JSONObject jobj = new JSONObject(responseBody);
                  int jCode = jobj.getInt("code");
                  if (jCode == 0) {
                      onSuccess(jobj);
                      return;
                  }
              }
          }
          catch (JSONException e)
          {
              Debug.w(e);
          }
          catch (Exception e)
          {
              Debug.w(e);
          }
          // Reached whenever the success path does not return. The outer code is passed on, but
          // the message is always built from the same fixed text and -10.
          onFailure(code, NetworkUtil.getCommonErrorMessage("onReportUserEventInformationFailed SERVER_ERROR", -10));
      }
    });
  }

  protected abstract void onFailure(int code, String message);

  @Override
  protected void startProcessing()
  {
    this.processing = true;
  }

  protected abstract void onSuccess(JSONObject data);
}
