package com.fenterex;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The floating ball: an icon with a progress ring, kept at a screen edge, faded and half hidden
 * when collapsed (AnimationHandler), and back at the edge after a turn of the screen.
 */
public class FloatView extends FrameLayout {
    final Activity activity;
    final Rect screenRect = new Rect();
    private final ImageView icon;
    private final ProgressBar progress;
    private StateListener listener;
    private final AnimationHandler hideHandler = new AnimationHandler(this, Looper.getMainLooper());
    private final HideRunnable hideRunnable = new HideRunnable(this);
    private final Interpolator interpolator = new DecelerateInterpolator();
    private int orientation;
    private boolean orientationChanging;

    public interface StateListener {
        void onStateChanged(boolean expanded);
    }

    public FloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        icon = new ImageView(activity);
        progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setVisibility(GONE);
        addView(icon);
        addView(progress);
        orientation = activity.getResources().getConfiguration().orientation;
        measureScreen();
    }

    private void measureScreen() {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
        if (screenRect.isEmpty()) {
            screenRect.set(0, 0, activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels);
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /** Fully shown at the edge again; it fades out after a while. */
    public void expand() {
        hideHandler.sendEmptyMessage(2);
        if (listener != null) {
            listener.onStateChanged(true);
        }
    }

    /** Half of the ball goes past the edge it sits at. */
    public void collapse() {
        scheduleHide();
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    void fadeOut() {
        hideHandler.sendEmptyMessage(1);
    }

    void scheduleHide() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 3000);
    }

    public void applyVisibility(int visibility) {
        post(new SetVisibilityRunnable(this, visibility));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        post(new OrientationRunnable(this));
    }

    /** Moves the ball to the edge it is nearer to. */
    void snapHorizontal() {
        restorePosition(this, interpolator);
    }

    /** Keeps the ball inside the screen's height. */
    void snapVertical() {
        WindowManager.LayoutParams params = getWindowLayoutParams();
        if (params != null) {
            params.y = Math.max(0, Math.min(params.y, screenRect.height() - getMeasuredHeight()));
        }
    }

    static void restorePosition(FloatView view, Interpolator interpolator) {
        WindowManager.LayoutParams params = view.getWindowLayoutParams();
        if (params == null) {
            return;
        }
        PositionAnimatorListener listener = new PositionAnimatorListener(view);
        listener.setRange(params.x, params.y,
                view.isLeftSide() ? 0 : view.screenRect.width() - view.getMeasuredWidth(), params.y);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(interpolator);
        animator.setDuration(300);
        animator.addUpdateListener(listener);
        animator.start();
    }

    static int getOrientation(FloatView view) {
        return view.orientation;
    }

    static void setOrientation(FloatView view, int orientation) {
        view.orientation = orientation;
        view.measureScreen();
    }

    static void setOrientationChanging(FloatView view, boolean changing) {
        view.orientationChanging = changing;
    }

    /** The turn is over: the window is added again with its new place. */
    static void finishOrientation(FloatView view) {
        view.orientationChanging = false;
        if (DialogManager.getInstance().windowManager != null && DialogManager.isAttached(view)) {
            view.post(new WindowViewUpdater(DialogManager.getInstance(), view, view.getWindowLayoutParams()));
        }
    }

    static View getView(FloatView view) {
        return view;
    }

    static View getChildView(FloatView view) {
        return view.icon;
    }

    static FrameLayout.LayoutParams getChildParams(FloatView view) {
        return (FrameLayout.LayoutParams) view.icon.getLayoutParams();
    }

    static WindowManager.LayoutParams getWindowParams(FloatView view) {
        return view.getWindowLayoutParams();
    }

    static Interpolator getInterpolator(FloatView view) {
        return view.interpolator;
    }

    public boolean isLeftSide() {
        WindowManager.LayoutParams params = getWindowLayoutParams();
        return params != null && params.x + getMeasuredWidth() / 2 < screenRect.width() / 2;
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return FloatWindowManager.getInstance().layoutParams;
    }

    public void setIconDrawable(String path) {
        icon.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setIconDrawable(int resId) {
        icon.setImageResource(resId);
    }

    public void setProgress(int value) {
        progress.setVisibility(value > 0 && value < 100 ? VISIBLE : GONE);
        progress.setProgress(value);
    }

    public void complete() {
        progress.setVisibility(GONE);
    }

    public void destroy() {
        listener = null;
        hideHandler.removeCallbacksAndMessages(null);
        removeCallbacks(hideRunnable);
        removeAllViews();
    }
}
