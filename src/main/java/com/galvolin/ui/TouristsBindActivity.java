/*
 * Lets a guest user bind a phone number and password to the active account. The screen wires three
 * validated input fields and a password visibility toggle. A code button requests a verification
 * code for the entered phone and, on success, runs a 60-second countdown. A bind button sends
 * BindMobileRequest with the active user's id and token. Results go out as a CheckUserTypeEvent on
 * the controller's event manager. Back presses are ignored, so the screen closes only after a
 * successful bind or through the close icon.
 */
package com.galvolin.ui;

import widget.InputFieldHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.CheckUserTypeEvent;
import com.galvolin.network.BindMobileRequest;
import com.galvolin.network.GetIdentifyCodeRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;
import com.galvolin.utils.VerifyUtil;

public class TouristsBindActivity extends Activity {
    /**
     * Static, but replaced in every onCreate. Being an inner-class instance, it updates the
     * getCodeButton of the activity that created it.
     */
    private static CodeCountDownTimer timer;//计时器
    private InputFieldHelper phoneField;
    private InputFieldHelper passwordField;
    private InputFieldHelper verifyCodeField;
    private TextView getCodeButton;
    private ImageView eyeIcon;
    /**
     * true means the next tap on the eye icon reveals the password; each tap flips it.
     */
    private Boolean passwordVisible = true;

    protected void showToast2(String text) {
        GalvolinController.getInstance().showToast(text);
    }

    /**
     * VerifyUtil returns an error message or null. A message is shown as a toast and yields false;
     * null yields true. The two checks below work the same way.
     */
    protected boolean checkPhone(String number) {
        String error = VerifyUtil.validateMobileNumber(number);
        if (error != null) {
            showToast2(error);
            return false;
        } else {
            return true;
        }
    }

    protected boolean checkVerifyCode(String code) {
        String error = VerifyUtil.validateVerificationCode(code);
        if (error != null) {
            showToast2(error);
            return false;
        } else {
            return true;
        }
    }

    protected boolean checkPassword(String pass) {
        String error = VerifyUtil.validatePassword(pass);
        if (error != null) {
            showToast2(error);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        //不回应此按键事件
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TR.layout.gg_tourist_bind);
        // 实例化计时器
        timer = new CodeCountDownTimer(1000*60,1000);


        final EditText pass = (EditText) findViewById(TR.id.gg_et_password);


        phoneField = new InputFieldHelper(
                (EditText) findViewById(TR.id.gg_et_phone_number),
                (ImageView) findViewById(TR.id.gg_iv_phone_number_clear),
                (ImageView) findViewById(TR.id.gg_iv_phone_number_alert)
        );
        passwordField = new InputFieldHelper(
                (EditText) findViewById(TR.id.gg_et_password),
                (ImageView) findViewById(TR.id.gg_iv_password_clear),
                (ImageView) findViewById(TR.id.gg_iv_password_alert)
        );
        verifyCodeField = new InputFieldHelper(
                (EditText) findViewById(TR.id.gg_et_bind_verify_code),
                (ImageView) findViewById(TR.id.gg_iv_verify_code_clear),
                (ImageView) findViewById(TR.id.gg_iv_verify_code_alert)
        );

        //眼睛图标
        eyeIcon = (ImageView) findViewById(TR.id.gg_iv_eye);
        eyeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    eyeIcon.setBackgroundResource(TR.drawable.gg_ui_eye);
                    pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eyeIcon.setBackgroundResource(TR.drawable.gg_ui_eye_not_click);
                    pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
            }
        });

        //绑定的那个界面快速获取验证码
        getCodeButton = (TextView) findViewById(TR.id.gg_tv_get_validate_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Any running countdown stops first and restarts only when the code request
                // succeeds.
                timer.cancel();
                String username = phoneField.getText().trim();

                new GetIdentifyCodeRequest(username) {

                    @Override
                    protected void onSuccess() {
                        timer.start();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        showToast2(message);
                    }
                }.connect();
            }
        });
        //游客绑定
        Button bindButton = (Button) findViewById(TR.id.gg_bt_tourist_bind);
        bindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = phoneField.getText().trim();
                String psw = passwordField.getText().trim();
                String verifyCode = verifyCodeField.getText().trim();

                // Checks run in the order phone, password, code. Only the first failure is toasted
                // and has its field marked, so one tap reports one error.
                InputFieldHelper focusField = null;
                boolean result = true;
                if (!checkPhone(phone)) {
                    focusField = phoneField;
                    result = false;
                } else if (!checkPassword(psw)) {
                    focusField = passwordField;
                    result = false;
                } else if (!checkVerifyCode(verifyCode)) {
                    focusField = verifyCodeField;
                    result = false;
                }

                if (result == false) {
                    // focusField is always set when result is false, because each failing branch
                    // assigns it.
                    focusField.showError();
                    return;
                }
                User user = GalvolinController.getInstance().getUserSession().getActiveUser();
                // With no active user, the tap does nothing: no request and no message.
                if (user != null) {
                    new BindMobileRequest(user.getUserId(), user.getToken(), phone, verifyCode, psw) {
                        @Override
                        protected void onSuccess() {
                            // The second argument is 1 after a successful bind. Failure and the
                            // close icon send 0.
                            GalvolinController.getInstance().getEventManager().dispatchEvent(new CheckUserTypeEvent(0, 1, null));
                            TouristsBindActivity.this.finish();
                        }

                        @Override
                        protected void onFailure(int code, String message) {
                            GalvolinController.getInstance().getEventManager().dispatchEvent(new CheckUserTypeEvent(0, 0, null));
                            showToast2(message);
                        }
                    }.connect();
                }
            }
        });
        ImageView verify_close = (ImageView) findViewById(TR.id.gg_iv_verify_close);
        // The close icon shows only when the launching intent sets openReturnButton to true;
        // otherwise the screen offers no way out except binding.
        if(getIntent().getBooleanExtra("openReturnButton",false)){
            verify_close.setVisibility(View.VISIBLE);
        }else{
            verify_close.setVisibility(View.GONE);
        }
        verify_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalvolinController.getInstance().getEventManager().dispatchEvent(new CheckUserTypeEvent(0, 0, null));
                TouristsBindActivity.this.finish();
            }
        });
    }


    /**
     * Callbacks run on the thread that started the timer, the UI thread here, so they can touch
     * getCodeButton directly.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Debug.d("RestorePasswordByPhoneNumberStage", "onFinish ");
            getCodeButton.setEnabled(true);
            getCodeButton.setText(TR.string.gg_get_verify_code);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            Debug.d("RestorePasswordByPhoneNumberStage", "onTick " + millisUntilFinished);
            getCodeButton.setEnabled(false);
            // Integer division truncates, so 42750 ms remaining shows "42 s". The button stays
            // disabled until onFinish re-enables it.
            getCodeButton.setText(millisUntilFinished / 1000 + " s");
        }
    }

}
