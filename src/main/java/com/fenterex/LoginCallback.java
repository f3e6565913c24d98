/*
 * Reacts to a login server reply given as JSON text: a nonzero status code, or a missing one read
 * as -1, shows the reply's message field as a toast on the presenter's activity, while code 0
 * shows nothing.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements Callback {
    final LoginRegisterPresenter presenter;

    LoginCallback(LoginRegisterPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void callback(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            int code = obj.optInt(NativeBridge.decodeString(new byte[]{},
                    new byte[]{}), -1);
            if (code != 0) {
                String result = obj.optString(NativeBridge.decodeString(new byte[]{},
                        new byte[]{}));
                ToastUtil.mctoast(presenter.activity, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.mctoast(presenter.activity,
                    NativeBridge.decodeString(new byte[]{},
                            new byte[]{}));
        }
    }

}
