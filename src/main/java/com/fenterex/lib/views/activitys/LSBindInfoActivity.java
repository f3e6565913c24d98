/*
 * Runs a step-by-step screen where the user binds a phone number (number, then a four-digit code)
 * and/or an account with a password, choosing the steps from the static flags in AppConfig.
 * onCreate may first ask the user to pick one kind in a dialog, and then initContent inflates the
 * layout, wires only the panels it needs and builds a step indicator whose order depends on which
 * binding is forced. All clicks go through onClick to BindPresenter. Each success clears the
 * matching AppConfig flags, broadcasts the result inside the app's own package, and then either
 * slides to the next panel or calls presenter.complete. Back is blocked while a forced panel is
 * shown, and onDestroy reports the outcome when the launch extra was set.
 */
package com.fenterex.lib.views.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.AppConfig;
import com.fenterex.BindPresenter;
import com.fenterex.BindState;
import com.fenterex.DeviceInfo3;
import com.fenterex.LoginManager;
import com.fenterex.ResourceUtils;
import com.fenterex.StepIndicatorView;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.CodeEditView;
import com.fenterex.lib.views.weidgets.ProgressWebView;

import java.util.Locale;

/**
 * Every clickable view registers this activity as its listener, so onClick tells them apart by
 * reference and not by id.
 */
