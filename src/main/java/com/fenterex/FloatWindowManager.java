/*
 * Process-wide singleton that owns one FloatView and the WindowManager it is attached to, and
 * adds, moves and removes that window. init must come first, since it fetches the WindowManager
 * and creates the view; destroy clears both so a later init starts over. Most view changes are
 * posted to a main-thread Handler, so they may be called from any thread but take effect later.
 * layoutParams is built on the first show and kept across dismiss and show, so the window comes
 * back where it was left; other classes move it and push the change through updateLayout.
 */
package com.fenterex;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenterex.crypto.NativeBridge;

public class FloatWindowManager {

    /**
     * Bound to the main looper so posted work touches the window and view on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean animationEnabled = true;
    private FloatView floatView;

    private WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public static FloatWindowManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Activity activity, FloatView.StateListener stateListener) {
        // The WindowManager and view are created only once; repeat calls keep them but replace the
        // listener, and hand DialogManager the same WindowManager every time.
        if (windowManager == null) {
            windowManager = (WindowManager)activity.getSystemService(NativeBridge.decode((byte[])new byte[0], (byte[])new byte[0]));
        }
        DialogManager.getInstance().windowManager = windowManager;
        if (floatView == null) {
            floatView = new FloatView(activity);
        }
        floatView.setListener(stateListener);
    }

    public void setAnimationEnabled(boolean b) {
        this.animationEnabled = b;
    }

    public boolean isAnimationEnabled() {
        return this.animationEnabled;
    }

    public void recycle() {
        // Needs a prior init, since floatView is used here without a null check.
        floatView.collapse();
    }

    public void reset() {
        if (this.floatView != null) {
            // 0 is View.VISIBLE; hide uses 4, View.INVISIBLE, so the window stays attached either
            // way.
            this.floatView.applyVisibility(0);
        }
    }

    public void dismiss() {
        // Removal is posted, so isShowing can still be true until the runnable runs.
        if (isShowing()){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeView(floatView);
                }
            });
        }
    }

    public void destroy() {
        if (floatView != null) {
            floatView.destroy();
        }
        if (windowManager != null) {
            if (this.isShowing()) {
                try {
                    // Synchronous removal, unlike dismiss; a failure is only printed so the fields
                    // below are still cleared. The fields are cleared only when a WindowManager
                    // exists.
                    windowManager.removeViewImmediate(floatView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            floatView = null;
            layoutParams = null;
            windowManager = null;
        }
    }

    public void updateLayout() {
        // Pushes the current layoutParams; SnapHandler calls this on every animation frame after
        // changing x.
        windowManager.updateViewLayout(floatView, this.layoutParams);
    }

    public void show() {
        // Checked here on the caller's thread and again inside the runnable, because destroy may
        // clear floatView before it runs and a view already attached must not be added twice.
        if (floatView == null || floatView.activity.isFinishing()) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (floatView == null || DialogManager.isShowing(floatView)) return;
                WindowManager windowManager = FloatWindowManager.this.windowManager;
                FloatView floatView = FloatWindowManager.this.floatView;
                FloatWindowManager floatWindowManager = FloatWindowManager.this;
                Activity activity = floatView.activity;

                // default position: right edge, vertically centred
                if (floatWindowManager.layoutParams == null) {
                    WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
                    floatWindowManager.layoutParams = layoutParams2;
                    // The activity's window token is set below, tying this window to the activity.
                    layoutParams2.type = 1003;
                    layoutParams2.gravity = Gravity.START | Gravity.TOP;
                    layoutParams2.flags = 16777736;
                    layoutParams2.format = 1;
                    // -2 is WRAP_CONTENT, so the window sizes itself to the view.
                    layoutParams2.width = -2;
                    layoutParams2.height = -2;
                    // Puts the left edge 46dp from the right of the screen and centres a 46dp
                    // height vertically. Example: a 1080x2340 screen at density 3 gives x = 1080 -
                    // 138 = 942 and y = (2340 - 138) / 2 = 1101.
                    layoutParams2.x = activity.getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 46.0f, activity.getResources().getDisplayMetrics());
                    floatWindowManager.layoutParams.y = (activity.getResources().getDisplayMetrics().heightPixels - (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 46.0f, activity.getResources().getDisplayMetrics())) / 2;
                    floatWindowManager.layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                    // The cutout field exists only from API 28, and copying it makes the float
                    // window treat the cutout like the activity does.
                    if (Build.VERSION.SDK_INT >= 28) {
                        floatWindowManager.layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                    }
                }
                windowManager.addView(floatView, floatWindowManager.layoutParams);
                // expand and collapse run at once, while the snap runnable is queued on the view
                // and runs later, after collapse.
                FloatWindowManager.this.floatView.expand();
                FloatView snapView = FloatWindowManager.this.floatView;
                snapView.post(new FloatSnapRunnable(snapView));
                FloatWindowManager.this.floatView.collapse();
            }
        });
    }

    public void hide() {
        if (floatView != null) {
            floatView.applyVisibility(4);
        }
    }

    public boolean isShowing() {
        return this.floatView != null && DialogManager.isShowing(this.floatView);
    }

    public void setIconPath(final String path) {
        // Skips when there is no view or its activity is finishing; floatView is read again when
        // the runnable runs.
        if (floatView == null || floatView.activity.isFinishing()) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                floatView.setIconDrawable(path);
            }
        });
    }

    public void setIconResource(final int iconResource) {
        if (floatView == null || floatView.activity.isFinishing()) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                floatView.setIconDrawable(iconResource);
            }
        });
    }

    public void setProgress(final int progress) {
        // Only acts while the window is attached; progress is clamped to 0..100.
        if (isShowing()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Icons change only when animation is enabled, but progress is always set.
                    if (progress <= 0) {
                        floatView.setProgress(0);
                        if (!animationEnabled) return;
                        floatView.setIconDrawable(
                                ResourceUtils.getDrawableId(floatView.getContext(),
                                        NativeBridge.decode((byte[])new byte[0], (byte[])new byte[]{(byte)-36,(byte)-73})));
                        return;
                    }
                    // At 100 or above, complete is called whether or not animation is enabled.
                    // Example: 150 sets progress 100 and then completes.
                    if (progress >= 100) {
                        floatView.setProgress(100);
                        if (animationEnabled) {
                            floatView.setIconDrawable(
                                    ResourceUtils.getDrawableId(floatView.getContext(),
                                            NativeBridge.decode((byte[])new byte[0], (byte[])new byte[0])));
                        }
                        floatView.complete();
                        return;
                    }
                    floatView.setProgress(progress);
                    if (!animationEnabled) return;
                    floatView.setIconDrawable(
                            ResourceUtils.getDrawableId(floatView.getContext(),
                                    NativeBridge.decode((byte[])new byte[0], (byte[])new byte[]{(byte)54,(byte)-113})));
                }
            });
        }
    }
    /**
     * Static accessors let other classes in the package reach the private fields.
     */
    static FloatView getUpdater(FloatWindowManager manager) {
        return manager.floatView;
    }

    static WindowManager getWindowManager(FloatWindowManager manager) {
        return manager.windowManager;
    }

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and the JVM
     * runs that class initialisation once.
     */
    static final class InstanceHolder
    {
        static final FloatWindowManager INSTANCE;
        static {
            INSTANCE = new FloatWindowManager();
        }
    }
}
