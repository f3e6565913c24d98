/*
 * Sends a create-order call for a payment request and routes the server reply. The constructor
 * copies the session user's credentials and the request's product, price, server and player fields
 * into parameters, with amounts as two-decimal text, then attaches a handler. On result code 0 the
 * handler reads the order id and an optional merchant URL. It then uses the Base64-encoded ggtype
 * in extra_data to either open the GaveGame payment activity or call onCreateOrderSuccess. Other
 * codes call onCreateOrderFailed with the server's msg.
 */
package com.galvolin.network;

import android.util.Base64;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.impl.GaveGamePaymentManagerImpl;
import com.galvolin.manager.PaymentManager;
import com.galvolin.utils.Debug;

import errorlog.ApiErrorLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for order-creation calls. Subclasses get the outcome only through onCreateOrderSuccess or
 * onCreateOrderFailed. The parameters added here are later signed and packed into one field by
 * GalvolinRequest.startProcessing.
 */
public abstract class CreateOrderRequest extends GalvolinRequest {

    /**
     * Sent as payment_type and kept so subclasses can read it in their callbacks.
     */
    protected String paymentType;

    protected PaymentManager.PaymentRequest paymentRequest;

    public CreateOrderRequest(String paymentType, PaymentManager.PaymentRequest paymentRequest){
        this.paymentType = paymentType;
        this.paymentRequest = paymentRequest;

        setRequestAddress(NetworkUtil.getHostAddress() + "/api/pay/create_order");

        // A signed-in user must exist before construction, since its id and token are read
        // directly from the session.
        addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
        addParam("login_token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
        addParam("product_id", paymentRequest.getProductId());
        addParam("product_name", paymentRequest.getProductName());
        addParam("product_description", paymentRequest.getProductDescription());
        addParam("product_type", paymentRequest.getProductType());
        addParam("currency", paymentRequest.getCurrency());
        // Amounts go through formatAmount, so a float such as 9.9f is sent as "9.90".
        addParam("amount", formatAmount(paymentRequest.getAmount()));
        addParam("game_coin_amount", formatAmount(paymentRequest.getGameCoinAmount()));
        addParam("count", "" + paymentRequest.getCount());
        addParam("server_id", paymentRequest.getServerId());
        addParam("game_user_id", paymentRequest.getGameUserId());
        addParam("game_user_name", paymentRequest.getGameUsername());

        try {
            // extraMap is read by reflection from the field declared on PaymentRequest. If the
            // field is missing, cannot be read, or is not a HashMap, the catch logs it and the
            // request goes on without extra_data.
            Field extraMapField = PaymentManager.PaymentRequest.class.getDeclaredField("extraMap");
            extraMapField.setAccessible(true);
            HashMap<String, String> extraMap = (HashMap<String, String>) extraMapField.get(paymentRequest);
            if (extraMap != null)
                addParam("extra_data", new JSONObject(extraMap).toString());
        } catch (Exception e) {
            Debug.w("CreateOrderRequest", "Cannot get extraMap field.");
            Debug.w(e);
            Debug.e(new ApiErrorLog("CreateOrderRequest " + e.getMessage()));
        }

        // game_extra is added only when the request has one, so the server sees no key at all
        // otherwise.
        if (paymentRequest.getGameExtra() != null)
            addParam("game_extra", paymentRequest.getGameExtra());

        addParam("payment_type", paymentType);
        addParam("server_name", paymentRequest.getServerName());
        addParam("game_user_level", paymentRequest.getGameUserLevel());

        Response res = new Response() {
            @Override
            public void onResponse(Result result) {
                JSONObject data = result.getData();
                if(result.getCode()==0){
                    //成功

                    try {
                        // sevenga_order_id is required. If it is missing, the outer catch logs the
                        // error and reports it through onCreateOrderFailed.
                        String orderId = data.getString("sevenga_order_id");
                        JSONObject extraData = data.optJSONObject("extra_data");
                        String merchantUrl = "";
                        if(data.has("merchant_url")){
                            merchantUrl = data.getString("merchant_url");
                        }


                        try{

                            // extra_data.ggtype holds Base64-encoded JSON. If ggtype or paytype is
                            // missing or unparseable, the JSONException fallback below still
                            // reports success. A null extra_data is not a JSONException, so it
                            // reaches the outer catch, which calls onCreateOrderFailed.
                            String ggTypeJson = new String(Base64.decode(extraData.getString("ggtype").getBytes(), 0));
                            JSONObject ggtype_json = new JSONObject(ggTypeJson);
                            String paytype = ggtype_json.getString("paytype");

                            // Only paytype "2" hands the order to the GaveGame payment activity;
                            // in that branch neither callback of this class is called.
                            if(paytype.equals("2")){
                                new GaveGamePaymentManagerImpl().toGaveGamePaymentActivity(paymentRequest, orderId , merchantUrl);
                            }else{
                                onCreateOrderSuccess(orderId, merchantUrl, extraData);
                            }


                        }catch (JSONException e2){
                            onCreateOrderSuccess(orderId, merchantUrl, extraData);
                        }
                    } catch (Exception e) {
                        Debug.w(e);
                        Debug.e(new ApiErrorLog("CreateOrderRequest " + e.getMessage()));
                        onCreateOrderFailed(result.getCode(), e.getMessage());
                    }
                }else{
                    //失敗

                    String msg = null;
                    // data is null when no answer came (no network, timeout, HTTP error); the
                    // common error text stands in for the server's message then.
                    if(data == null){
                        msg = NetworkUtil.getCommonErrorMessage(null, result.getCode());
                    }else if(data.has("msg")){
                        try {
                            msg = data.getString("msg");
                            Debug.e(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // msg stays null when data has no msg key, and subclasses receive it as null;
                    // no common error text is substituted on this path.
                    onCreateOrderFailed(result.getCode(), msg);
                }
            }
        };

        setResponse(res);
    }

    /**
     * Locale.US fixes the decimal separator to a dot, so 9.9f gives "9.90" even where the default
     * locale would write "9,90".
     */
    private String formatAmount(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    protected abstract void onCreateOrderSuccess(String orderId, String merchantUrl, JSONObject extraData);

    protected abstract void onCreateOrderFailed(int code, String msg);

}