public class LSBindInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to View.startAnimation on every failed or refused action, so it is an Animation that
     * plays on the tab container as error feedback.
     */
    private final BindState bindState = new BindState();
    private TextView titleText;
    private TextView hintText;
    private LinearLayout phonePanel;
    private LinearLayout codePanel;
    private LinearLayout accountPanel;
    private RelativeLayout tabsContainer;
    private StepIndicatorView tabsView;
    private EditText phoneEdit;
    private Button verifySendButton;
    private Button submitButton;
    private Button nextButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private View switchView;

    private TextView sendCodeButton;
    /**
     * Created only in bindCodeViews, so it stays null when only account binding is shown; onClick
     * and onDestroy check for null for that reason.
     */
    private CountDownTimer countDownTimer;
    private CodeEditView codeEditView;
    private TextView accountText;
    private TextView switchModeText;
    private BindPresenter presenter;
    /**
     * Set only after a code request succeeds. It is the target of the resend button and the number
     * an active countdown belongs to.
     */
    private String currentPhone;
    /**
     * Read from the launch intent extra written by newIntent; onDestroy reports the result only
     * when it is true.
     */
    private boolean bindFromIntent;
    /**
     * Set inside finish(); it stays false if the activity is destroyed without finish() having run
     * on it.
     */
    private boolean finishRequested;
    /**
     * Both animations are built lazily and cached, so the container width they slide by is
     * measured on first use only.
     */
    private TranslateAnimation slideOutAnimation;
    private TranslateAnimation slideInAnimation;

    /**
     * Creates one indicator step per label and places it in the RelativeLayout container below a
     * view found by id. The view is built in code because the labels depend on which bindings are
     * needed.
     */
    private void showTabs(String... items) {
        tabsView = new StepIndicatorView(this, items);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        // Converts dp to pixels using the display density before casting to int. For example, at
        // density 2.0, 27 dp becomes 54 px of side margin and 14 dp becomes 28 px of top margin.
        lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics()), 0);
        tabsContainer.addView(tabsView, lp);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the indicator animates, so a step cannot be advanced or
        // reverted twice in the middle of a transition.
        if (tabsView != null && tabsView.isAnimating()) {
            return;
        }
        if (view == verifySendButton) {
            final String phone = phoneEdit.getText().toString();
            // Zero means no countdown is running, so the code below requests a new code.
            int countdown = 0;
            if (countDownTimer != null) {
                // Remaining seconds are read back from the countdown label
                String countdownText = sendCodeButton.getText().toString();
                try {
                    // The label during a countdown is the seconds written by onTick followed by a
                    // suffix, and dropping the last character leaves the digits. After onFinish
                    // the label holds the resend text instead, parsing throws, and countdown stays
                    // 0.
                    countdown = Integer.parseInt(countdownText.substring(0, countdownText.length() - 1));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // A countdown is still running. For the same number the code panel is shown again
            // without a new request; for a different number a toast shows the remaining seconds,
            // for example 42, and the container shakes.
            if (countdown > 0) {
                if (phone.equals(currentPhone)) {
                    switchPanels(phonePanel, codePanel, AppConfig.forceBindPhone);
                } else {
                    ToastUtil.toast(this, NativeBridge.decode(new byte[]{}, new byte[]{}) + countdown + NativeBridge.decode(new byte[]{}, new byte[]{}));
                    tabsContainer.startAnimation(bindState);
                }
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.toast(this, ResourceUtils.getString(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                tabsContainer.startAnimation(bindState);
                return;
            }
            // On success the activity moves to the code panel, focuses the code input, remembers
            // the number, shows it in the title and starts the 60-second resend lock.
            presenter.sendCode(phone, new BindPresenter.Callback2() {
                @Override
                public void onSuccess() {
                    switchPanels(phonePanel, codePanel, AppConfig.forceBindPhone);
                    codeEditView.getEditText().setFocusable(true);
                    codeEditView.getEditText().setFocusableInTouchMode(true);
                    codeEditView.getEditText().requestFocus();
                    currentPhone = phone;
                    // The number is placed into a format string taken from resources; Locale.CHINA
                    // fixes how the formatting is done.
                    titleText.setText(String.format(Locale.CHINA, getString(ResourceUtils.getStringId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{}))), currentPhone));
                    // The resend control is disabled before the timer starts, so it cannot be
                    // tapped in the gap before the first tick.
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(ResourceUtils.getColor(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    countDownTimer.start();
                }

                @Override
                public void onFailure(String error) {
                    hintText.setText(error);
                    tabsContainer.startAnimation(bindState);
                }
            });
        } else if (view == submitButton) {
            // Sends the phone field's text as it is at the moment of the click, together with the
            // code entered in the code view.
            presenter.verifyCode(phoneEdit.getText().toString(), codeEditView.getText(), new BindPresenter.Callback2() {
                @Override
                public void onSuccess() {
                    Activity activity = LSBindInfoActivity.this;
                    String phone = currentPhone;
                    if (activity != null) {
                        Intent intent = new Intent(ProgressWebView.EVENT_SINGLE_ACTION);
                        // setPackage limits delivery of the broadcast to receivers inside this
                        // app. The extra carries currentPhone, the number the code was sent to.
                        intent.setPackage(activity.getPackageName());
                        intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), phone);
                        activity.sendBroadcast(intent);
                    }
                    // Clearing these flags stops onBackPressed from blocking the phone panels and
                    // makes later launches skip phone binding and the choice dialog.
                    AppConfig.needBindPhone = false;
                    AppConfig.forceBindPhone = false;
                    AppConfig.chooseBindType = false;
                    // When account binding is still pending, the account panel follows, and its
                    // own force flag decides whether the skip view is shown.
                    if (AppConfig.needBindAccount) {
                        switchPanels(codePanel, accountPanel, AppConfig.forceBindAccount);
                        accountEdit.setFocusable(true);
                        accountEdit.setFocusableInTouchMode(true);
                        accountEdit.requestFocus();
                    } else {
                        presenter.complete();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // The code input is cleared on failure, which also lets the four-character
                    // check disable submit again through its callback.
                    codeEditView.clear();
                    tabsContainer.startAnimation(bindState);
                    hintText.setText(error);
                }
            });
        } else if (view == nextButton) {
            final String account = accountEdit.getText().toString();
            final String password = passwordEdit.getText().toString();
            // Fields are read at click time; the Next button is enabled only when both are
            // non-empty, because of the watchers in bindInputViews.
            presenter.bindAccount(account, password, new BindPresenter.Callback2() {
                @Override
                public void onSuccess() {
                    Context context = LSBindInfoActivity.this;
                    if (context != null) {
                        // Delivered only inside this package; the broadcast carries both the
                        // password and the account that were just bound.
                        Intent intent = new Intent(ProgressWebView.EVENT_PAIR_ACTION);
                        intent.setPackage(context.getPackageName());
                        intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), password);
                        intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), account);
                        context.sendBroadcast(intent);
                    }
                    AppConfig.needBindAccount = false;
                    AppConfig.forceBindAccount = false;
                    AppConfig.chooseBindType = false;
                    // This branch is taken when account binding came first, which is the order
                    // initContent sets up when forceBindAccount is set; the phone panel then
                    // follows.
                    if (AppConfig.needBindPhone) {
                        switchPanels(accountPanel, phonePanel, AppConfig.forceBindPhone);
                    } else {
                        presenter.complete();
                    }
                }

                @Override
                public void onFailure(String error) {
                    hintText.setText(error);
                    tabsContainer.startAnimation(bindState);
                }
            });
        } else if (view == switchView) {
            // Goes through onBackPressed, so the skip view obeys the same force rules as the
            // system back key.
            onBackPressed();
        } else if (view == switchModeText) {
            // Reverses switchPanels: it slides the phone panel in from the left by minus the
            // container width and steps the indicator back one. The countdown is not cancelled, so
            // entering the same number again returns to the code panel without a new request.
            codeEditView.clear();
            codePanel.setVisibility(View.GONE);
            phonePanel.setVisibility(View.VISIBLE);
            if (slideInAnimation == null) {
                slideInAnimation = new TranslateAnimation(-findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{}))).getWidth(), 0, 0, 0);
                slideInAnimation.setDuration(200);
            }
            phonePanel.startAnimation(slideInAnimation);
            if (tabsView != null) {
                tabsView.movePrevious();
            }
            hintText.setText("");
            phoneEdit.setFocusable(true);
            phoneEdit.setFocusableInTouchMode(true);
            phoneEdit.requestFocus();
        } else if (view == sendCodeButton) {
            // Disabled before the request so repeated taps cannot send twice. Only a failure
            // re-enables it; after a success the running countdown keeps it disabled until
            // onFinish.
            sendCodeButton.setEnabled(false);
            presenter.sendCode(currentPhone, new BindPresenter.Callback2() {
                @Override
                public void onSuccess() {
                    sendCodeButton.setTextColor(ResourceUtils.getColor(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    countDownTimer.start();
                }

                @Override
                public void onFailure(String error) {
                    sendCodeButton.setEnabled(true);
                    hintText.setText(error);
                }
            });
        }
    }

    /**
     * Wires the account panel: it renders a label from HTML and enables Next only while both
     * account and password are non-empty.
     */
    private void bindInputViews() {
        TextView text = (TextView) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        String rawText = ResourceUtils.getString(this, NativeBridge.decode(new byte[]{}, new byte[]{}));
        // The flags overload of Html.fromHtml exists from API 24; older devices use the
        // single-argument form.
        text.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(rawText, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(rawText));

        nextButton = (Button) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        nextButton.setOnClickListener(this);

        accountEdit = (EditText) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher and the password watcher mirror each other, because either field
                // may be the last one edited. The isEnabled checks return early so the background
                // is only reset when the state actually flips.
                if (editable.length() > 0 && passwordEdit.getText().length() > 0) {
                    if (nextButton.isEnabled()) {
                        return;
                    }
                    nextButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    nextButton.setEnabled(true);
                } else {
                    if (!nextButton.isEnabled()) {
                        return;
                    }
                    nextButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    nextButton.setEnabled(false);
                }
            }
        });

        passwordEdit = (EditText) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The keyboard's Done key on the password field acts as Next, but only while the
                // button is enabled.
                if (actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled()) {
                    nextButton.performClick();
                    return true;
                }
                return false;
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the account watcher, checked from the password side.
                if (editable.length() > 0 && accountEdit.getText().length() > 0) {
                    if (nextButton.isEnabled()) {
                        return;
                    }
                    nextButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    nextButton.setEnabled(true);
                } else {
                    if (!nextButton.isEnabled()) {
                        return;
                    }
                    nextButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Wires the phone and code panels: the send and submit buttons, the title, the back-to-phone
     * link, the number field, the resend control with its timer and the code input.
     */
    private void bindCodeViews() {
        verifySendButton = (Button) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        verifySendButton.setOnClickListener(this);

        submitButton = (Button) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        submitButton.setOnClickListener(this);

        titleText = (TextView) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));

        switchModeText = (TextView) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        switchModeText.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next key on the number field triggers Send only when the number
                // has 11 characters, the only length at which Send is enabled.
                if (actionId == EditorInfo.IME_ACTION_NEXT && verifySendButton.isEnabled()) {
                    verifySendButton.performClick();
                    return true;
                }
                return false;
            }
        });

        sendCodeButton = (TextView) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        sendCodeButton.setOnClickListener(this);
        // Runs 60500 ms with 1 s ticks. The extra 500 ms makes the integer division in onTick show
        // 60 on the immediate first tick instead of 59.
        countDownTimer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Makes sure the resend control is disabled during the countdown even when the
                // timer starts without the caller disabling it first.
                if (sendCodeButton.isEnabled()) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(ResourceUtils.getColor(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                }
                // The label becomes the whole seconds left plus a suffix; onClick parses this text
                // back by dropping its last character.
                sendCodeButton.setText((millisUntilFinished / 1000) + NativeBridge.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, resend is enabled again and its normal label and colour
                // return; onClick's parse then fails on this text, which means no countdown is
                // active.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(ResourceUtils.getString(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                sendCodeButton.setTextColor(ResourceUtils.getColor(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
            }
        };

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Send is enabled exactly at 11 characters. For example, typing the 11th character
                // enables it, deleting back to 10 takes the else branch and disables it, and
                // typing at 11 while already enabled returns without change.
                if (editable.length() == 11 && !verifySendButton.isEnabled()) {
                    verifySendButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    verifySendButton.setEnabled(true);
                } else {
                    if (!verifySendButton.isEnabled() || editable.length() == 11) {
                        return;
                    }
                    verifySendButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    verifySendButton.setEnabled(false);
                }
            }
        });

        codeEditView = (CodeEditView) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        // The code input finishes with Done, and IME_FLAG_NO_EXTRACT_UI stops the keyboard from
        // opening its full-screen edit mode in landscape.
        codeEditView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        codeEditView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
                    submitButton.performClick();
                    return true;
                }
                return false;
            }
        });
        codeEditView.setOnInputEndCallBack(new CodeEditView.OnInputEndCallBack() {
            @Override
            public void onInputEnd(String text) {
                // Submit is enabled only when the callback reports exactly four characters; any
                // other length disables it again.
                if (text.length() == 4) {
                    submitButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, NativeBridge.decode(new byte[]{}, new byte[]{})));
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * The boolean put here is read back in onCreate as bindFromIntent and decides whether
     * onDestroy reports the result.
     */
    public static Intent newIntent(Context context, boolean fromOpenActivity) {
        Intent intent = new Intent(context, LSBindInfoActivity.class);
        intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), fromOpenActivity);
        return intent;
    }

    /**
     * Hides the current panel, shows the next one, and hides the skip view when switchEnabled (the
     * destination's force flag) is true. INVISIBLE keeps the view's layout space, so the panels do
     * not shift.
     */
    private void switchPanels(View from, View to, boolean switchEnabled) {
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
        switchView.setVisibility(switchEnabled ? View.INVISIBLE : View.VISIBLE);
        if (slideOutAnimation == null) {
            // Slides in from the right by the width of a container view measured on the first
            // call, then reuses that animation for every later forward step.
            slideOutAnimation = new TranslateAnimation(findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{}))).getWidth(), 0, 0, 0);
            slideOutAnimation.setDuration(200);
        }
        to.startAnimation(slideOutAnimation);
        // Without a step indicator (account-only binding) there is nothing to advance.
        if (tabsView != null) {
            tabsView.moveNext();
        }
        // Clears any error left over from the previous panel.
        hintText.setText("");
    }

    private void initContent() {
        // May run from a dialog button after onCreate has returned, so no view field is set until
        // the user has chosen a binding kind.
        setContentView(ResourceUtils.getLayoutId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        // Touches outside the window do not close the activity, so the user cannot leave a binding
        // step that way.
        setFinishOnTouchOutside(false);
        phonePanel = (LinearLayout) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        codePanel = (LinearLayout) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        accountPanel = (LinearLayout) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        accountText = (TextView) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        // Shows the current user's account name when CoreData holds a user; otherwise the label
        // keeps its layout text.
        UserInfo2 userInfo = CoreData.getInstance().getUser();
        if (userInfo != null) {
            accountText.setText(userInfo.getAccount());
        }

        switchView = findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        switchView.setOnClickListener(this);
        tabsContainer = (RelativeLayout) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        hintText = (TextView) findViewById(ResourceUtils.getId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        // With both bindings needed, both panel sets are wired. forceBindPhone is checked first,
        // so it sets the step order when both are forced; the account-first order applies only
        // when just the account is forced.
        if (AppConfig.needBindPhone && AppConfig.needBindAccount) {
            bindCodeViews();
            bindInputViews();
            String phoneTab = getString(ResourceUtils.getStringId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
            String codeTab = getString(ResourceUtils.getStringId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
            String accountTab = getString(ResourceUtils.getStringId(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
            String[] tabs;
            if (AppConfig.forceBindPhone) {
                phonePanel.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.INVISIBLE);
                tabs = new String[]{phoneTab, codeTab, accountTab};
            } else if (AppConfig.forceBindAccount) {
                accountPanel.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.INVISIBLE);
                tabs = new String[]{accountTab, phoneTab, codeTab};
            } else {
                phonePanel.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.VISIBLE);
                tabs = new String[]{phoneTab, codeTab, accountTab};
            }
            showTabs(tabs);
        } else if (AppConfig.needBindPhone) {
            phonePanel.setVisibility(View.VISIBLE);
            bindCodeViews();
            showTabs(getString(ResourceUtils.getStringId(this, NativeBridge.decode(new byte[]{}, new byte[]{}))), getString(ResourceUtils.getStringId(this, NativeBridge.decode(new byte[]{}, new byte[]{}))));
            if (AppConfig.forceBindPhone) {
                switchView.setVisibility(View.INVISIBLE);
            } else {
                switchView.setVisibility(View.VISIBLE);
            }
        } else if (AppConfig.needBindAccount) {
            accountPanel.setVisibility(View.VISIBLE);
            bindInputViews();
            if (AppConfig.forceBindAccount) {
                switchView.setVisibility(View.INVISIBLE);
            } else {
                switchView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void finish() {
        finishRequested = true;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // isShown also requires every ancestor to be visible, so only the panel actually on screen
        // counts. The phone and code panels both count as phone binding.
        boolean phoneVisible = (phonePanel.isShown() || codePanel.isShown()) && AppConfig.forceBindPhone;
        boolean accountVisible = accountPanel.isShown() && AppConfig.forceBindAccount;
        if (phoneVisible || accountVisible) {
            ToastUtil.toast(this, ResourceUtils.getString(this, NativeBridge.decode(new byte[]{}, new byte[]{})));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves the soft keyboard as it was when the window opens, rather than forcing it shown
        // or hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        presenter = new BindPresenter(this);
        bindFromIntent = getIntent().getBooleanExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), false);
        // The dialog cannot be cancelled, so the user must pick. The positive button limits the
        // flow to account binding and the negative one to phone binding; each then inflates the
        // layout.
        if (AppConfig.chooseBindType) {
            new AlertDialog.Builder(this)
                    .setMessage(ResourceUtils.getString(this, NativeBridge.decode(new byte[]{}, new byte[]{})))
                    .setCancelable(false)
                    .setPositiveButton(NativeBridge.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig.needBindPhone = false;
                            AppConfig.needBindAccount = true;
                            initContent();
                        }
                    })
                    .setNegativeButton(NativeBridge.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig.needBindPhone = true;
                            AppConfig.needBindAccount = false;
                            initContent();
                        }
                    })
                    .show();
        } else {
            initContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick touches the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bindFromIntent) {
            ActivityInfo activityInfo = DeviceInfo3.findLauncherActivity(this);
            // When launched with the flag, not ended through finish(), and the launcher activity
            // uses singleTask, the global listener gets a login call with -1. In every other case
            // LoginManager is asked to publish its login state.
            if (!finishRequested && activityInfo != null && activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                CoreData.getInstance().getListener().login(-1, NativeBridge.decode(new byte[]{}, new byte[]{}));
            } else {
                LoginManager.getInstance().notifyLoginState();
            }
        }
    }
}
