/*
 * Collects a name and an ID card number, checks them locally, then submits them with the active
 * user's ID and token through an AdultStatusUpdateRequest. The outcome is broadcast as an
 * IdentityEvent on the controller's event manager: code 0 after success, 1 with the server message
 * on failure, and 2 when the user closes the screen. Back presses are ignored. The close button is
 * shown only when the launching intent sets openReturnButton, so without that extra the screen can
 * only be left by a successful submission.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.IdentityEvent;
import com.galvolin.network.AdultStatusUpdateRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

public class IdentityAuthenticationActivity extends Activity {

    private EditText idInput;
    private EditText nameInput;

    /**
     * A null result from VerifyUtil means the number passed; any other result counts as invalid.
     */
    protected boolean isIdValid(String id) {
        String idResult = VerifyUtil.validateIdCardNumber(id);
        return idResult == null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TR.layout.gg_identity_authentication);
        idInput = findViewById(TR.id.gg_et_identity_authentication_id);
        nameInput = findViewById(TR.id.gg_et_identity_authentication_username);
        ImageView btnClose = findViewById(TR.id.gg_btn_identity_authentication_close);
        // A missing extra defaults to false, which hides the close button.
        Boolean openReturnButton = getIntent().getBooleanExtra("openReturnButton", false);
        if (openReturnButton) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing dispatches code 2 before finishing, so listeners learn the screen went
                // away without a submission.
                GalvolinController.getInstance().getEventManager().dispatchEvent(new IdentityEvent(2, -1, null));
                finish();
            }

        });

        findViewById(TR.id.gg_btn_identity_authentication).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String idStr = idInput.getText().toString();
                String usernameStr = nameInput.getText().toString();
                // Checks run in order: name, ID presence, ID format. The first failure shows its
                // toast and stops; only a badly formatted ID clears its field.
                if (usernameStr == null || usernameStr.equals("")) {
                    GalvolinController.getInstance().showToast(
                            GalvolinString.please_enter_name);
                    return;
                }
                if (idStr == null || idStr.equals("")) {
                    GalvolinController.getInstance().showToast(
                            GalvolinString.please_enter_id_number);
                    return;
                }
                if (!isIdValid(idStr)) {
                    GalvolinController.getInstance().showToast(
                            GalvolinString.id_card_format_error);
                    idInput.setText("");
                    return;
                }
                // Without an active user there is no ID or token to send, so the tap does nothing
                // and shows no message.
                if (GalvolinController.getInstance().getUserSession()
                        .getActiveUser() == null) {
                    return;
                }
                new AdultStatusUpdateRequest(usernameStr, idStr, "",
                        GalvolinController.getInstance().getUserSession()
                                .getActiveUser().getUserId(),
                        GalvolinController.getInstance().getUserSession()
                                .getActiveUser().getToken()) {
                    @Override
                    protected void onFailure(int errorCode, String errorString) {
                        // The screen stays open on failure, so the user can correct the input and
                        // submit again.
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new IdentityEvent(1, -1, errorString));
                        GalvolinController.getInstance().showToast(errorString);
                    }

                    @Override
                    protected void onSuccess() {
                        // Failures to start the heartbeat or the anti-addiction check are only
                        // logged, so the success event is still sent and the screen still closes.
                        try {
                            GalvolinController.getInstance().startHeartbeat();
                            GalvolinController.getInstance().startAntiAddictionCheck();
                        } catch (Exception e) {
                            Debug.w(e);
                        }
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new IdentityEvent(0, -1, null));
                        IdentityAuthenticationActivity.this.finish();
                    }
                }.connect();
            }

        });
    }


    @Override
    public void onBackPressed() {
        // 强制实名认证不允许点击返回
    }
}
