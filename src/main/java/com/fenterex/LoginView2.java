/*
 * Builds and drives a phone-number and verification-code login screen whose views are found by
 * resource names resolved at runtime through NativeBridge.decryptString and ResourceUtils.
 * bindContext must run before setupViews, because it finds every view that setupViews attaches one
 * shared click listener to, and it creates the code countdown timer. Text watchers enable or
 * disable the send-code and login buttons by input length, while the canSendCode flag, written by
 * the countdown, keeps the send button off during the wait. Most actions require the agreement
 * checkbox; when it is unchecked, the lazily built AgreementDialog is shown and the click is kept
 * in pendingAction to replay after agreement. The actions themselves are delegated to the
 * LoginPresenter given through setPresenter.
 */
package com.fenterex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 登录页面UI
 * 该类负责处理登录界面的所有UI相关的操作，包括初始化界面元素、设置点击事件、处理输入验证等。
 * 同时，该类也提供了一些公共方法供外部调用，如设置presenter、获取协议对话框等。
 */
public class LoginView2 extends BaseInflatedView {
    private TextView sendCodeButton;
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView loginButton;
    private View wechatLoginButton;
    private View registerProtocolView;
    private View qqLoginButton;
    private View weiboLoginButton;
    private CheckBox agreeCheckBox;
    private View backButton;
    /**
     * Created once in bindContext and reused; it is started only after a successful send-code
     * response and stopped through cancelCountDown.
     */
    private CountDownTimer codeCountDown;
    /**
     * Cleared on each countdown tick and set again in onFinish; the phone watcher reads it so
     * typing cannot re-enable the send button during the wait.
     */
    private boolean canSendCode = true;
    private AgreementDialog agreePolicyDialog;
    private LoginPresenter presenter;
    /**
     * Holds a replay of the last click made while the agreement box was unchecked; onAgree runs it
     * once and clears it, and each newer unchecked click overwrites it.
     */
    private Runnable pendingAction;

    private View clearPhoneButton;

    private View termsView;

    private View oneKeyLoginButton;

    /**
     * 创建按钮背景样式
     * 该方法用于创建按钮的背景样式，包括正常、按下、禁用状态下的样式。
     * @param context 应用上下文
     * @return 返回按钮的背景样式
     */
    public static Drawable createButtonDrawable(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 3 dp converted to pixels for the screen density, e.g. 6 px at density 2.0; the int cast
        // drops any fraction.
        int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);

