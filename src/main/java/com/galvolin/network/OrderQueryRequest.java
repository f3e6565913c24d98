/*
 * Queries the state of one order, sending the app and channel ids from GalvolinController with the
 * caller's user and order ids, and shows the network loading text while it runs. Success is code
 * 6, which the executor produces when the body is not JSON with an integer ret, so onDataReceived
 * gets the raw reply text. Every other code goes to onFailure with a message built by
 * NetworkUtil.getCommonErrorMessage.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OrderQueryRequest extends GalvolinRequest {

    public OrderQueryRequest(String requestAddress, String userId, String orderId){
        setRequestAddress(requestAddress);
        addParam("app_id", GalvolinController.getInstance().getAppId());
        addParam("channel_id", GalvolinController.getInstance().getChannelId());
        addParam("user_id", userId);
        addParam("sevenga_order_id", orderId);
        // ads_channel_id is sent only when the controller has one.
        if (GalvolinController.getInstance().getAdsChannelId() != null) {
            addParam("ads_channel_id", GalvolinController.getInstance().getAdsChannelId());
        }
        this.loadingString = GalvolinString.network_loading_loading;
        this.setResponse(new Response() {
            @Override
            public void onResponse(final Result result) {
                int code = result.getCode();
                JSONObject jsonObject = result.getData();
                if (code == 6) {
                    try {
                        // If data cannot be read, the exception is only logged and neither
                        // callback runs.
                        onDataReceived(jsonObject.getString("data"));
                    } catch (JSONException e) {
                        Debug.w(e);
                    }
                }else{
                    String message = null;
                    if (jsonObject != null && jsonObject.has("msg")) {
                        try {
                            message = jsonObject.getString("msg");
                            Debug.e(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    onFailure(code, NetworkUtil.getCommonErrorMessage(message, code));
                }

            }
        });

    }

    protected abstract void onFailure(int code, String message);
    protected abstract void onDataReceived(String data);
}
