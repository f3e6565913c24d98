package com.fenterex;

import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpRequester {
    public static final String requestMethod;

    static {
        int flag = NativeBridge.defaultFlag;
        requestMethod = NativeBridge.decode(new byte[]{}, new byte[]{});
    }

    public static RequestParams post(String url, String jsonBody, boolean reportError) throws SocketTimeoutException {
        DataOutputStream wr;
        RequestParams requestParams = new RequestParams();
        try {
            byte[] requestBytes = jsonBody.getBytes();
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(requestMethod);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}));
            if (Build.VERSION.SDK_INT >= 17 && CoreData.getInstance().getContext() != null) {
                connection.setRequestProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), WebSettings.getDefaultUserAgent(CoreData.getInstance().getContext()));
            }
            connection.connect();
            wr = new DataOutputStream(connection.getOutputStream());
            wr.write(requestBytes);
            wr.flush();
            wr.close();
            int responseCode = connection.getResponseCode();
            requestParams.statusCode = responseCode;
            if (responseCode == 200) {
                InputStream is = connection.getInputStream();
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int bytesRead = is.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        baos.write(buffer, 0, bytesRead);
                    }
                    baos.close();
                    is.close();
                    String response = baos.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (reportError) {
                String responseMessage = connection.getHeaderField(NativeBridge.decode(new byte[]{}, new byte[]{}));
                requestParams.headers.put(NativeBridge.decode(new byte[]{}, new byte[]{}), responseMessage);
                reportError(url, responseMessage);
            }
            connection.disconnect();
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                throw ((SocketTimeoutException) e);
            }
            if (reportError) {
                String errorMsg = Log.getStackTraceString(e);
                if (errorMsg.length() == 0) {
                    errorMsg = e.getMessage();
                }
                reportError(url, errorMsg);
            }
            e.getMessage();
            int level = Logger.defaultLevel;
        }
        return requestParams;
    }

    private static void reportError(String url, String errorMsg) {
        if (CoreData.getInstance().getContext() != null && NetworkUtils.isNetworkAvailable(CoreData.getInstance().getContext())) {
            String message = errorMsg == null ? NativeBridge.decode(new byte[]{}, new byte[]{}) : errorMsg;
            CrashReporter.getInstance().report(CoreData.getInstance().getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}), url, message);
        }
    }
}
