/*
 * Pairs a small value type holding three Vertex2D points with runnables that act on a
 * FloatWindowManager's floating view, which they reach through the static accessors getUpdater and
 * getWindowManager. ShowWindowRunnable builds the window layout parameters once, caches them on
 * the owner and adds the view. RemoveViewRunnable takes the view away again. The icon runnables
 * swap the icon by text or by resource id. ProgressRunnable clamps the progress, updates the view,
 * and changes the icon only when the owner's animation flag is on.
 */
package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenterex.crypto.NativeBridge;

import static com.fenterex.FloatWindowManager.getUpdater;
import static com.fenterex.FloatWindowManager.getWindowManager;

/**
 * 三元组 — 存储三个 Vertex2D 的值对象。
 */
public final class Triple {

    private final Vertex2D first;
    private final Vertex2D second;
    private final Vertex2D third;

    /**
     * 从 Vertex2D[] 数组构造三元组。
     *
     * @param points 包含至少 3 个点的数组
     */
    public Triple(Vertex2D[] points) {
        // The array needs at least three elements, or index 2 throws. Any elements after the third
        // are ignored.
        this.first = points[0];
        this.second = points[1];
        this.third = points[2];
    }

    /**
     * 获取第二个元素。
     */
    public Vertex2D getSecond() {
        return second;
    }

    /**
     * 获取第一个元素。
     */
    public Vertex2D getFirst() {
        return first;
    }

    /**
     * 获取第三个元素。
     */
    public Vertex2D getThird() {
        return third;
    }

    // ================================================================
    // 内部类：Triple.Holder 单例
    // ================================================================

    /**
     * 单例持有者 — 通过静态类加载保证单例。
     */
    static final class Holder {
        /**
         * Built on first access to Holder, from an array of three nulls, so every getter of this
         * instance returns null.
         */
        static final Triple INSTANCE = new Triple(new Vertex2D[3]);
    }

    // ================================================================
    // 内部类：IconTextRunnable
    // ================================================================
    /**
     * 更新悬浮窗图标（名称）。
     */
    static class IconTextRunnable implements Runnable {
        /**
         * The window manager whose floating view receives the new icon text.
         */
        final FloatWindowManager owner;
        final String iconText;

        IconTextRunnable(FloatWindowManager outer, String iconText) {
            this.owner = outer;
            this.iconText = iconText;
        }

        @Override
        public void run() {
            getUpdater(owner).setIconDrawable(iconText);
        }
    }

    // ================================================================
    // 内部类：ShowWindowRunnable
    // ================================================================
    /**
     * 添加悬浮窗到 WindowManager。
     */
    static class ShowWindowRunnable implements Runnable {
        final FloatWindowManager owner;

        ShowWindowRunnable(FloatWindowManager outer) {
            this.owner = outer;
        }

        @Override
        public void run() {
            // The run does nothing when there is no view or when DialogManager already reports it
            // as showing, which prevents adding the same view twice.
            if (getUpdater(owner) == null
                    || DialogManager.isShowing(getUpdater(owner))) {
            } else {
                WindowManager wm = getWindowManager(owner);
                FloatView updater = getUpdater(owner);

                Activity host = getUpdater(owner).activity;
                // Parameters are created only once and stored on the owner, so later shows reuse
                // the same position and flags.
                if (owner.layoutParams == null) {
                    // 创建悬浮窗布局参数
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    owner.layoutParams = params;
                    params.type = 1003;
                    params.gravity = Gravity.START | Gravity.TOP;
                    params.flags = 16777736;
                    params.format = 1;
                    params.width = -2;
                    params.height = -2;

                    DisplayMetrics dm = host.getResources().getDisplayMetrics();
                    // Places the window at the right edge, one converted 46-unit size in from it,
                    // and centres it vertically. If the conversion gives 138 px on a 1080 by 2340
                    // screen, then x = 942 and y = (2340 - 138) / 2 = 1101.
                    params.x = dm.widthPixels
                            - (int) TypedValue.applyDimension(1, 46.0f, dm);
                    params.y = (dm.heightPixels
                            - (int) TypedValue.applyDimension(1, 46.0f, dm)) / 2;
                    // Takes the token from the host activity's decor view, which attaches the
                    // floating window to that activity's window.
                    params.token = host.getWindow().getDecorView().getWindowToken();

                    // The cutout mode field exists only from API 28, so older versions keep the
                    // default. Newer ones copy the host window's setting.
                    if (Build.VERSION.SDK_INT >= 28) {
                        params.layoutInDisplayCutoutMode = host.getWindow().getAttributes().layoutInDisplayCutoutMode;
                    }
                }

                // The view is expanded right after being added. A snap runnable is then queued on
                // the view, and collapse is called directly. That collapse runs before the posted
                // snap does.
                wm.addView(updater, owner.layoutParams);
                getUpdater(owner).expand();

                FloatView updaterView = getUpdater(owner);
                FloatSnapRunnable done = new FloatSnapRunnable(updaterView);
                updaterView.post(done);

                getUpdater(owner).collapse();
            }
        }
    }

