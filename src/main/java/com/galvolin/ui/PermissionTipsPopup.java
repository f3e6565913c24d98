/*
 * Shows a non-interactive banner with the permission tips text at the top of an activity, and
 * removes it one second after being asked to. A single shared instance holds the current
 * PopupWindow and a showing flag. showPermissionTips builds a fresh popup on the UI thread each
 * time, dismissing any visible one first, and hidePermissionTips acts only while the flag is set.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvolin.utils.TR;

public class PermissionTipsPopup {
    protected static PermissionTipsPopup instance;
    PopupWindow popupWindow;
    boolean showing = false;

    public static PermissionTipsPopup getInstance() {
        if (instance == null) {
            instance = new PermissionTipsPopup();
        }

        return instance;
    }

    public void showPermissionTips(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                View contentView = LayoutInflater.from(activity).inflate(TR.layout.gg_dialog_tips, null);

                // 设置dialog内容
                TextView twPermissionTips = (TextView) contentView.findViewById(TR.id.gg_tv_tips);
                twPermissionTips.setText(activity.getResources().getString(TR.string.gg_permission_tips));

                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Width is the screen width minus twice the content's start padding, and height is
                // a fifth of the screen height. For example, a 1080x2400 screen with 24 px padding
                // gives 1032x480.
                popupWindow = new PopupWindow(contentView, dm.widthPixels - contentView.getPaddingStart() * 2, dm.heightPixels / 5);
                popupWindow.setOutsideTouchable(false);
                // The popup takes no touches, so they reach the activity underneath, and outside
                // touches never dismiss it.
                popupWindow.setTouchable(false);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                popupWindow.setAnimationStyle(TR.style.tivic_permission_tips);
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

                // Set inside the runnable, so a hide that runs before this runnable executes sees
                // false and does nothing.
                showing = true;
            }
        });
    }

    public void hidePermissionTips() {
        if (showing) {
            showing = false;
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one. After the 1000 ms delay it dismisses whichever popup the field
            // holds at that moment.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 1000);
        }
    }
}
