/*
 * Fetches in-app events from the message server with a GET and no progress dialog, sending the
 * platform id, event type, app version code and a fixed SDK version code. The endpoint's JSON uses
 * code instead of ret, so the executor reports 6 and wraps the raw text. The handler reparses that
 * text and passes the parsed object to onEventsReceived when its code is 0; every other outcome
 * calls onFailure.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserEventsRequest extends GalvolinRequest {
    /**
     * 預設不顯示loading
     */
    public UserEventsRequest(int type) {
        showProgressDialog = false;
        setRequestMethod("GET");
        setRequestAddress(NetworkUtil.getMessageAddress() + "/message/api/get-event");
        addParam("platform_id", GalvolinController.getInstance().getPlatformId());
        addParam("type", type + "");
        addParam("versionCode", GalvolinController.getInstance().getSystemInfo().app_versioncode);
        addParam("sdkVersionCode", "3.6.1.0");
        // Type 10 adds the active user's id and token, and only when a user is active.
        if (type == 10) {
            if (GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
                addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
                addParam("token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
            }
        }

        this.setResponse(new Response() {
            @Override
            public void onResponse(final Result result) {
                int code = result.getCode();
                try {
                    JSONObject obj = result.getData();
                    if (code == 6) {
                        String json = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(json);
                        int jsonCode = jsonObject.getInt("code");
                        if (jsonCode == 0) {
                            onEventsReceived(jsonObject);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Debug.w(e);
                } catch (Exception e) {
                    Debug.w(e);
                }

                // onFailure keeps the executor's code but always gets the fixed SERVER_ERROR text
                // built for -10.
                onFailure(code, NetworkUtil.getCommonErrorMessage("onGetUserEventsInformationFailed SERVER_ERROR",-10));
            }
        });

    }

    @Override
    protected void startProcessing() {
        processing = true;
    }

    protected abstract void onFailure(int code, String message);

    protected abstract void onEventsReceived(JSONObject jsonObject);

}
