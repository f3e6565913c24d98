package com.galvolin.engine.pingback;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.Lifecycle2;
import com.galvolin.network.NetworkRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.Response;
import com.galvolin.utils.Debug;
import com.galvolin.utils.PackConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends pingbacks (actions and events) to the events host as plain form posts. A pingback sent
 * with keep set that fails is saved in the PingbackHolder and sent again at the next init.
 */
public class StatisticManager implements Lifecycle2 {

    private static final String TAG = "StatisticManager";

    private PingbackHolder pingbackHolder;

    @Override
    public void init(GalvolinRunConfig runConfig) {
        pingbackHolder = new PreferencePingbackHolder(runConfig.getContext());
        PingbackInfo saved = pingbackHolder.getInfo();
        if (saved != null) {
            pingbackHolder.setInfo(null);
            pingbackHolder.saveInfo(null);
            try {
                postEvent(saved.getUrl(), toMap(new JSONObject(saved.getData())), true);
            } catch (JSONException e) {
                Debug.w(TAG, e);
            }
        }
    }

    @Override
    public void release() {
        if (pingbackHolder != null) {
            pingbackHolder.release();
            pingbackHolder = null;
        }
    }

    /**
     * Action codes: 2 the game was opened.
     */
    public void sendAction(int action) {
        Map<String, String> params = commonParams();
        params.put("action", String.valueOf(action));
        postEvent(getActionAddress(), params, true);
    }

    public void reportAction(String actionType, String actionName, Map<String, String> extra) {
        Map<String, String> params = commonParams();
        params.put("action_type", actionType);
        params.put("action_name", actionName);
        if (extra != null) {
            params.putAll(extra);
        }
        postEvent(getActionAddress(), params, true);
    }

    public void sendEvent(String eventName, Map<String, String> eventData, boolean keep) {
        Map<String, String> params = commonParams();
        params.put("event_name", eventName);
        params.put("event_data", eventData == null ? null : new JSONObject(eventData).toString());
        postEvent(getEventAddress(), params, keep);
    }

    public void reportEvent(String eventType, String eventName, Map<String, String> eventData) {
        Map<String, String> params = commonParams();
        params.put("event_type", eventType);
        params.put("event_name", eventName);
        params.put("event_data", eventData == null ? null : new JSONObject(eventData).toString());
        postEvent(getEventAddress(), params, true);
    }

    /**
     * Posts params to url. A result other than ret 0 is logged and, with keep set, saved for a
     * later retry (only the latest failure is kept).
     */
    public void postEvent(final String url, final Map params, final boolean keep) {
        @SuppressWarnings("unchecked")
        final Map<String, String> sent = new HashMap<String, String>(params);
        NetworkRequest request = new NetworkRequest();
        request.setRequestAddress(url);
        request.getParamMap().putAll(sent);
        request.setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                if (result.getCode() == 0) {
                    Debug.d(TAG, "pingback sent: " + url);
                    return;
                }
                Debug.w(TAG, "pingback failed, code " + result.getCode() + ": " + url);
                if (keep && pingbackHolder != null) {
                    PingbackInfo info = new PingbackInfo(result.getCode(), url, new JSONObject(sent).toString());
                    pingbackHolder.setInfo(info);
                    pingbackHolder.saveInfo(info);
                }
            }
        });
        request.connect();
    }

    private Map<String, String> commonParams() {
        GalvolinController controller = GalvolinController.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", controller.getAppId());
        params.put("platform_id", controller.getPlatformId());
        params.put("channel_id", controller.getChannelId());
        params.put("ads_channel_id", controller.getAdsChannelId());
        params.put("client_timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("track_version", String.valueOf(PackConfig.trackVersion));
        return params;
    }

    private static String getEventAddress() {
        return NetworkUtil.getEventsAddress() + "/api/pingback/event";
    }

    private static String getActionAddress() {
        return NetworkUtil.getEventsAddress() + "/api/pingback/action";
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * Keeps one pingback in the SharedPreferences file GALVOLIN_PINGBACK.
     */
    private static class PreferencePingbackHolder implements PingbackHolder {
        private final SharedPreferences prefs;
        private PingbackInfo info;

        PreferencePingbackHolder(Context context) {
            prefs = context.getSharedPreferences("GALVOLIN_PINGBACK", Context.MODE_PRIVATE);
            String url = prefs.getString("url", null);
            if (url != null) {
                info = new PingbackInfo(prefs.getInt("code", 0), url, prefs.getString("data", "{}"));
            }
        }

        @Override
        public PingbackInfo getInfo() {
            return info;
        }

        @Override
        public void setInfo(PingbackInfo pingbackInfo) {
            info = pingbackInfo;
        }

        @Override
        public void saveInfo(PingbackInfo pingbackInfo) {
            SharedPreferences.Editor editor = prefs.edit();
            if (pingbackInfo == null) {
                editor.clear();
            } else {
                editor.putInt("code", pingbackInfo.getCode());
                editor.putString("url", pingbackInfo.getUrl());
                editor.putString("data", pingbackInfo.getData());
            }
            editor.apply();
        }

        @Override
        public void release() {
            info = null;
        }
    }
}
