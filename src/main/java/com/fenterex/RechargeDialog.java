/*
 * A vertical dialog with buttons that send register and purchase events through ActionLogImp, plus
 * selectable text rows showing SDK and device values. onCreate builds every view in code and
 * registers the dialog as the click listener. onClick then tells the buttons apart by reference.
 * DebugFlags.released is shared static state: onCreate reads it to decide whether to add one
 * button, and onClick sets it.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bytedance.applog.AppLog;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.fenterex.crypto.NativeBridge;

/**
 * Holds its button references as fields so onClick can match the clicked view against them by
 * identity.
 */
public class RechargeDialog extends Dialog implements View.OnClickListener {
    private Button registerButton;
    private Button purchaseButton;
    private EditText amountInput;
    private Button closeButton;
    private Button noRemindButton;
    private Button detailButton;

    /**
     * Fixed at construction; onCreate reads it to decide whether to add detailButton.
     */
    private final boolean showDetail;

    /**
     * Uses a light, title-less device-default dialog theme. The flag only takes effect when
     * onCreate runs on first show.
     */
    public RechargeDialog(@NonNull Context context,boolean _showDetail) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        showDetail = _showDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        // Converts 20 dp to pixels so the padding looks the same across screen densities.
        int padding = DisplayUtils.dpToPx(getContext(), 20.0f);
        layout.setPadding(padding, padding, padding, padding);

        registerButton = new Button(getContext());
        registerButton.setText(NativeBridge.decode(new byte[]{},new byte[]{}));
        registerButton.setOnClickListener(this);
        layout.addView(registerButton);

        amountInput = new EditText(getContext());
        amountInput.setGravity(Gravity.CENTER);
        amountInput.setHint(NativeBridge.decode(new byte[]{},new byte[]{}));
        layout.addView(amountInput);

        purchaseButton = new Button(getContext());
        purchaseButton.setText(NativeBridge.decode(new byte[]{},new byte[]{}));
        purchaseButton.setOnClickListener(this);
        // The number input type limits the keyboard to digits, which matches the parseInt in
        // onClick.
        amountInput.setTextSize(10.0f);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(purchaseButton);

        TextView textView = new TextView(getContext());
        textView.setHeight(DisplayUtils.dpToPx(getContext(), 60.0f));
        textView.setText(NativeBridge.decode(new byte[]{},new byte[]{}));
        textView.setGravity(Gravity.CENTER);
        textView.setLines(1);
        textView.setMaxLines(1);
        layout.addView(textView);

        // The button is added only while the static flag is false. Because onClick sets that flag
        // to true, dialogs built later in the same process leave the button out.
        if(!DebugFlags.released){
            noRemindButton = new Button(getContext());
            noRemindButton.setText(NativeBridge.decode(new byte[]{},new byte[]{}));
            noRemindButton.setOnClickListener(this);
            layout.addView(noRemindButton);
        }

        // When showDetail is false, detailButton stays null. Its branch in onClick then never
        // matches, because a clicked view is never null.
        if (showDetail) {
            detailButton = new Button(getContext());
            detailButton.setText(NativeBridge.decode(new byte[]{},new byte[]{}));
            detailButton.setOnClickListener(this);
            layout.addView(detailButton);
        }

        closeButton = new Button(getContext());
        closeButton.setText( NativeBridge.decode(new byte[]{},new byte[]{}));
        closeButton.setOnClickListener(this);
        layout.addView(closeButton);

        // Each row below is selectable text with a different shadow color. It fills a format
        // pattern with one value taken from the SDK, device or package.
        TextView sdkVerTextView = createShadowText(Color.RED);

        sdkVerTextView.setText(String.format(NativeBridge.decode(new byte[]{},new byte[]{}),GameCore.getSDKDev(getContext())));
        sdkVerTextView.setPadding(0,12,0,0);
        layout.addView(sdkVerTextView);