        GradientDrawable normalDrawable = createRoundedDrawable(cornerRadius,
                ResourceUtils.getColorId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));

        GradientDrawable disabledDrawable = createRoundedDrawable(cornerRadius,
                ResourceUtils.getColorId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));

        GradientDrawable pressedDrawable = createRoundedDrawable(cornerRadius,
                ResourceUtils.getColorId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        // Alpha runs from 0 to 255, so 119 draws the disabled background at about 47% opacity.
        disabledDrawable.setAlpha(119);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the disabled entry goes
        // first and a disabled button looks faded even while pressed; an enabled, unpressed button
        // falls through to the normal drawable.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

        return stateListDrawable;
    }

    /**
     * 初始化界面元素
     * 查找各个视图，设置输入监听、按钮背景和验证码倒计时。
     * @param context 应用上下文
     */
    @Override
    public void bindContext(Context context) {

        // The protocol tip needs only its own TextView; presenter is read later, when a link is
        // tapped, so setPresenter must be called before the user can tap.
        setProtocolTips((TextView) this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{}))));

        this.phoneEditText = (EditText) this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        this.phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the layout does
                // not shift as text appears or disappears.
                clearPhoneButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);

                // An empty phone disables both buttons. Otherwise the send button comes back only
                // when no countdown is running, and login is enabled once the code has at least
                // four characters; this branch never disables login.
                if (s.length() == 0) {
                    loginButton.setEnabled(false);
                    sendCodeButton.setEnabled(false);

                } else {
                    if (canSendCode) {
                        sendCodeButton.setEnabled(true);
                    }
                    if (codeEditText.getText().length() > 3) {
                        loginButton.setEnabled(true);
                    }
                }
            }
        });

        this.phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action acts as a tap on the send-code button only while that
                // button is enabled; returning false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND && sendCodeButton.isEnabled()) {
                    sendCodeButton.performClick();
                    return true;
                }

                return false;
            }
        });

        this.codeEditText = (EditText) this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        this.codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action taps login only while it is enabled, so the same
                // input checks apply as for a direct tap.
                if (actionId == EditorInfo.IME_ACTION_DONE && loginButton.isEnabled()) {
                    loginButton.performClick();
                    return true;
                }

                return false;
            }
        });
        this.codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Login needs at least four code characters and a non-empty phone, e.g. code "123"
                // keeps it off and "1234" with any phone turns it on; both watchers write
                // loginButton, so the field edited last decides.
                loginButton.setEnabled(s.length() > 3 && phoneEditText.getText().length() > 0);
            }
        });
        this.sendCodeButton = (TextView) this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));

        this.sendCodeButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}},
                new int[]{}));

        this.loginButton = (TextView) this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        // A state-list background, so the watchers' setEnabled calls change the button's look with
        // no further code.
        this.loginButton.setBackground(createButtonDrawable(this.getContext()));
        this.clearPhoneButton = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        this.wechatLoginButton = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        this.registerProtocolView = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        this.qqLoginButton = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        this.qqLoginButton.setBackground(DrawableFactory.createBackground());

        this.weiboLoginButton = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        this.weiboLoginButton.setBackground(DrawableFactory.createBackground());

        this.termsView = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));

        // The flag is compared with 1; any other value leaves termsView's visibility and
        // background as inflated.
        if (SdkConfig.termsEnabled == 1) {
            this.termsView.setVisibility(VISIBLE);
            this.termsView.setBackground(DrawableFactory.createBackground());
        }

        this.oneKeyLoginButton = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));

        // With one-key login on, wechatLoginButton is hidden with INVISIBLE, keeping its layout
        // space; it still receives the shared click listener.
        if (SdkConfig.oneKeyLoginEnabled == 1) {
            this.oneKeyLoginButton.setVisibility(VISIBLE);
            this.wechatLoginButton.setVisibility(INVISIBLE);
        }

        this.agreeCheckBox = (CheckBox) this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        // Agreement always starts unchecked, so the first gated action opens the agreement dialog.
        this.agreeCheckBox.setChecked(false);

        this.backButton = this.findViewById(ResourceUtils.getViewId(context, NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        // The null check keeps a repeated bindContext call from replacing a timer that may already
        // be running.
        if (this.codeCountDown == null) {
            // 60500 ms in 1000 ms steps: the extra half second makes the first tick read 60500 /
            // 1000 = 60 rather than 59, and the last tick reads 1 before onFinish.
            this.codeCountDown = new CountDownTimer(60500L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    canSendCode = false;
                    // Integer division drops the remainder, e.g. 59480 ms shows 59 followed by a
                    // suffix string.
                    sendCodeButton.setText((millisUntilFinished / 1000) + NativeBridge.decryptString(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onFinish() {
                    // The flag is restored so later phone edits may enable the button again, then
                    // the button is enabled and its label reset from a string resource.
                    canSendCode = true;
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(ResourceUtils.getString(getContext(), NativeBridge.decryptString(new byte[]{}, new byte[]{})));
                }
            };
        }
    }

    public LoginView2(Context context) {
        super(context, NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 设置协议提示
     *
     * @param protocolTips 协议提示的TextView
     */
    private void setProtocolTips(TextView protocolTips) {
        // The tip text and both link keys come from string resources looked up by name; each link
        // is placed where its key first occurs in the tip.
        String tipsText = protocolTips.getResources().getString(ResourceUtils.getStringId(protocolTips.getContext(), NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        SpannableString spannableString = new SpannableString(tipsText);

        String yhxy_key = protocolTips.getResources().getString(ResourceUtils.getStringId(protocolTips.getContext(), NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        // The span covers one character before and one after the key, e.g. a 4-character key at
        // index 10 spans 9 to 15, end exclusive; this needs the key present and not at either edge
        // of the text.
        int yhxyIndex = tipsText.indexOf(yhxy_key);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The first link passes 0 and the second passes 1 to presenter.showProgress, the
                // same call onSelect in the agreement dialog makes with its index.
                presenter.showProgress(0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceUtils.getColorId(getContext(), NativeBridge.decryptString(new byte[]{}, new byte[]{})));
                // bgColor 0 is transparent, so the link differs from the text only by its color.
                ds.bgColor = 0;
            }
        }, yhxyIndex - 1, yhxyIndex + yhxy_key.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String ysxy_key = protocolTips.getResources().getString(ResourceUtils.getStringId(protocolTips.getContext(), NativeBridge.decryptString(new byte[]{}, new byte[]{})));
        int ysxyIndex = tipsText.indexOf(ysxy_key);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                presenter.showProgress(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceUtils.getColorId(getContext(), NativeBridge.decryptString(new byte[]{}, new byte[]{})));
                ds.bgColor = 0;
            }
        }, ysxyIndex - 1, ysxyIndex + ysxy_key.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        protocolTips.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; highlight color 0 removes the tap
        // highlight.
        protocolTips.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTips.setHighlightColor(0);
    }

    /**
     * 创建圆角背景
     *
     * @param cornerRadius Corner radius
     * @param backgroundColor Background color
     * @return GradientDrawable object
     */
    public static GradientDrawable createRoundedDrawable(float cornerRadius, @ColorInt int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(backgroundColor);
        return drawable;
    }

    /**
     * Returns the agreement policy dialog
     * @return The agreement policy dialog
     */
    public AgreementDialog getAgreePolicyTipsDialog() {
        // Built on first request and reused, so every gated button shares one dialog and one
        // pendingAction handler.
        if(agreePolicyDialog == null){
            agreePolicyDialog = new AgreementDialog(getContext(), new AgreementDialog.AgreementCallback() {
                /**
                 * Called when the user agrees with the agreement.
                 */
                @Override
                public void onAgree() {
                    // The box is checked before replaying, so the replayed click passes the
                    // agreement check instead of reopening this dialog; clearing pendingAction
                    // afterward makes it fire once.
                    if(agreeCheckBox != null){
                        agreeCheckBox.setChecked(true);
                    }
                    if(pendingAction != null){
                        pendingAction.run();
                        pendingAction = null;
                    }
                }

                /**
                 * Called when the user selects an option related to the agreement.
                 * @param i The index of the selected option.
                 */
                @Override
                public void onSelect(int i) {
                    // Passes the chosen index straight to the presenter, as the tip links do with
                    // 0 and 1.
                    presenter.showProgress(i);
                }
            });

        }
        return  agreePolicyDialog;
    }

    /**
     * 设置登录presenter
     * @param loginPresenter 登录presenter
     */
    public void setPresenter(LoginPresenter loginPresenter) {
        this.presenter = loginPresenter;
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        if (this.codeCountDown != null) {
            // CountDownTimer does not call onFinish on cancel, so canSendCode and the button label
            // keep the values the last tick set.
            this.codeCountDown.cancel();
        }
    }

    @Override
    public void setupViews() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果正在显示动画，则不响应点击事件
                if (LoginView2.this.getAnimation() == null || LoginView2.this.getAnimation().hasEnded()) {
                    // Any click made while unchecked is stored for replay, including ones that
                    // need no agreement, but only gated actions open the dialog that can replay
                    // it.
                    if(!agreeCheckBox.isChecked()){

                        pendingAction = new Runnable() {
                            @Override
                            public void run() {
                                view.callOnClick();
                            }
                        };
                    }
                    // These two views act without checking the agreement box.
                    if(view == wechatLoginButton || view == registerProtocolView){
                        LoginView2.this.presenter.showLoadingDialog();
                    }else if(view == qqLoginButton){
                        if(agreeCheckBox.isChecked()){
                            LoginView2.this.presenter.openRegister();
                        }else{
                            getAgreePolicyTipsDialog().show();
                        }
                    }else if(view == weiboLoginButton){
                        if(agreeCheckBox.isChecked()){
                            LoginView2.this.presenter.loginWithThirdParty();
                        }else{
                            getAgreePolicyTipsDialog().show();
                        }
                    }else if(view == sendCodeButton){
                        if(agreeCheckBox.isChecked()){
                            // Disabled before the request so repeated taps cannot send twice; only
                            // the failure path re-enables it, and on success the countdown's
                            // onFinish does.
                            sendCodeButton.setEnabled(false);
                            LoginView2.this.presenter.sendVerifyCode(phoneEditText.getText().toString(), new Callback() {
                                @Override
                                public void callback(String response) {
                                    try{
                                        JSONObject jsonObject = new JSONObject(response);
                                        // A missing status field reads as -1 and so counts as
                                        // failure, as does any non-zero value; the thrown message
                                        // is read from a second response field.
                                        int code = jsonObject.optInt(NativeBridge.decryptString(new byte[]{}, new byte[]{}), -1);
                                        if(code != 0){
                                            throw new RuntimeException(jsonObject.getString(NativeBridge.decryptString(new byte[]{}, new byte[]{})));
                                        }
                                        codeCountDown.start();
                                    }catch(Exception e){
                                        // Reached on any JSON parse error, missing message field
                                        // or non-zero status: the button is enabled again and the
                                        // exception message shown as a toast.
                                        sendCodeButton.setEnabled(true);
                                        ToastUtil.mctoast(getContext(),e.getMessage(), 0L);
                                    }
                                }
                            });
                        }else{
                            getAgreePolicyTipsDialog().show();
                        }
                    }else if(view == loginButton){
                        if(agreeCheckBox.isChecked()){
                            LoginView2.this.presenter.loginByAccount(phoneEditText.getText().toString(), codeEditText.getText().toString());
                        }else{
                            getAgreePolicyTipsDialog().show();
                        }
                    }else if(view == clearPhoneButton){
                        // Setting empty text fires the phone watcher, which hides this button and
                        // disables both send and login.
                        phoneEditText.setText("");
                    }else if(view == backButton){
                        // Back goes to the presenter without checking agreement.
                        LoginView2.this.presenter.onBackPressed();
                    }else if(view == oneKeyLoginButton){
                        if(agreeCheckBox.isChecked()){
                            LoginView2.this.presenter.jumpToMain();
                        }else{
                            getAgreePolicyTipsDialog().show();
                        }
                    }else if(view == termsView){
                        if(agreeCheckBox.isChecked()){
                            LoginView2.this.presenter.openAgreement();
                        }else {
                            getAgreePolicyTipsDialog().show();
                        }
                    }
                }
            }
        };
        // Every view shares one listener that tells them apart by identity; these fields are set
        // in bindContext, so it must run first.
        this.wechatLoginButton.setOnClickListener(onClickListener);
        this.registerProtocolView.setOnClickListener(onClickListener);
        this.qqLoginButton.setOnClickListener(onClickListener);
        this.weiboLoginButton.setOnClickListener(onClickListener);
        this.loginButton.setOnClickListener(onClickListener);
        this.backButton.setOnClickListener(onClickListener);
        this.sendCodeButton.setOnClickListener(onClickListener);
        this.clearPhoneButton.setOnClickListener(onClickListener);
        this.oneKeyLoginButton.setOnClickListener(onClickListener);
        this.termsView.setOnClickListener(onClickListener);
    }

    /**
     * Sets the visibility of the back button.
     *
     * @param visible True if the back button should be visible, false otherwise.
     */
    public void setBackButtonVisible(boolean visible){
        // The null check lets this run before bindContext has found the view; INVISIBLE keeps the
        // button's layout space.
        if(backButton != null){
            backButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }
}
