package com.fenterex;

import android.content.Context;

import com.fenterex.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存初始化应答
 */
public class RemoteConfigLoader {

    public static boolean handleResponse(Context context, String response) {
        try {
            AppConfig.config = new JSONObject(response);
            return true;
        } catch (JSONException | NullPointerException e) {
            Logger.e(e);
            return false;
        }
    }
}
