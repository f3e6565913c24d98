/*
 * Builds an unsigned GET request for the badge endpoint on the message host and turns its reply
 * into one of two callbacks. The constructor adds platform and route parameters, adds the user id
 * and token when a user is signed in, and installs a response handler. A reply counts as success
 * only when the result code is 6 and the "data" string, parsed as its own JSON object, carries an
 * inner code of 0. Every other outcome, including parse errors, ends in onBadgeFailed.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BadgeRequest extends GalvolinRequest {

    public BadgeRequest(){
        showProgressDialog = false;
        setRequestMethod("GET");
        setRequestAddress(NetworkUtil.getMessageAddress() + "/message/api/get-badge-v1");
        addParam("platform_id", GalvolinController.getInstance().getPlatformId());
        addParam("route", ".");
        if (GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
            addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
            addParam("token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
        }
        setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                int code = result.getCode();
                String msg = null;
                try{
                    JSONObject json = result.getData();
                    // Only outer code 6 leads into the nested payload; any other code skips
                    // straight to onBadgeFailed without reading msg.
                    if(code==6){
                        String string = json.getString("data");
                        // The data field holds JSON as a string, so it is parsed a second time,
                        // and its own code 0 means success.
                        JSONObject data = new JSONObject(string);
                        if((data.getInt("code"))==0){
                            onBadgeSuccess(data);
                            return;
                        }
                        if(json.has("msg")){
                            try {
                                msg = json.getString("msg");
                                Debug.e(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch(JSONException e){
                    Debug.w(e);
                }catch(Exception e){
                    Debug.w(e);
                }
                // Reached on every path except the early return, so msg is null unless the server
                // sent one, and the common fallback text is used in that case.
                onBadgeFailed(code, NetworkUtil.getCommonErrorMessage(msg, code));
            }
        });
    }

    // Skips parameter signing for this request
    @Override
    protected void startProcessing()
    {
        processing = true;
    }


    protected abstract void onBadgeSuccess(JSONObject result);

    protected abstract void onBadgeFailed(int statusCode, String errorMsg);


}
