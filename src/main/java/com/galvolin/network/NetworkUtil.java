/*
 * Static helpers shared by the requests: base addresses for the API, message and events hosts, a
 * fallback error text, and the signed, encrypted payload that GalvolinRequest sends. Each address
 * method first takes an address set in AppIdentity. Otherwise it joins a scheme and prefix, chosen
 * by apiOverride or the debug flag, with AppIdentity.domain.
 */
package com.galvolin.network;

import android.util.Base64;

import config.AppIdentity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.EncryptUtil;
import com.galvolin.utils.VerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

    public static String getHostAddress(){
        // The config's apiAddress, else its hostAddress, points the API at the configured server.
        if (VerifyUtil.notEmpty(AppIdentity.apiAddress))
            return AppIdentity.apiAddress;
        if (VerifyUtil.notEmpty(AppIdentity.hostAddress))
            return AppIdentity.hostAddress;
        StringBuilder builder = new StringBuilder();
        String api = AppIdentity.apiOverride;
        if(api != null && !api.isEmpty()) {
            builder.append("https://api.");
        } else {
            // The debug flag is read only when apiOverride is empty.
            if (GalvolinController.debugMode) {
                builder.append("http://test.");
            } else {
                builder.append("https://service.");
            }
        }
        builder.append(AppIdentity.domain);
        return builder.toString();
    }

    public static String getHostAddress(String s){
        return null;
    }

    public static String getMessageAddress() {
        if (VerifyUtil.notEmpty(AppIdentity.hostAddress))
            return AppIdentity.hostAddress;
        StringBuilder builder = new StringBuilder();
        if (GalvolinController.debugMode)
            builder.append("http://dev.message.");
        else
            builder.append("https://message.");
        builder.append(AppIdentity.domain);
        return builder.toString();
    }

    public static String getEventsAddress() {
        if (VerifyUtil.notEmpty(AppIdentity.hostAddress))
            return AppIdentity.hostAddress;
        StringBuilder builder = new StringBuilder();
        if (GalvolinController.debugMode)
            builder.append("http://test.");
        else
            builder.append("https://events.");
        builder.append(AppIdentity.domain);
        return builder.toString();
    }

    /**
     * A null or empty message becomes a fixed text with the code appended, so code 4 gives text
     * ending ":4"; any other message is returned unchanged.
     */
    public static String getCommonErrorMessage(String message, int errorCode) {
        if (message == null || message.isEmpty())
            return "未知错误 :" + errorCode;
        return message;
    }

    /**
     * Same pipeline as GetDeviceOpenStatusRequest.encryptParams, but it takes debug mode and the
     * app key from GalvolinController. It mutates params and returns null if UTF-8 encoding
     * fails.
     */
    public static String buildSignedPayload(Map<String, String> params){
        String decStr = null;
        // The testing flag goes into the caller's map before serialization, so it is covered by
        // both the data and the sign.
        if(AppIdentity.testing || GalvolinController.debugMode)
            params.put("testing", "1");

        try {
            JSONObject obj = new JSONObject(params);
            Debug.d("params : "+obj.toString());

            String jsonStr = obj.toString();
            String encodeJson = URLEncoder.encode(jsonStr,"UTF-8");
            String signStr = encodeJson + GalvolinController.getInstance().getAppKey();
            String sign = EncryptUtil.encryptString(signStr);
            JSONObject objTemp = new JSONObject();
            try {
                objTemp.put("sign",sign);
                objTemp.put("data",encodeJson);
            } catch (JSONException e) {
                Debug.w(e);
            }

            byte[] b = EncryptUtil.nativeAES(objTemp.toString());
            String encryStr = new String(Base64.encode(b, Base64.DEFAULT), "UTF-8");
            decStr = encryStr;
        } catch (UnsupportedEncodingException e) {
            Debug.w(e);
        }
        return decStr;
    }
}
