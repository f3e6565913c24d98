/*
 * Answers named events sent through a JavaScript bridge by driving the shared
 * FloatWindowManager.InstanceHolder.INSTANCE and returning a reply string. handle first turns the
 * event name into an action index. It then parses the JSON event data for the single field that
 * action needs. WebDialog2 installs it as the exec callback of the bridge it registers on its web
 * view.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class JsBridgeHandler implements JsBridge.ExecCallback {
    @Override
    public String handle(String eventName, String eventData) {
        // Resolve the event name to an action index via its hash code
        int action;
        // The hash code only narrows the candidates; each case still compares the full name with a
        // string from NativeBridge.decryptString, so a colliding name gets -1.
        switch (eventName.hashCode()) {
            case -2132251575:
                action = eventName.equals(NativeBridge.decryptString(new byte[]{}, new byte[]{})) ? 2 : -1;
                break;
            case -388437226:
                action = eventName.equals(NativeBridge.decryptString(new byte[]{}, new byte[]{})) ? 0 : -1;
                break;
            case 1102319318:
                action = eventName.equals(NativeBridge.decryptString(new byte[]{}, new byte[]{})) ? 1 : -1;
                break;
            case 1451828762:
                action = eventName.equals(NativeBridge.decryptString(new byte[]{}, new byte[]{})) ? 4 : -1;
                break;
            case 1541741584:
                action = eventName.equals(NativeBridge.decryptString(new byte[]{}, new byte[]{})) ? 3 : -1;
                break;
            default:
                action = -1;
                break;
        }
        switch (action) {
            case 0:
                try {
                    int isRedPoint = new JSONObject(eventData)
                            .getInt(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
                    // Only 1 and 0 change the window, showing or dismissing it; any other number
                    // leaves it as it is but still gets the success reply.
                    if (isRedPoint == 1) {
                        FloatWindowManager.InstanceHolder.INSTANCE.show();
                    } else if (isRedPoint == 0) {
                        FloatWindowManager.InstanceHolder.INSTANCE.dismiss();
                    }
                    return NativeBridge.decryptString(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    int level = Logger.defaultLevel;
                    return NativeBridge.decryptString(new byte[]{}, new byte[]{});
                }
            case 1:
                try {
                    JSONObject object = new JSONObject(eventData);
                    int radioPoint = object.getInt(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
                    FloatWindowManager.InstanceHolder.INSTANCE.setProgress(radioPoint);
                    return NativeBridge.decryptString(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    int level = Logger.defaultLevel;
                    return NativeBridge.decryptString(new byte[]{}, new byte[]{});
                }
            case 2:
                try {
                    JSONObject object = new JSONObject(eventData);
                    FloatWindowManager floatWindowManager = FloatWindowManager.InstanceHolder.INSTANCE;
                    // Animation is turned off before the icon path is read, so it stays off even
                    // when parsing then fails.
                    floatWindowManager.setAnimationEnabled(false);
                    String floatPath = object.getString(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
                    floatWindowManager.setIconPath(floatPath);
                    return NativeBridge.decryptString(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    int level = Logger.defaultLevel;
                    return NativeBridge.decryptString(new byte[]{}, new byte[]{});
                }
            case 3:
                // This event answers without reading its data.
                return NativeBridge.decryptString(new byte[]{-58}, new byte[]{-118, 9});
            case 4:
                try {
                    // The field value is discarded; the call only decides, by whether the data is
                    // JSON holding that string, which of the two replies is returned.
                    new JSONObject(eventData)
                            .getString(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
                    return NativeBridge.decryptString(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    int level = Logger.defaultLevel;
                    return NativeBridge.decryptString(new byte[]{-105}, new byte[]{41, 89});
                }
            default:
                // Event names matching none of the five get null rather than a reply string.
                return null;
        }
    }

    JsBridgeHandler(WebDialog2 dialog) {
    }
}
