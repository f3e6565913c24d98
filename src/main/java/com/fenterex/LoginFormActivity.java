/*
 * Wires the login form's widgets together through listener classes that each hold the form and
 * reach its widgets through static accessors. A checkbox switches the password field between
 * masked and plain text. Two text watchers, one per field, recompute whether submit is enabled
 * from both fields and show or hide that field's clear button. A click listener routes each click
 * to the form's DialogClickListener by comparing the clicked view with known widgets. An
 * editor-action listener turns action code 6 into a submit click, so the same enable rule applies
 * to the keyboard and the button.
 */
package com.fenterex;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 登录表单面板
 * 管理账号/密码输入与表单交互
 */
public class LoginFormActivity {

    public static final Locale ROOT_LOCALE = new Locale("", "");

    /** 密码显示/隐藏监听器 */
    static class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * The form whose password field this listener rewrites; it is fixed at construction.
         */
        final LoginFormActivity form;

        PasswordVisibilityListener(LoginFormActivity form) {
            this.form = form;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            // A checked box installs HideReturnsTransformationMethod, which shows the characters,
            // and an unchecked one restores dot masking. The text itself is untouched, so only its
            // display changes.
            getPasswordEdit(form).setTransformationMethod(
                z ? HideReturnsTransformationMethod.getInstance()
                  : PasswordTransformationMethod.getInstance()
            );
        }
    }

    /** 表单提交按钮启用 Watcher：账号有值 -> 密码框非空才启用提交 */
    static class SubmitButtonEnableWatcher implements TextWatcher {
        final LoginFormActivity form;

        SubmitButtonEnableWatcher(LoginFormActivity form) {
            this.form = form;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            View submitBtn = getSubmitButton(form);
            // Submit needs both fields non-empty. This watcher sees the account text as the
            // editable and reads the password field directly. With account "a" and an empty
            // password, the result is false.
            boolean enabled = editable.length() > 0
                && getPasswordEdit(form).getText().length() > 0;
            submitBtn.setEnabled(enabled);
            // The account clear button is removed from layout (GONE) while the account is empty
            // and shown as soon as it has any character.
            getAccountClearButton(form)
                .setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
    }

    /** 清除按钮可见性 Watcher：密码框内容变化时控制清除按钮显示 */
    static class ClearButtonVisibilityWatcher implements TextWatcher {
        /**
         * The form whose password-side widgets and account field this watcher reads.
         */
        final LoginFormActivity form;

        ClearButtonVisibilityWatcher(LoginFormActivity form) {
            this.form = form;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            View submitBtn = getSubmitButton(form);
            // Mirrors the account watcher with the roles swapped: the editable here is the
            // password and the account is read directly. Either watcher firing therefore gives the
            // same answer for the submit button.
            boolean enabled = editable.length() > 0
                && getAccountEdit(form).getText().length() > 0;
            submitBtn.setEnabled(enabled);
            // Only the password clear button is toggled here; the account clear button is left to
            // the other watcher.
            getPasswordClearButton(form)
                .setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
    }

    /** 按钮/字段点击监听器 */
    static class FormButtonClickListener implements View.OnClickListener {
        final LoginFormActivity form;

        FormButtonClickListener(LoginFormActivity form) {
            this.form = form;
        }

        @Override
        public void onClick(View view) {
            // 动画进行中时忽略点击
            Animation animation = ((LinearLayout) (Object) form).getAnimation();
            // A null animation means none was set, and an ended one means it has finished; any
            // click during a running animation is dropped.
            if (animation == null || animation.hasEnded()) {
                // Views are matched by identity in this order, and the first match wins. A view
                // that matches none of them does nothing.
                if (view == getAccountArrow(form)) {
                    getDialogClickListener(form).toggle();
                } else if (view == getAccountCloseButton(form)) {
                    getDialogClickListener(form).dismiss();
                } else if (view == getRefreshButton(form)) {
                    getDialogClickListener(form).refresh();
                } else if (view == getAccountIndicator(form)) {
                    // The picker is anchored to the account anchor view and the indicator. The
                    // callback below either restores the form state on cancel or fills both fields
                    // from the chosen entry.
                    getDialogClickListener(form).showAccountPicker(
                        getAccountAnchor(form),
                        getAccountIndicator(form),
                        new AccountDropdown.PopupCallback() {
                            @Override
                            public void onCancel() {
                                // Cancelling switches the form to mode 4 and clears the loading
                                // state.
                                setMode(form, 4);
                                setLoading(form, false);
                            }
                            @Override
                            public void onAccountSelected(String name, String password, long id) {
                                EditText accountEdit = getAccountEdit(form);
                                // Calling setText fires the watchers above, so the submit button
                                // and clear buttons update without extra calls.
                                accountEdit.setText(name);
                                // Puts the cursor after the last character. The name must not be
                                // null, because its length is read here.
                                accountEdit.setSelection(name.length());
                                EditText passwordEdit = getPasswordEdit(form);
                                passwordEdit.setText(password);
                                passwordEdit.setSelection(password.length());
                            }
                        }
                    );
                } else if (view == getAccountClearButton(form)) {
                    // Emptying the field fires its watcher, which hides this clear button and
                    // disables submit.
                    getAccountEdit(form).setText("");
                } else if (view == getPasswordClearButton(form)) {
                    getPasswordEdit(form).setText("");
                } else if (view == getDialogButton(form)) {
                    DialogClickListener clickListener = getDialogClickListener(form);
                    clickListener.confirm();
                } else if (view == getCancelButton(form)) {
                    getDialogClickListener(form).cancel();
                } else if (view == getSubmitButton(form)) {
                    DialogClickListener clickListener = getDialogClickListener(form);
                    // Both values are read at click time, so the login uses exactly what the
                    // fields hold now.
                    String account = getAccountEdit(form).getText().toString();
                    String password = getPasswordEdit(form).getText().toString();
                    clickListener.login(account, password);
                } else if (view == getClearInputButton(form)) {
                    getDialogClickListener(form).clearInput();
                } else if (view == getResetButton(form)) {
                    getDialogClickListener(form).reset();
                }
            }
        }
    }

    /** 表单输入编辑器动作监听器 */
    static class FormEditorActionListener implements TextView.OnEditorActionListener {
        final LoginFormActivity form;

        FormEditorActionListener(LoginFormActivity form) {
            this.form = form;
        }

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only action code 6 triggers a submit, and only while the button is enabled. A
            // disabled button therefore blocks the keyboard path in the same way as a tap.
            if (i == 6 && getSubmitButton(form).isEnabled()) {
                getSubmitButton(form).performClick();
                // Returning true consumes the action, while the false below leaves other codes to
                // the default editor handling.
                return true;
            }
            return false;
        }
    }

    /**
     * The constructor does nothing; widgets are reached through the static accessors.
     */
    public LoginFormActivity() {
    }
}
