package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、消息和一个按钮
 */
public class MessageDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button button;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onButtonClick(MessageDialog dialog);
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog build() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        messageView = new TextView(getContext());
        button = new Button(getContext());
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(MessageDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(button);
        setContentView(layout);
        return this;
    }

    public MessageDialog setDialogTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public MessageDialog setButtonText(CharSequence text) {
        if (text != null && text.length() > 0) {
            button.setText(text);
        }
        return this;
    }

    public MessageDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
}
