/*
 * Runs GDTAction and ActionUtils reporting calls on the looper supplied with GdtReporter, choosing
 * the call by msg.what. Codes 0 to 2 log fixed actions, and 3 logs a valued action and forwards
 * order details to ActionLogImp. Codes 4 to 6 report login, role creation and level change from
 * msg.obj, and unknown codes do nothing. Any exception from the SDK or from a wrong msg.obj type
 * is caught and printed, so the handler keeps processing later messages.
 */
package com.fenterex.lib.ad.analytics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;

import org.json.JSONObject;

class LogMessageHandler extends Handler {
    final GdtReporter host;

    LogMessageHandler(GdtReporter host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 0:
                    GDTAction.logAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    break;
                case 1:
                    GDTAction.logAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    break;
                case 2:
                    GDTAction.logAction(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    break;
                case 3:
                    boolean testMode;
                    JSONObject param;
                    // In test mode the action is logged without parameters and reported with value 0.
                    if (host.testMode) {
                        param = null;
                    } else {
                        param = new JSONObject();
                        // msg.arg1 carries the action value, which is also forwarded to
                        // ActionLogImp outside test mode.
                        param.put(NativeBridge.decode(new byte[]{}, new byte[]{}), msg.arg1);
                    }
                    GDTAction.logAction(NativeBridge.decode(new byte[]{}, new byte[]{}), param);
                    Bundle data = msg.getData();
                    HashMap<String, Object> goods = new HashMap<>();
                    // getString yields null for a missing key and isEmpty covers that, so the
                    // order id is optional.
                    String orderId = data.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(orderId)) {
                        goods.put(NativeBridge.decode(new byte[]{}, new byte[]{}), orderId);
                    }

                    // A missing price reads as 0 and is then left out of the map.
                    int itemPrice = data.getInt(NativeBridge.decode(new byte[]{}, new byte[]{}));
                    if (itemPrice > 0) {
                        goods.put(NativeBridge.decode(new byte[]{}, new byte[]{}), itemPrice);
                    }
                    ActionLogImp.sendEvent(host.testMode ? 0 : msg.arg1, goods);
                    testMode = host.testMode;
                    break;
                case 4:
                    // msg.obj must be a String here and in case 5, and an Integer in case 6;
                    // otherwise the cast throws and the catch below handles it.
                    ActionUtils.onLogin((String) msg.obj, true);
                    break;
                case 5:
                    ActionUtils.onCreateRole((String) msg.obj);
                    break;
                case 6:
                    ActionUtils.onUpdateLevel((Integer) msg.obj);
                    break;
                default:
                    return;
            }
            int logLevel = Logger.logLevel;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
