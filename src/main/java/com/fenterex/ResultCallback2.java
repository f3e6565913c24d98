/*
 * Handles the server's reply to a submission from a ShareDialog carrying a phone and a code. A
 * reply arriving while the dialog's submit button is disabled is ignored. A reply that
 * LoginManager2.handleResponse accepts schedules message 1 on the dialog's handler. Any other
 * reply has a message field read from its JSON, which is passed to ShareDialog.clearStoredValue
 * and shown as a toast. In that case the preference flag is set to false and message 2 is
 * scheduled after 300 ms.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.crypto.NativeBridge;

import org.json.JSONObject;

class ResultCallback2 implements Callback {
    final ShareDialog owner;
    final Context context;
    final String phone;
    final String code;

    ResultCallback2(ShareDialog owner, Context context, String phone, String code) {
        this.owner = owner;
        this.context = context;
        this.phone = phone;
        this.code = code;
    }

    public void callback(String responseText) {
        if (owner.contentLayout != null && !owner.contentLayout.submitButton.isEnabled()) {
            return;
        }
        try {
            if (LoginManager2.handleResponse(context, responseText, phone, code, false)) {
                // Keep the dialog visible for at least three seconds
                long elapsed = System.currentTimeMillis() - owner.showStartTime;
                // For example, a reply 1200 ms after the dialog was shown delays message 1 by 1800
                // ms.
                if (elapsed < 3000L) {
                    owner.handler.sendEmptyMessageDelayed(1, 3000L - elapsed);
                } else {
                    owner.handler.sendEmptyMessage(1);
                }
                return;
            }
            String msg = (new JSONObject(responseText)).getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
            int level = Logger.level;
            ShareDialog.clearStoredValue(owner, msg, context, phone);
            PrefsHelper.setPrefFlag(context, false);
            ToastUtil.mctoast(context, msg, 0L);
            owner.handler.sendEmptyMessageDelayed(2, 300L);
        } catch (Exception exception) {
            int level = Logger.level;
            PrefsHelper.setPrefFlag(context, false);
            owner.handler.sendEmptyMessageDelayed(2, 300L);
        }
    }
}
