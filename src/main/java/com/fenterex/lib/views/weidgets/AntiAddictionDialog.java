package com.fenterex.lib.views.weidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 防沉迷提示：可玩时间到、剩余时间、禁止游戏
 */
public class AntiAddictionDialog extends AlertDialog {
    private DialogType type;
    private int minutes;
    private OnConfirmListener listener;

    public enum DialogType {
        TIME_UP, TIME_LIMIT, FORBIDDEN
    }

    public interface OnConfirmListener {
        void onConfirm(AntiAddictionDialog dialog);
    }

    private AntiAddictionDialog(Context context) {
        super(context);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(AntiAddictionDialog.this);
                }
            }
        });
    }

    public static AntiAddictionDialog create(Context context) {
        return new AntiAddictionDialog(context);
    }

    public AntiAddictionDialog setType(DialogType type) {
        this.type = type;
        return this;
    }

    /** The type, with the minutes left to play. */
    public AntiAddictionDialog setTypeWithArg(DialogType type, int minutes) {
        this.type = type;
        this.minutes = minutes;
        return this;
    }

    public AntiAddictionDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
