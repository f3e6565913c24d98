/*
 * Presenter for a login and registration screen, passing user actions from a LoginRegisterActivity
 * to LoginManager, RequestManager and the activity's view switching. sendVerifyCode checks the
 * phone prefix and either shows a toast or sends a request with two parameters to pathTokenB. The
 * loading and register dialogs are created on first use and reused afterwards.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;

import java.util.HashMap;

public class LoginPresenter {
    private final LoginRegisterActivity activity;
    private com.fenterex.lib.views.weidgets.ActivityWebDialog loadingDialog;
    private com.fenterex.lib.views.weidgets.ConfirmWebDialog registerDialog;

    public void sendVerifyCode(final String phone, final Callback callback) {
        // A phone without the decoded prefix only gets a toast; no request is sent and the
        // callback is never invoked.
        if (!phone.startsWith(NativeBridge.decode(new byte[]{
        }, new byte[]{
        }))) {
            ToastUtil.toast(this.activity, ResourceUtils.getString3(this.activity, NativeBridge.decode(new byte[]{
            }, new byte[]{
            })));
        } else {
            final LoginManager loginManager = LoginManager.getInstance();
            final LoginRegisterActivity context = this.activity;
            loginManager.getClass();
            final ApiClientHolder instance = ApiClientHolder.getInstance();
            instance.getClass();
            try {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(NativeBridge.decode(new byte[]{
                }, new byte[]{
                }), NativeBridge.decode(new byte[]{
                }, new byte[]{
                }));
                hashMap.put(NativeBridge.decode(new byte[]{
                }, new byte[]{
                }), phone);
                // Any exception thrown while building or sending the request is only printed, so
                // the callback is not invoked in that case either.
                RequestManager.getInstance().sendRequest(context, PropertyTokenReplacer.pathTokenB, hashMap, callback, true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    public LoginPresenter(final LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public void showLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new com.fenterex.lib.views.weidgets.ActivityWebDialog(this.activity);
        }
        this.loadingDialog.show();
    }

    public void loginWithThirdParty() {
        // Passes a fresh six-digit random value, with the activity in both context positions.
        final String value = DeviceInfo3.randomDigits(6);
        LoginManager.getInstance().sendThrottledRequest(this.activity, value, this.activity);
    }

    public void openAgreement() {
        Navigator.showLoadingDialog(this.activity, NativeBridge.decode(new byte[]{
        }, new byte[]{
        }));
    }

    public void openRegister() {
        this.activity.showView(5, 0);
    }

    public void onBackPressed() {
        // An initial type of 1 returns to view 1 instead of closing the screen; any other type
        // finishes the activity.
        if (this.activity.getInitialType() == 1) {
            this.activity.showView(1, 0);
        } else {
            this.activity.finish();
        }
    }

    public void showProgress(final int n) {
        if (this.registerDialog == null) {
            this.registerDialog = new com.fenterex.lib.views.weidgets.ConfirmWebDialog(this.activity);
        }
        this.registerDialog.show();
        // The dialog is shown before its URL is set; n of 0 picks pathValueA and any other value
        // picks pathValueB.
        this.registerDialog.setUrl((n == 0) ? PropertyTokenReplacer.pathValueA : PropertyTokenReplacer.pathValueB);
    }

    public void loginByAccount(final String s, final String s2) {
        LoginManager.getInstance().loginByAccount(this.activity, s, s2);
    }

    public void jumpToMain() {
        this.activity.showView(6, 0);
    }
}
