package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 快速登录：显示上次的账号并以它登录，可改用其他账号
 */
public class ShareDialog extends Dialog {
    ContentLayout contentLayout;
    long showStartTime;
    private String account;
    private String password;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!isShowing()) {
                return;
            }
            dismiss();
            if (msg.what == 1) {
                LoginManager.getInstance().notifyLoginState();
            } else if (msg.what == 2) {
                Navigator.openLoginRegister(getContext(), 1, false);
            }
        }
    };

    /** The account's name and the button that switches to another account. */
    static class ContentLayout extends LinearLayout {
        final TextView accountText;
        final Button submitButton;

        ContentLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            accountText = new TextView(context);
            submitButton = new Button(context);
            submitButton.setText(android.R.string.cancel);
            addView(accountText);
            addView(submitButton);
        }
    }

    public ShareDialog(Context context) {
        super(context);
        contentLayout = new ContentLayout(context);
        setContentView(contentLayout);
        setCancelable(false);
        contentLayout.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.submitButton.setEnabled(false);
                handler.sendEmptyMessage(2);
            }
        });
    }

    public ShareDialog setHintText(String account) {
        this.account = account;
        contentLayout.accountText.setText(account);
        return this;
    }

    public ShareDialog setExtraText(String password) {
        this.password = password;
        return this;
    }

    @Override
    public void show() {
        super.show();
        showStartTime = System.currentTimeMillis();
        contentLayout.submitButton.setEnabled(true);
        ApiClientHolder.getInstance().reportPair(getContext(), account, password, false,
                new ResultCallback2(this, getContext(), account, password));
    }

    /** A failed quick login forgets the account's saved password. */
    static void clearStoredValue(ShareDialog dialog, String message, Context context, String account) {
        AccountStore.removeAccount(context, account);
        PrefsHelper.setPrefCompressed(context, "");
    }
}
