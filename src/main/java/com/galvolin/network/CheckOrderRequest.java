package com.galvolin.network;

import com.galvolin.utils.Debug;

import errorlog.ApiErrorLog;

import org.json.JSONObject;

/**
 * Asks the server for an order's payment state. Runs in the background, so it shows no progress
 * dialog.
 */
public abstract class CheckOrderRequest extends GalvolinRequest {

    /**
     * userId may be null: the order id alone names the order.
     */
    public CheckOrderRequest(String orderId, String userId) {
        showProgressDialog = false;
        setRequestAddress(NetworkUtil.getHostAddress() + "/api/pay/check_order");
        addParam("sevenga_order_id", orderId);
        if (userId != null) {
            addParam("user_id", userId);
        }

        setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                int code = result.getCode();
                JSONObject data = result.getData();
                if (code == 0 && data != null) {
                    onCheckOrderSuccess(data);
                    return;
                }
                String message = (code == 0 || data == null) ? null : data.optString("msg", null);
                Debug.e(new ApiErrorLog("CheckOrderRequest", message, code));
                onCheckOrderFailed(code, NetworkUtil.getCommonErrorMessage(message, code));
            }
        });
    }

    /**
     * order holds status ("100" or "1000" when paid), amount, product_id, product_name and
     * product_description.
     */
    protected abstract void onCheckOrderSuccess(JSONObject order);

    protected abstract void onCheckOrderFailed(int code, String message);
}
