/*
 * Second half of phone-based password recovery: the user enters the code sent to the number from
 * the "mobile" argument and a new password. A 60-second countdown starts when the view is created,
 * because the previous stage has just requested a code, and keeps the resend button disabled while
 * it runs. Confirm validates the code and the password, sends ResetPasswordRequest, and on success
 * logs in at once with the username and password that request returns. That login notifies
 * GalvolinController and leaves through exitLogin(false).
 */
package com.galvolin.ui.origin;

import widget.InputFieldHelper;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.GetIdentifyCodeRequest;
import com.galvolin.network.LoginRequest;
import com.galvolin.network.ResetPasswordRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

public class RestorePasswordByPhoneStage extends BaseLoginStage {

    private InputFieldHelper verifyCodeField;
    private InputFieldHelper passwordField;
    private ImageView eyeIcon;
    private TextView getCodeButton;
    private Boolean passwordVisible = true;
    private String mobile;

    /**
     * Static, so one timer is shared by every instance of this stage; each onCreateView replaces
     * it, and goBack cancels it before leaving.
     */
    private static VerifyCodeTimer verifyCodeTimer;

    @Override
    protected void resetInputs() {
        this.verifyCodeField.setText("");
        this.passwordField.setText("");
        super.resetInputs();
    }

    @Override
    protected void goBack() {
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
        ((OriginalLoginActivity) getActivity()).showCheckPhoneNumberStage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        this.mobile = bundle.getString("mobile");
        if (this.mobile == null) {
            this.goBack();
        }
        // 60000 ms in steps of 1000 ms. It is started in onViewCreated, once getCodeButton exists,
        // because onTick and onFinish write to that button.
        verifyCodeTimer = new VerifyCodeTimer(60*1000, 1000);

        View view = inflater.inflate(TR.layout.gg_restore_password, null);
        view.findViewById(TR.id.gg_iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OriginalLoginActivity) getActivity()).showCheckPhoneNumberStage();
            }
        });
        view.findViewById(TR.id.gg_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin(true);
            }
        });
        verifyCodeField = new InputFieldHelper((EditText) view.findViewById(TR.id.gg_et_verify_code), (ImageView) view.findViewById(TR.id.gg_iv_verify_code_clear), (ImageView) view.findViewById(TR.id.gg_iv_verify_code_alert));
        passwordField = new InputFieldHelper((EditText) view.findViewById(TR.id.gg_et_password), (ImageView) view.findViewById(TR.id.gg_iv_password_clear), (ImageView) view.findViewById(TR.id.gg_iv_password_alert));
        this.getCodeButton = (TextView) view.findViewById(TR.id.gg_btn_get_validate_code);
        this.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any running countdown before asking for a new code; the countdown starts
                // again only when the request succeeds.
                verifyCodeTimer.cancel();
                new GetIdentifyCodeRequest(mobile) {
                    @Override
                    protected void onFailure(int error_code, String message) {
                        RestorePasswordByPhoneStage.this.onRequestFailed(message);
                    }

                    @Override
                    protected void onSuccess() {
                        RestorePasswordByPhoneStage.verifyCodeTimer.start();
                    }
                }.connect();
            }
        });
        // The same EditText that passwordField wraps; the eye toggle changes only how its text is
        // displayed.
        final EditText passwordText = (EditText) view.findViewById(TR.id.gg_et_password);
        this.eyeIcon = (ImageView) view.findViewById(TR.id.gg_iv_eye);
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText;
                TransformationMethod method;
                // Starts true, the reverse of LoginStage: the first click shows the text with
                // HideReturnsTransformationMethod and the open-eye icon and flips the flag to
                // false, and the next click masks the text again.
                if (passwordVisible) {
                    eyeIcon.setBackgroundResource(TR.drawable.gg_ui_eye);
                    editText = passwordText;
                    method = HideReturnsTransformationMethod.getInstance();
                } else {
                    eyeIcon.setBackgroundResource(TR.drawable.gg_ui_eye_not_click);
                    editText = passwordText;
                    method = PasswordTransformationMethod.getInstance();
                }
                editText.setTransformationMethod(method);
                passwordVisible = !passwordVisible;
            }
        });
        view.findViewById(TR.id.gg_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = verifyCodeField.getText().trim().toString();
                String password = passwordField.getText().trim().toString();
                // The code is checked before the password; either failure marks that field and
                // goes through onRequestFailed, which resets the stage.
                if (!validateVerifyCode(verifyCode)) {
                    verifyCodeField.showAlert();
                    return;
                }
                if (!validatePassword(password)) {
                    passwordField.showAlert();
                    return;
                }
                new ResetPasswordRequest(mobile, verifyCode, password) {
                    @Override
                    protected void onFailure(int error_code, String message) {
                        onRequestFailed(message);
                    }

                    @Override
                    protected void onSuccess(String username, String password) {
                        // Logs in with the username and password passed to this callback, not with
                        // the values typed on screen.
                        new LoginRequest(username, password) {
                            @Override
                            protected void onFailure(int error_code, String message) {
                                onRequestFailed(message);
                            }

                            @Override
                            protected void onSuccess(String mobile, String username, String password, String userId, String displayName, String token) {
                                GalvolinController.getInstance().notifyNormalLoginSuccess(mobile, username, password, userId, displayName, token);
                                exitLogin(false);
                            }
                        }.connect();
                    }
                }.connect();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.verifyCodeTimer.start();
    }

    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Debug.d("RestorePasswordByPhoneNumberStage", "onFinish ");
            // Re-enables the button and restores its label once the countdown ends.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(TR.string.gg_get_verify_code);
        }

        @Override
        public void onTick(long l) {
            Debug.d("RestorePasswordByPhoneNumberStage", "onTick " + l);
            getCodeButton.setEnabled(false);
            // Whole seconds by integer division: 59000 gives "59 s" and 1500 gives "1 s".
            getCodeButton.setText(l / 1000 + " s");
        }
    }
}