    // ================================================================
    // 内部类：RemoveViewRunnable
    // ================================================================
    /**
     * 从 WindowManager 移除悬浮窗。
     */
    static class RemoveViewRunnable implements Runnable {
        final FloatWindowManager owner;

        RemoveViewRunnable(FloatWindowManager outer) {
            this.owner = outer;
        }

        @Override
        public void run() {
            // Removes whatever view getUpdater returns. It must be the one that was added, or
            // WindowManager rejects the removal.
            getWindowManager(owner)
                    .removeView(getUpdater(owner));
        }
    }

    // ================================================================
    // 内部类：IconResRunnable
    // ================================================================
    /**
     * 更新悬浮窗图标（资源 ID）。
     */
    static class IconResRunnable implements Runnable {
        final FloatWindowManager owner;
        final int iconRes;

        IconResRunnable(FloatWindowManager outer, int iconRes) {
            this.owner = outer;
            this.iconRes = iconRes;
        }

        @Override
        public void run() {
            getUpdater(owner).setIconDrawable(iconRes);
        }
    }

    // ================================================================
    // 内部类：ProgressRunnable
    // ================================================================
    /**
     * 更新悬浮窗进度与图标。
     */
    static class ProgressRunnable implements Runnable {
        final FloatWindowManager owner;
        final int progress;

        ProgressRunnable(FloatWindowManager outer, int progress) {
            this.owner = outer;
            this.progress = progress;
        }

        @Override
        public void run() {
            // Progress is clamped to 0..100. For example, -5 becomes 0, 150 becomes 100 and calls
            // complete, and 40 is passed through unchanged.
            if (this.progress <= 0) {
                // 进度不大于 0：重置
                getUpdater(owner).setProgress(0);
                // With animation disabled, only the progress value changes and the icon stays as
                // it is.
                if (!owner.isAnimationEnabled())
                    return;
                FloatView updater = getUpdater(owner);
                String resName = NativeBridge.decodeText(new byte[]{}, new byte[]{});
                Context ctx = getUpdater(owner).getContext();
                updater.setIconDrawable(ResourceUtils.getDrawableId(ctx, resName));
            } else if (this.progress >= 100) {
                // 进度 100%：完成
                getUpdater(owner).setProgress(100);
                if (owner.isAnimationEnabled()) {
                    getUpdater(owner).setIconDrawable(ResourceUtils.getDrawableId(
                            getUpdater(owner).getContext(),
                            NativeBridge.decodeText(new byte[]{}, new byte[]{})));
                }
                // Completion is signalled even when animation is disabled; only the icon change
                // depends on that flag.
                getUpdater(owner).complete();
            } else {
                // 正常进度更新
                getUpdater(owner).setProgress(this.progress);
                // As with the reset branch, a disabled animation flag stops the update after the
                // progress is set.
                if (!owner.isAnimationEnabled())
                    return;
                FloatView updater = getUpdater(owner);
                String resName = NativeBridge.decodeText(new byte[]{}, new byte[]{});
                updater.setIconDrawable(ResourceUtils.getDrawableId(getUpdater(owner).getContext(), resName));
            }
        }
    }
}
