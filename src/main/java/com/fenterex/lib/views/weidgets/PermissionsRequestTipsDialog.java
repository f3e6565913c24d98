/*
 * Shows a modal, non-cancelable card that asks the user to agree or deny, and reports the choice
 * through Callback. A static weak reference keeps at most one dialog: show() reuses it while it is
 * still alive for the same Context, otherwise it cancels the old one and builds a new one, then
 * installs the latest callback. onCreate builds the whole view tree in code: a rounded white root
 * holding a scrolling title and message, then a row of two equal-width buttons. All texts and the
 * accent color are looked up through ResourceUtils by names that NativeBridge.decode returns, and
 * onClick dismisses before calling the matching callback method.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.PermissionHelper;
import com.fenterex.ResourceUtils;

import java.lang.ref.WeakReference;

public class PermissionsRequestTipsDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onAgreed();

        void onDenied();
    }

    private final Context context;
    /**
     * Weak so this static field does not keep the dialog, and through it the Context, alive; get()
     * can return null once the dialog is collected, which show() checks.
     */
    private static WeakReference<PermissionsRequestTipsDialog> instance;

    public static void show(Context context, @NonNull Callback callback) {
        // Contexts are compared by identity, so a call from a different Context gets a fresh
        // dialog bound to that Context.
        if (instance == null || instance.get() == null || instance.get().context != context) {
            if (instance != null) {
                if (instance.get() != null) {
                    // The old dialog is cancelled before its reference is dropped, so two dialogs
                    // do not stay on screen.
                    instance.get().cancel();
                }

                instance.clear();
            }
            instance = new WeakReference<>(new PermissionsRequestTipsDialog(context, callback));
        }

        PermissionsRequestTipsDialog dialog = instance.get();
        // A reused dialog reports to the newest caller's callback, not the one it was built with.
        dialog.callback = callback;

        dialog.show();
    }

    private TextView denyButton;
    private TextView agreeButton;
    @ColorInt
    private final int color;

    @NonNull
    private Callback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background leaves only the rounded GradientDrawable visible, so the
        // 12dp corners show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The back key and outside touches do not close the dialog; it closes through the buttons
        // or through cancel() from show().
        setCancelable(false);

        //创建弹窗布局
        LinearLayout root = new LinearLayout(getContext());

        //设置布局属性
        LinearLayout contentRoot = new LinearLayout(getContext());
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        int padding16 = (int) dp(16);
        contentRoot.setPadding(padding16, padding16, padding16, padding16);


        //构建滚动视图
        ScrollView contentScrollView = new ScrollView(getContext());
        contentScrollView.addView(contentRoot);


        //设置弹窗背景
        GradientDrawable rootBackground = new GradientDrawable();
        // The 12dp radius is reused below as the bottom margin under the title and under the
        // message.
        int rootRadius = (int) dp(12);
        rootBackground.setCornerRadius(rootRadius);
        rootBackground.setColor(Color.WHITE);
        root.setBackground(rootBackground);
        root.setOrientation(LinearLayout.VERTICAL);


        //将弹窗渲染到屏幕
        root.addView(contentScrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1)
        );
        // Fixed width of 328dp, for example 656px at a density of 2.0; the height wraps the
        // content.
        int width = (int) dp(328);
        setContentView(root, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textTip = new TextView(getContext());
        textTip.setTextSize(18);
        textTip.setGravity(Gravity.CENTER);
        textTip.getPaint().setFakeBoldText(true);
        textTip.setTextColor(Color.BLACK);
        // The title text is a string resource whose name comes from NativeBridge.decode.
        textTip.setText(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, 0, rootRadius);
        contentRoot.addView(textTip, layoutParams);


        TextView textMessage = new TextView(getContext());
        textMessage.setTextColor(Color.GRAY);
        textMessage.setTextSize(14);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        stringBuffer.append("\n");
        stringBuffer.append(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        stringBuffer.append("\n");
        // This extra line is added only below API level 29, and only while PermissionHelper
        // reports that the decoded permission is not held.
        if (Build.VERSION.SDK_INT < 29 && !PermissionHelper.getInstance().hasPermission(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}))) {
            stringBuffer.append(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
            stringBuffer.append("\n");
        }
        stringBuffer.append(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));

        textMessage.setText(stringBuffer);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1
        );
        // Height 0 with weight 1 makes the message take the leftover height of contentRoot.
        params2.setMargins(0, 0, 0, rootRadius);
        contentRoot.addView(textMessage, params2);


        //创建按键容器
        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) dp(44)
        );
        // 16dp margins on the sides and bottom only; the message's bottom margin already gives the
        // gap above the row.
        pLayoutParams.setMargins(padding16, 0, padding16, padding16);
        root.addView(buttonLayout, pLayoutParams);


        //创建拒绝按键
        denyButton = new TextView(getContext());

        {

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(dp(6));
            // The deny button is drawn as a 1dp light-gray outline with no fill.
            drawable.setStroke((int) dp(1), Color.LTGRAY);
            denyButton.setBackground(drawable);
        }

        denyButton.setGravity(Gravity.CENTER);
        denyButton.setTextSize(18);
        denyButton.setText(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        denyButton.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        );
        // Width 0 and weight 1 on both buttons split the row evenly once the agree button's 16dp
        // start margin is taken out.
        buttonLayout.addView(denyButton, layoutParams1);


        //创建同意按键
        agreeButton = new TextView(getContext());

        {
            GradientDrawable pressedBackground = new GradientDrawable();
            pressedBackground.setCornerRadius(dp(6));
            pressedBackground.setColor(color);
            // 0xbb is 187 of 255, so the pressed state is about 73% opaque over the same color.
            pressedBackground.setAlpha(0xbb);


            GradientDrawable defaultBackground = new GradientDrawable();
            defaultBackground.setCornerRadius(dp(6));
            defaultBackground.setColor(color);


            int[] press = new int[1];
            press[0] = android.R.attr.state_pressed;

            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(press, pressedBackground);
            // The negated state matches whenever the view is not pressed; StateListDrawable uses
            // the first state that matches, so the pressed entry must stay first.
            drawable.addState(new int[]{-press[0]}, defaultBackground);

            agreeButton.setBackground(drawable);
        }

        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setTextSize(18);
        agreeButton.setText(ResourceUtils.getString(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        agreeButton.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        );
        // A start margin rather than a left margin, so the gap follows the layout direction in
        // right-to-left locales.
        layoutParams2.setMarginStart(padding16);
        buttonLayout.addView(agreeButton, layoutParams2);
    }

    /**
     * Converts dp to pixels with the current display density, for example 16dp becomes 48px at
     * density 3.0; most callers truncate the result with an int cast.
     */
    public float dp(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getContext().getResources().getDisplayMetrics()
        );
    }

    public PermissionsRequestTipsDialog(Context context, @NonNull Callback callback) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // The color must be resolved here, before onCreate, because the agree button's backgrounds
        // read it there.
        color = ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference; the dialog is already dismissed when either callback
        // runs.
        if (v == denyButton) {
            dismiss();
            callback.onDenied();
        } else if (v == agreeButton) {
            dismiss();
            callback.onAgreed();
        }
    }
}
