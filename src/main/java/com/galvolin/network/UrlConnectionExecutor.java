/*
 * Runs a NetworkRequest over HttpURLConnection and turns every outcome into one Response.Result
 * for the request's Response. onPrepare opens the progress dialog if the request keeps one.
 * onExecute then checks connectivity, form-encodes the parameters, sends them as a POST body or
 * GET query, reads the full reply and maps it to a code: the server's ret, 6 for a body without an
 * integer ret, 4 for other HTTP statuses, 2 on timeout, 5 on I/O errors, -10 on anything else and
 * -1 when offline. Request subclasses branch on these codes.
 */
package com.galvolin.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final public class UrlConnectionExecutor extends NetworkClient {

    /**
     * Protected on a final class, so only code in this package, such as ExecutorFactory, creates
     * instances.
     */
    protected UrlConnectionExecutor() {
    }

    /**
     * False when there is no ConnectivityManager or no available active network; onExecute then
     * answers -1 without connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) GalvolinController.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    /**
     * Shows the progress dialog of a request that keeps one; GalvolinRequest.markFinished closes it.
     */
    @Override
    protected void onPrepare(NetworkRequest request) {
        if (request instanceof GalvolinRequest && ((GalvolinRequest) request).isShowProgressDialog()) {
            GalvolinController.getInstance().showProgressDialog(((GalvolinRequest) request).getLoadingString());
        }
    }

    @Override
    protected void onExecute(NetworkRequest request) {
        Response.Result result;
        if (isNetworkAvailable()) {
            Debug.d("NetworkClientURLConnectionImpl", "Send Http Request URL : " + request.getRequestAddress());
            HttpURLConnection connection;
            try {
                StringBuilder sb = new StringBuilder();
                Iterator<Map.Entry<String, String>> it = request.getParamMap().entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Null values are written back into the request's own map as empty strings, so
                    // the pair is still sent, as key=.
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }
                    // Keys go raw and values UTF-8 form-encoded, in the map's iteration order:
                    // {name: "a b", pwd: null} gives name=a+b&pwd=& before the trailing & is cut.
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                }
                // Removes the trailing &; an empty map leaves an empty string.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                // 只記錄參數名稱, 不記錄密碼與token等參數值
                Debug.d("NetworkClientURLConnectionImpl", "builder :" + request.getParamMap().keySet());

                // Both branches use 10-second read and connect timeouts. POST sends the string as
                // the body; any other method appends it after ?, so a GET with no parameters ends
                // in a bare ?.
                if (request.getRequestMethod() == "POST") {
                    connection = (HttpURLConnection) (new URL(request.getRequestAddress())).openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod(request.getRequestMethod());
                    connection.setDoOutput(true);

                    connection.getOutputStream().write(sb.toString().getBytes());
                } else {
                    connection = (HttpURLConnection) (new URL(request.getRequestAddress() + "?" + sb.toString())).openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod(request.getRequestMethod());
                }

                // An interrupted request stops here, after the stream opens, or before delivery,
                // and its Response is never called.
                if (request.interrupted) {
                    return;
                }

                // HttpURLConnection throws an IOException here for HTTP error statuses, so those
                // end as code 5, and code 4 covers the remaining statuses other than 200 and 302.
                InputStream in = connection.getInputStream();

                if (request.interrupted) {
                    return;
                }

                int responseCode = connection.getResponseCode();
                StringBuilder builder = new StringBuilder();

                byte[] buff = new byte[1048576];
                int len;
                while ((len = in.read(buff)) != -1) {
                    builder.append(new String(buff, 0, len));
                }

                Debug.d("NetworkClientURLConnectionImpl", "Response URL :" + request.getRequestAddress());
                Debug.d("NetworkClientURLConnectionImpl", "Code : " + responseCode);
                Debug.d("NetworkClientURLConnectionImpl", "Json : " + builder.toString());

                // With ret 0 the Result carries only the data object, which is null if absent. Any
                // other ret carries the whole reply, so handlers read msg from its top level; for
                // example {"ret":1,"msg":"m"} becomes Result(1, that object).
                if (responseCode == 200 || responseCode == 302) {
                    int jsonCode;
                    JSONObject jsonData;
                    try {
                        JSONObject jsonObject = new JSONObject(builder.toString());
                        jsonCode = jsonObject.getInt("ret");
                        if (jsonCode == 0) {
                            jsonData = jsonObject.optJSONObject("data");
                        } else {
                            jsonData = new JSONObject(builder.toString());
                        }
                    } catch (JSONException e) {
                        // 回應非JSON時, 將原始內容放入data
                        jsonCode = 6;
                        // Also reached for valid JSON without an integer ret, since getInt throws
                        // JSONException: {"code":0} becomes Result(6, {"data":"{\"code\":0}"}).
                        jsonData = new JSONObject();
                        try {
                            jsonData.put("data", builder.toString());
                        } catch (JSONException e1) {
                            jsonData = null;
                            Debug.w("NetworkClientURLConnectionImpl", "_connect throw JsonException");
                            Debug.w(e1);
                        }
                    }

                    result = new Response.Result(jsonCode, jsonData);

                } else {
                    result = new Response.Result(4, null);
                }


            } catch (ProtocolException e) {
                Debug.w("NetworkClientURLConnectionImpl", "_connect throw ProtocolException");
                Debug.w(e);
                result = new Response.Result(5, null);
            } catch (SocketTimeoutException e) {
                // This clause must stay ahead of IOException, a supertype of
                // SocketTimeoutException and ProtocolException, to give timeouts their own code 2.
                Debug.w("NetworkClientURLConnectionImpl", "_connect throw SocketTimeoutException");
                result = new Response.Result(2, null);
            } catch (IOException e) {
                Debug.w("NetworkClientURLConnectionImpl", "_connect throw IOException");
                Debug.w(e);
                result = new Response.Result(5, null);
            } catch (Exception e) {
                Debug.w("NetworkClientURLConnectionImpl", "_connect throw Exception");
                Debug.w(e);
                result = new Response.Result(-10, null);
            }
        } else {
            result = new Response.Result(-1, null);
        }

        // Exceptions from the request's onResponse are caught and logged, so a failing handler
        // never escapes onExecute.
        if (request.getResponse() != null) {
            if (request.interrupted) {
                return;
            }

            try {
                request.getResponse().onResponse(result);
            } catch (Exception e) {
                Debug.e("NetworkClientURLConnectionImpl", request.getRequestAddress() + " onResponse throw Exception");
                Debug.e(e);
            }
        }
    }

    @Override
    protected void onComplete(NetworkRequest request) {

    }


}
