package com.fenterex;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The floating ball: an icon with a progress ring, kept at a screen edge, half hidden when
 * collapsed.
 */
public class FloatView extends FrameLayout {
    final Activity activity;
    final Rect screenRect = new Rect();
    private final ImageView icon;
    private final ProgressBar progress;
    private StateListener listener;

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
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
        if (screenRect.isEmpty()) {
            screenRect.set(0, 0, activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels);
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void expand() {
        setState(true);
    }

    /** Half of the ball goes past the edge it sits at. */
    public void collapse() {
        setState(false);
    }

    private void setState(boolean expand) {
        setTranslationX(expand ? 0f : (isLeftSide() ? -getWidth() / 2f : getWidth() / 2f));
        if (listener != null) {
            listener.onStateChanged(expand);
        }
    }

    public void applyVisibility(int visibility) {
        setVisibility(visibility);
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
        removeAllViews();
    }
}
