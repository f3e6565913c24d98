/*
 * A rounded white dialog, built in code in onCreate, with a title line, a bordered web view and a
 * close button. showPage stores the title and URL and then shows the dialog. Before onCreate,
 * loadUrl only records the URL and onCreate loads it; afterwards it stops the current page and
 * loads the new one. show() sizes the window to a 9:16 or 16:9 box based on 70% of the screen.
 * Back walks the web history first, and dismiss clears the web view's children before closing.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.DisplayUtils;
import com.fenterex.ResourceUtils;

public class TitledWebDialog extends Dialog {

    private ProgressWebView webView;
    /**
     * Last URL accepted by loadUrl; it is used to skip repeat loads and to defer the first load
     * until onCreate builds the web view.
     */
    private String url;
    private String title;
    private TextView titleView;
    public TitledWebDialog(@NonNull Context context) {
        // Uses the platform light dialog theme without an action bar.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            webView.removeAllViews();
        }
        // The decoded value goes through loadUrl, so its empty and duplicate checks apply before
        // the dialog closes.
        loadUrl(NativeBridge.decode(new byte[]{},new byte[]{}));
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous web page while one exists, and closes the dialog only when
        // there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        super.show();

        // The size is set after super.show(), which has already run onCreate, so it replaces the
        // setLayout(-1, -1) made there. For a 1080x1920 portrait screen, h = 1344 and the width is
        // 1344*9/16 = 756. For 1920x1080 landscape, the result is 1344 wide and 756 high.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int configOrientation = getContext().getResources().getConfiguration().orientation;
        if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            int h = (int) (dm.heightPixels * 0.7f);
            params.height = h;
            params.width = h * 9 / 16;
        } else {
            // 横屏
            int w = (int) (dm.widthPixels * 0.7f);
            params.width = w;
            params.height = w * 9 / 16;
        }
        getWindow().setAttributes(params);
    }

    /**
     * 显示界面
     * @param title 标题
     * @param url 链接地址
     */
    public void showPage(String title, String url) {
        // An empty title keeps the earlier one. titleView is null until onCreate, which then
        // applies the stored title.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (null != titleView) {
                titleView.setText(title);
            }
        }
        // On the first showPage the web view does not exist yet, so loadUrl only stores the URL
        // and onCreate loads it.
        loadUrl(url);
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour 0 makes the window transparent, so only the rounded layout background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 界面定义
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        final int pad = DisplayUtils.dpToPx(getContext(), 12);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable layoutBg = new GradientDrawable();
        layoutBg.setCornerRadius(DisplayUtils.dpToPx(getContext(), 6));
        // -1 is 0xFFFFFFFF, opaque white.
        layoutBg.setColor(-1);
        layout.setBackground(layoutBg);
        // -1 stands for MATCH_PARENT here and below; -2 stands for WRAP_CONTENT.
        this.setContentView(layout, new FrameLayout.LayoutParams(-1, -1));
        // 标题
        titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setIncludeFontPadding(false);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        layout.addView(titleView, -2, -2);
        // 链接界面
        webView = new ProgressWebView(getContext(), null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(false);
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
            public void getWebTitle(String title1) {
                // The title bar shows the page title, except when it equals a decoded value, in
                // which case it is cleared.
                titleView.setText(NativeBridge.decode(new byte[]{},new byte[]{}).equals(title1)
                        ? "" : title1
                );
            }
        });

        GradientDrawable webViewLineBg = new GradientDrawable();
        final int borderWidth = DisplayUtils.dpToPx(getContext(), 1);
        webViewLineBg.setStroke(borderWidth, Color.LTGRAY);
        // This radius is in raw pixels, unlike the dp-converted sizes around it.
        final int borderRadius = 8;
        webViewLineBg.setCornerRadius(borderRadius);
        FrameLayout webViewWrapper = new FrameLayout(getContext());
        webViewWrapper.setBackground(webViewLineBg);
        // Padding equal to the stroke width keeps the web view inside the drawn border.
        webViewWrapper.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        // Width MATCH_PARENT, height 0 and weight 1 let the web view take all the vertical space
        // left between the title and the button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                -1, 0, 1
        );
        layoutParams.setMargins(0, pad, 0, pad);
        layout.addView(webViewWrapper, layoutParams);
        webViewWrapper.addView(webView);
        // Loads a URL that was stored by loadUrl before the view existed.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrlDelayed(url, 0, true);
        }
        // 底部关闭按钮
        TextView closeBtn = new TextView(getContext());
        // The pressed-state background comes from PrivacyPolicyDialog.createStateBackground, using
        // a 6 dp radius and a colour id resolved by a decoded name.
        closeBtn.setBackground(PrivacyPolicyDialog.createStateBackground(
                DisplayUtils.dpToPx(getContext(), 6),
                ResourceUtils.getColorId(getContext(), NativeBridge.decode(new byte[]{},new byte[]{}))
        ));
        closeBtn.setTextColor(Color.WHITE);
        closeBtn.setGravity(Gravity.CENTER);
        closeBtn.setTextSize(15);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int btnPadH = DisplayUtils.dpToPx(getContext(), 36);
        int btnPadV = DisplayUtils.dpToPx(getContext(), 6);
        closeBtn.setPadding(btnPadH, btnPadV, btnPadH, btnPadV);
        // The button text is a string resource looked up by a decoded name.
        closeBtn.setText(ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{},new byte[]{})));
        layout.addView(closeBtn, -2, -2);
        getWindow().setLayout(-1, -1);
    }

    /**
     * 加载链接
     * @param url 链接地址
     */
    public void loadUrl(String url) {
        // Empty URLs and the URL already loaded are ignored. For example, calling showPage twice
        // with the same URL does not reload the page.
        if (TextUtils.isEmpty(url) || url.equals(this.url)) {
            return;
        }
        this.url = url;
        if (null != webView) {
            // The running load is stopped, and setNeedClearHistory(true) is set before the new URL
            // is queued with no delay.
            webView.stopLoading();
            webView.setNeedClearHistory(true);
            webView.loadUrlDelayed(url, 0, true);
        }
    }
}
