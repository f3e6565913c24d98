/*
 * Reports a device open to the pingback endpoint, doing the whole exchange synchronously inside
 * the constructor, so the calling thread blocks until a reply or failure. It reads the run config
 * from the activity, collects app, channel, bundle and SDK version values, and packs them with
 * encryptParams into one field named by dataKey. It then posts that field as a form body. HTTP 200
 * or 302 with "ret" 0 goes to the success callback, and the other outcomes that are handled end in
 * the failure callback with a numeric code.
 */
package com.galvolin.network;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import config.AppIdentity;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.utils.Debug;
import com.galvolin.utils.EncryptUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetDeviceOpenStatusRequest {
    /**
     * Java field initializers run before the constructor body, so this value is in place when the
     * request is sent. Assignments made in a subclass happen only after sending.
     */
    protected String dataKey = "a";
    /**
     * Both callbacks are invoked from inside this constructor, before any subclass field
     * initializer or constructor body has run.
     */
    protected abstract void onGetDeviceOpenStatusRequestSuccess(JSONObject resultData);

    protected abstract void onGetDeviceOpenStatusRequestFailed(int statusCode, String errorMsg);

    public GetDeviceOpenStatusRequest(Activity activity){
        HttpURLConnection connection;

        String host = "";

        try {
            GalvolinRunConfig config = GalvolinRunConfig.initFromXML(activity);

            String packageName = activity.getPackageName();
            PackageInfo pi;
            try {
                pi = activity.getPackageManager().getPackageInfo(packageName, 0);
            }catch (PackageManager.NameNotFoundException e){
                Debug.w("GetChangeLoginTypeRequest"," throw NameNotFoundException");
                Debug.w(e);
                // Returns without calling either callback, so the caller hears nothing in this
                // case.
                return;
            }




            Map<String,String> params = new HashMap<String, String>();

            params.put("app_id",config.getAppId());
            params.put("channel_id",config.getChannelId());
            params.put("ads_channel_id", config.getAdsChannelId());
            params.put("bundle_id",packageName);
            params.put("bundle_version",pi.versionName);
            params.put("sdk_version", "3.6.1.0");

            String dataString = encryptParams(params,config);


            //打包要送的資料
            params.clear();
            params.put(dataKey, dataString);
            StringBuffer data = buildQueryString(params);

            host = getBaseUrl(config) + "/api/pingback/deviceopen";
            URL realUrl = new URL(host);
            connection = (HttpURLConnection)realUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            OutputStream out = connection.getOutputStream();
            out.write(data.toString().getBytes());

            int responseCode = connection.getResponseCode();
            // getInputStream throws IOException for error statuses such as 404. Those land in the
            // IOException catch with code 5 and never reach the status check below.
            InputStream in = connection.getInputStream();

            byte[] buffer = new byte[1024*1024];
            int len = 0;
            StringBuilder rawJson =new StringBuilder();
            while((len = in.read(buffer))!=-1){
                rawJson.append(new String(buffer, 0, len));
            }

            Debug.d("GetChangeLoginTypeRequest","params Response URL :"+host);
            Debug.d("GetChangeLoginTypeRequest","params Code : "+responseCode);
            Debug.d("GetChangeLoginTypeRequest","params Json : "+rawJson.toString());

            if(responseCode==HttpURLConnection.HTTP_OK||responseCode==HttpURLConnection.HTTP_MOVED_TEMP){
                //向服務器要數據正常 取得回應資料
                try {
                    JSONObject json = new JSONObject(rawJson.toString());
                    int code = json.getInt("ret");
                    JSONObject data1 = json.optJSONObject("data");

                    if(code==0){
                        onGetDeviceOpenStatusRequestSuccess(data1);
                    }else{
                        String msg = null;
                        if(data1.has("msg")){
                            try {
                                msg = data1.getString("msg");
                                Debug.e(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The code passed is the server's ret, but the fallback text uses the HTTP
                        // status. For example, ret 3 with no msg on a 200 reply gives the common
                        // text ending ":200".
                        onGetDeviceOpenStatusRequestFailed(code, NetworkUtil.getCommonErrorMessage(msg, responseCode));
                    }
                }catch (JSONException e){
                    //json轉換錯誤
                    Debug.w("GetChangeLoginTypeRequest","_connect JSONException");
                    onGetDeviceOpenStatusRequestFailed(4,NetworkUtil.getCommonErrorMessage("UNKNOWN_SERVER_ERROR", 4));
                }
            }else{
                onGetDeviceOpenStatusRequestFailed(4,NetworkUtil.getCommonErrorMessage("UNKNOWN_SERVER_ERROR", 4));
            }
        } catch (ProtocolException e) {
            Debug.w("GetChangeLoginTypeRequest","_connect throw ProtocolException");
            Debug.w(e);
            onGetDeviceOpenStatusRequestFailed(5,NetworkUtil.getCommonErrorMessage("UNKNOWN_HOST_ERROR", 5));
        } catch (SocketTimeoutException e) {
            Debug.w("GetChangeLoginTypeRequest","_connect throw SocketTimeoutException");
            onGetDeviceOpenStatusRequestFailed(2, NetworkUtil.getCommonErrorMessage("NETWORK_TIMED_OUT", 2));
        } catch (IOException e) {
            Debug.w("GetChangeLoginTypeRequest","_connect throw IOException");
            Debug.w(e);
            onGetDeviceOpenStatusRequestFailed(5,NetworkUtil.getCommonErrorMessage("UNKNOWN_HOST_ERROR", 5));
        } catch (Exception e) {
            Debug.w("GetChangeLoginTypeRequest","_connect throw Exception");
            Debug.w(e);
            onGetDeviceOpenStatusRequestFailed(-10,NetworkUtil.getCommonErrorMessage("UNKNOWN_SERVER_ERROR", -10));
        }

    }

    public static String getBaseUrl(GalvolinRunConfig config){
        if (config.getHostAddress() != null && !config.getHostAddress().isEmpty())
            return config.getHostAddress();
        return (config.isDebug() ? "http://test." : "https://service.") + AppIdentity.domain;
    }

    /**
     * Mutates the caller's map when testing applies. The params become JSON, which is URL-encoded.
     * That text plus the app key, passed through EncryptUtil.encryptString, becomes the sign. Sign
     * and data are wrapped in JSON, encrypted with nativeAES, and Base64-encoded. Returns null if
     * UTF-8 is unsupported.
     */
    public static String encryptParams(Map<String,String> params, GalvolinRunConfig config){
        String decStr = null;
        if(AppIdentity.testing || config.isDebug()){
            params.put("testing", "1");
        }

        try {
            JSONObject obj = new JSONObject(params);
            String jsonStr = obj.toString();
            String encodeJson = URLEncoder.encode(jsonStr,"UTF-8");
            String signStr = encodeJson + config.getAppKey();
            String sign = EncryptUtil.encryptString(signStr);
            JSONObject objTemp = new JSONObject();
            try {
                objTemp.put("sign",sign);
                objTemp.put("data",encodeJson);
            } catch (JSONException e) {
                Debug.w(e);
            }




            byte[] b = EncryptUtil.nativeAES(objTemp.toString());
            // Base64.DEFAULT inserts line breaks into long output, and buildQueryString
            // URL-encodes the value, so they are carried through.
            String encryStr = new String(Base64.encode(b, Base64.DEFAULT), "UTF-8");
            decStr = encryStr;
            Debug.d("params : "+obj.toString());
            Debug.d("params  dataString : "+decStr);
        } catch (UnsupportedEncodingException e) {
            Debug.w(e);
        }
        return decStr;
    }

    /**
     * Produces key=value pairs joined by "&", with values URL-encoded and keys as they are, then
     * drops the trailing "&". For an empty map, the delete at index -1 throws, the catch absorbs
     * it, and an empty buffer is returned.
     */
    public static StringBuffer buildQueryString(Map<String,String> params){
        StringBuffer sb = new StringBuffer();
        try {
            for ( Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
            }
            sb.deleteCharAt(sb.length()-1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return sb;
    }

}
