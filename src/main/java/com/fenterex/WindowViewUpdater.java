/*
 * Attaches a FloatView to the DialogManager's window manager with the given layout params. If the
 * view is already attached, it is removed first, so addView never meets an attached view.
 * Exceptions are printed, not thrown. The class also declares PopupLifecycle, a dismiss/destroy
 * callback interface.
 */
package com.fenterex;

import android.view.WindowManager;

class WindowViewUpdater implements Runnable {
    final WindowManager.LayoutParams params;
    final FloatView view;
    final DialogManager host;

    WindowViewUpdater(DialogManager dialogManager, FloatView floatingView, WindowManager.LayoutParams layoutParams) {
        this.host = dialogManager;
        this.view = floatingView;
        this.params = layoutParams;
    }

    @Override
    public void run() {
        try {
            // Re-add the view so the window picks up the new layout params
            if (DialogManager.isAttached(this.view)) {
                this.host.windowManager.removeViewImmediate(this.view);
            }
            this.host.windowManager.addView(this.view, this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PopupLifecycle {
        void onDismiss();

        void onDestroy();
    }
}
