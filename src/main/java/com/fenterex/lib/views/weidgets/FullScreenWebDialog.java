/*
 * Shows a web page in a dialog stretched to fill the whole window. setUrl must be called before
 * the dialog is first created, because onCreate reads the URL once to find the web view, attach a
 * download handler and a close callback, and start loading. If no URL was set, the inflated layout
 * is shown with no page. While the window has focus, a background thread asks the content view to
 * redraw about every 100 ms; onStop interrupts that thread, and the next focus gain starts a new
 * one.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.AppConfig;
import com.fenterex.ResourceUtils;
import com.fenterex.lib.utils.Logger;

public class FullScreenWebDialog extends Dialog {
    private final Context context;
    private String url;
    private ProgressWebView webView;
    /**
     * Non-null only while a refresh thread is running; onWindowFocusChanged and onStop both use it
     * as the guard, so at most one thread runs between stops.
     */
    private Thread refreshThread;

    View contentView;

    /**
     * Handler() with no arguments binds to the looper of the thread that builds the dialog; any
     * message it dispatches ends in dismiss().
     */
    Handler dismissHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            String tag = AppConfig.TAG;
            dismiss();
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the superclass handles the back press, dismiss() is also reached 100 ms later
        // through dismissHandler.
        dismissHandler.sendEmptyMessageDelayed(0, 100);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The decor padding is cleared and the size set to MATCH_PARENT before super.onCreate, so
        // the dialog covers the window instead of using the theme's insets.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);

        // 初始化Dialog所需的内容
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(NativeBridge.decode(new byte[]{},new byte[]{}));
        // The inflater service name and the layout name are both produced by NativeBridge.decode,
        // and the layout is resolved to an id by name through ResourceUtils at runtime.
        contentView = inflater.inflate(
                ResourceUtils.getLayoutId(context, NativeBridge.decode(new byte[]{},new byte[]{})),
                null
                );

        // The web view is looked up and wired only when a URL was set beforehand.
        if(!TextUtils.isEmpty(url)){
            webView = (ProgressWebView) contentView.findViewById(
                    ResourceUtils.getViewId(context, NativeBridge.decode(new byte[]{},new byte[]{})));

            // Download requests are not handled inside the web view: the URL is wrapped in an
            // Intent whose action comes from NativeBridge.decode and passed to startActivity. Any
            // exception, for example when no activity matches, is printed and ignored.
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(NativeBridge.decode(new byte[]{},new byte[]{}), uri);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            webView.setDialog(this);
            // Of these callbacks only closeWeb does anything: it closes this dialog.
            webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
                @Override
                public void setVisible() {
                }

                @Override
                public void setGone() {
                }

                @Override
                public void backToHome() {
                }

                @Override
                public void closeWeb() {
                    dismiss();
                }

                @Override
                public void getWebTitle(String title) {
                }
            });
            String webViewUrl = url;
            if (null != webView) {
                webView.setWebViewLoadUrl(webViewUrl);
            }
            String tag = AppConfig.TAG;
        }

        // 设置Dialog的布局
        this.setContentView(contentView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
    }

    /**
     * The theme is resolved by style name through ResourceUtils, and the context is kept for the
     * resource lookups in onCreate.
     */
    public FullScreenWebDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, NativeBridge.decode(new byte[]{},new byte[]{})));
        this.context = context;
        int ii = Logger.defaultLevel;
    }
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The refresh thread starts only on a focus gain when none is running, so repeated focus
        // changes do not stack threads.
        if (hasFocus && refreshThread == null) {
            // 启动线程每100ms刷新一次界面，关闭时停止
            refreshThread = new Thread(new RefreshTask());
            refreshThread.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (refreshThread != null) {
            // Interrupting ends the RefreshTask loop, and clearing the field lets the next focus
            // gain start a fresh thread.
            refreshThread.interrupt();
            refreshThread = null;
        }
    }

    /**
     * Titles are ignored; this dialog never shows one.
     */
    @Override
    public void setTitle(CharSequence title) {
        // 不显示标题
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 线程每100ms刷新一次界面
    class RefreshTask implements Runnable {

        /**
         * The loop runs until the thread's interrupt flag is set. postInvalidate is used because
         * it may be called from a non-UI thread.
         */
        @Override
        public void run() {
            String tag = AppConfig.TAG;
            while (!Thread.currentThread().isInterrupted()) {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt during sleep clears the flag, so it is set again here. The loop
                    // then ends after one more redraw request.
                    Thread.currentThread().interrupt();
                }
                contentView.postInvalidate();
            }
        }
    }
}
