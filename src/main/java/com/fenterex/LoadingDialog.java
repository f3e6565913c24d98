/*
 * Shows a themed dialog whose content fills the window and whose text label's colour cycles
 * between transparent and opaque white. Runnables posted with a 60 ms delay on the handler in
 * ViewRefs drive the fade. Each task applies the colour for the next step, moves fadeStep by one
 * and calls scheduleFade. scheduleFade picks the direction and posts the next task, and stops once
 * the dialog isn't showing or no ViewRefs is set. LayoutListener, once registered on the decor
 * view's tree, removes itself on the first layout and starts the cycle from step 0.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;

/**
 *
 * 加载动画显示
 *
 *
 */
public class LoadingDialog extends Dialog {

    /**
     * model schedules every fade task and receives fade-out's step updates; uiHandler runs
     * fade-in's colour change and step update; fadingIn remembers the last direction so
     * scheduleFade keeps going the same way between the two ends.
     */
    private static class ViewRefs {
        private final Handler model;
        private final Handler uiHandler;
        private final TextView label;

        public ViewRefs(Handler model, Handler uiHandler, TextView label) {
            this.model = model;
            this.uiHandler = uiHandler;
            this.label = label;
        }

        private boolean fadingIn = true;
    }
    /**
     *
     * 淡入任务
     */
    static class ColorFadeInTask implements Runnable {
        final LoadingDialog dialog;
        final Handler uiHandler;
        final TextView label;

        ColorFadeInTask(final LoadingDialog dialog, final Handler uiHandler, final TextView label) {
            this.dialog = dialog;
            this.uiHandler = uiHandler;
            this.label = label;
        }

        @Override
        public void run() {
                // The colour is set and the step advanced on uiHandler's thread, and the next task
                // is scheduled from there.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        label.setTextColor(getFadeInColor(dialog));
                        dialog.fadeStep++;
                        scheduleFade(dialog,false);
                    }
                });
        }
    }
    /**
     *
     * 淡出任务
     *
     */
    static class ColorFadeOutTask implements Runnable {
        final LoadingDialog dialog;
        final TextView label;
        final Handler model;

        ColorFadeOutTask(final LoadingDialog dialog, final TextView label, final Handler model) {
            this.dialog = dialog;
            this.label = label;
            this.model = model;
        }

        @Override
        public void run() {
            // Unlike fade-in, the colour is set on the thread running this task, and only the
            // decrement and rescheduling go through model.
            label.setTextColor(getFadeOutColor(dialog));
            model.post(new Runnable() {
                @Override
                public void run() {
                    dialog.fadeStep--;
                    scheduleFade(dialog, false);
                }
            });
        }
    }


    /**
     *
     * 等待弹窗显示完毕开始渐变动画
     *
     */
    static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final LoadingDialog dialog;

        LayoutListener(final LoadingDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onGlobalLayout() {
            // Removing the listener first keeps later layout passes from restarting the fade.
            dialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            startFade(dialog);
        }
    }

    // The label fades in and out, one step at a time
    private static final int FADE_STEPS = 10;
    private static final long FADE_STEP_MILLIS = 60L;
    /**
     * fadeStep stays within 0 to FADE_STEPS in the cycle scheduleFade drives, and fadeColor clamps
     * it anyway.
     */
    int fadeStep;
    private ViewRefs refs;

    static int getFadeInColor(LoadingDialog dialog) {
        return fadeColor(dialog.fadeStep + 1);
    }

    static int getFadeOutColor(LoadingDialog dialog) {
        return fadeColor(dialog.fadeStep - 1);
    }

    private static int fadeColor(int step) {
        // Alpha grows linearly with the clamped step and integer division rounds down, e.g. step 3
        // gives 255*3/10 = 76 and step 10 gives 255; the RGB part stays white.
        return Color.argb(255 * Math.max(0, Math.min(step, FADE_STEPS)) / FADE_STEPS, 255, 255, 255);
    }

    static void startFade(LoadingDialog dialog) {
        dialog.fadeStep = 0;
        scheduleFade(dialog, true);
    }

    /** Fades in up to full colour, then out down to none, then in again while showing. */
    static void scheduleFade(LoadingDialog dialog, boolean fadeIn) {
        ViewRefs refs = dialog.refs;
        if (refs == null || !dialog.isShowing()) {
            return;
        }
        // Trace from startFade: step 0 forces fade-in and steps 1 to 9 keep fading in while
        // fadingIn is true. At 10 the test fails and fade-out runs down to 0, where fade-in
        // resumes, so one cycle is 20 steps, about 1.2 s.
        boolean in = fadeIn || dialog.fadeStep == 0 || (dialog.fadeStep < FADE_STEPS && refs.fadingIn);
        refs.fadingIn = in;
        refs.model.postDelayed(in ? new ColorFadeInTask(dialog, refs.uiHandler, refs.label)
                : new ColorFadeOutTask(dialog, refs.label, refs.model), FADE_STEP_MILLIS);
    }

    /**
     * The constructor's context, used in onCreate to resolve the layout and view ids by name.
     */
    private Context context;
    public LoadingDialog(Context context) {
       this(context, ResourceUtils.getStyleId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.context = context;
    }

    LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setAttributes(this.getWindow().getAttributes());
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(NativeBridge.decode(new byte[]{}, new byte[]{}));
        // Inflating with no parent drops the root's layout params, so MATCH_PARENT is given again
        // to setContentView.
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, NativeBridge.decode(new byte[]{}, new byte[]{})), null);
        TextView label = (TextView) view.findViewById(ResourceUtils.getViewId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));

        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void show() {
        Window window = this.getWindow();
        // 显示期间暂时不可获取焦点，显示后再恢复
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();

        WindowUtil.setupWindow(this.getWindow());

        window  = this.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }



}
