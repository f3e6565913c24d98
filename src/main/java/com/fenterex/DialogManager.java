package com.fenterex;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.IconCallback;

/**
 * 对话框与悬浮窗的显示状态
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();
    WindowManager windowManager;

    public static DialogManager getInstance() {
        return instance;
    }

    public static boolean isShowing(View view) {
        return view != null && view.isShown();
    }

    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    /** Dismisses the dialogs registered for the SDK's current activity. */
    public void dismissAll() {
        Activity activity = CoreData.getInstance().getActivity();
        if (activity != null) {
            DialogManager2.getInstance().dismissAll(activity.getClass());
        }
    }

    public void showRedPointIcon() {
        notifyIcon(IconCallback.RED_POINT_SHOW);
    }

    public void hideRedPointIcon() {
        notifyIcon(IconCallback.RED_POINT_HIDE);
    }

    private void notifyIcon(int flag) {
        IconCallback callback = CoreData.getInstance().getIconCallback();
        if (callback != null) {
            callback.callback(flag);
        }
    }
}
