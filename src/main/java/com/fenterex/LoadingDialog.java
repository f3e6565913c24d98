package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;

/**
 *
 * 加载动画显示
 *
 *
 */
public class LoadingDialog extends Dialog {

    private static class ViewRefs {
        private final DisplayUtils model;
        private final Constants uiHandler;
        private final TextView label;

        public ViewRefs(DisplayUtils model, Constants uiHandler, TextView label) {
            this.model = model;
            this.uiHandler = uiHandler;
            this.label = label;
        }
    }
    /**
     *
     * 淡入任务
     */
    static class ColorFadeInTask implements Runnable {
        final LoadingDialog dialog;
        final Constants uiHandler;
        final TextView label;

        ColorFadeInTask(final LoadingDialog dialog, final Constants uiHandler, final TextView label) {
            this.dialog = dialog;
            this.uiHandler = uiHandler;
            this.label = label;
        }

        @Override
        public void run() {
                uiHandler.runOnUi(new Runnable() {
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
        final DisplayUtils model;

        ColorFadeOutTask(final LoadingDialog dialog, final TextView label, final DisplayUtils model) {
            this.dialog = dialog;
            this.label = label;
            this.model = model;
        }

        @Override
        public void run() {
            label.setTextColor(getFadeOutColor(dialog));
            model.postTask(new Runnable() {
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
            ((LinearLayout) (Object) dialog).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            startFade(dialog);
        }
    }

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
