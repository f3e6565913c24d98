/*
 * Lazily created singleton that sends SDK requests. Either overload ends in the JSON one, which
 * merges common SDK info into the body through SdkInfoBuilder, serializes it to a string and hands
 * it to a fresh HttpDialogClient with the chosen method and loading flag.
 */
package com.fenterex;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenterex.lib.http.Callback;

import java.util.Map;

import org.json.JSONObject;

public class RequestManager {
    private static RequestManager instance;

    public static RequestManager getInstance(){
        // Double-checked locking: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if(instance == null){
            synchronized (RequestManager.class){
                if(instance == null){
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    private RequestManager(){ }

    public void sendRequest(Context context, String url, Map<String, String> params, @Nullable Callback callback, boolean isGameLogin, boolean encode){
        // The map is wrapped in a JSONObject, isGameLogin is passed on as the loading flag, and
        // the method is fixed at 0.
        sendRequest(context, url, new JSONObject(params), callback, isGameLogin, 0);
    }

    public void sendRequest(Context context, String url, @Nullable JSONObject object, @Nullable Callback callback, boolean loading, int method){
        object = SdkInfoBuilder.addCommonInfo(context, object);
        String body = object.toString();
        // A new client is built for every call, so no client state is shared between requests.
        final HttpDialogClient httpDialogClient = new HttpDialogClient(context, loading, false);
        httpDialogClient.sendRequest(method, url, body, callback);
    }

}