        TextView phoneTextView = createShadowText(Color.GREEN);
        phoneTextView.setText(String.format(NativeBridge.decode(new byte[]{},new byte[]{}), DeviceInfo3.getPhoneNumber(getContext())));
        layout.addView(phoneTextView);

        TextView deviceIdTextView = createShadowText(Color.BLUE);
        deviceIdTextView.setText(String.format(NativeBridge.decode(new byte[]{},new byte[]{}), DeviceSettings.getDeviceId(getContext())));
        layout.addView(deviceIdTextView);

        TextView appIdTextView = createShadowText(Color.YELLOW);
        appIdTextView.setText(String.format(NativeBridge.decode(new byte[]{},new byte[]{}), AppConfig.getAppId(getContext())));
        layout.addView(appIdTextView);
        // Any Throwable from AppLog is caught and ignored, and an empty id is skipped. In either
        // case the row is left out and the rest of the dialog is still built.
        try {
            String did = AppLog.getDid();
            if (!TextUtils.isEmpty(did)) {
                TextView lzAppLog = createShadowText(Color.MAGENTA);
                lzAppLog.setText(String.format(NativeBridge.decode(new byte[]{},new byte[]{}), did));
                layout.addView(lzAppLog);
            }
        }catch (Throwable e)
        {

        }
        TextView appNameTextView = createShadowText(Color.BLACK);
        appNameTextView.setText( String.format(NativeBridge.decode(new byte[]{},new byte[]{}), getContext().getPackageName()));
        layout.addView(appNameTextView);

        // Wraps the layout in a scroll view so every row stays reachable on short screens.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(layout);
        setContentView(scrollView);
        // Touches outside do not dismiss the dialog, so it closes only through the close or detail
        // button or the back key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The text is selectable so a shown value can be copied. The shadow is offset 1 px right and
     * down with blur radius 2 in the given color.
     */
    private TextView createShadowText(@ColorInt int color) {
        TextView textView = new TextView(getContext());
        textView.setTextIsSelectable(true);
        textView.setShadowLayer(2, 1, 1, color);
        return textView;
    }

    @Override
    public void onClick(View view) {
        if (view == registerButton) {
            // 处理注册按钮点击事件
            ActionLogImp.logRegister(getContext(),NativeBridge.decode(new byte[]{},new byte[]{}));
            Toast.makeText(getContext(), NativeBridge.decode(new byte[]{},new byte[]{-30,-116}) , Toast.LENGTH_LONG).show();
        } else if (view == purchaseButton) {
            // 处理购买按钮点击事件

            String orderAmount = amountInput.getText().toString();
            int amountInFen;
            if (orderAmount.isEmpty()) {
                amountInFen = 1000;
            } else {
                // The typed whole number is scaled by 100. An input of 25 gives 2500, and an empty
                // field gives 1000, the same as an input of 10.
                amountInFen = Integer.parseInt(orderAmount) * 100;
            }
            ActionLogImp.logCompleteOrder(getContext(), amountInFen);
            ActionLogImp.logPurchase(getContext(),NativeBridge.decode(new byte[]{},new byte[]{}));
            Toast.makeText(getContext(), NativeBridge.decode(new byte[]{},new byte[]{30,-15}) , Toast.LENGTH_LONG).show();
        } else if (view == detailButton) {
            dismiss();
            // Dismisses this dialog and opens a new one on the context from CoreData. Passing
            // false keeps the new dialog from showing its own detail button.
            RechargeDialog dialog = new RechargeDialog(CoreData.getInstance().getContext() , false);
            dialog.show();
        } else if (view == noRemindButton) {
            // Hides the button at once; the flag keeps it out of every dialog created afterwards.
            DebugFlags.released = true;
            noRemindButton.setVisibility(View.GONE);
            getContext();
            ActionLogImp.release();
        } else if (view == closeButton) {
            dismiss();
        }

    }
}
