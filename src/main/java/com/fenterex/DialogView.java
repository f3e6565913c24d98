/*
 * Builds a dialog card in code: a full-size FrameLayout centers a 280dp-wide vertical LinearLayout
 * that holds a title and an action button. A cancel button is created and appended below the
 * action button only on the first setCancelButton call. The setters return this so calls can be
 * chained after construction. Colors, the card background and the cancel label are looked up
 * through ResourceUtils, using names returned by NativeBridge.oOoOo00Oo0Oo.
 */
package com.fenterex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;

public class DialogView extends FrameLayout {
    private TextView actionButton;
    private TextView cancelButton;
    private LinearLayout container;
    private TextView titleView;

    public DialogView(Context context) {
        super(context);
        buildLayout();
    }

    private void buildLayout() {
        // Both -1 values are MATCH_PARENT, so the frame covers its whole parent and the card is
        // centered within it.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.container = new LinearLayout(getContext());
        this.container.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0])));
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(getContext(), 12.0f);
        this.container.setPadding(padding, padding, padding, padding);
        this.container.setMinimumHeight(DisplayUtils.dpToPx(getContext(), 180.0f));
        // The card is 280dp wide. Its height is WRAP_CONTENT (-2) with at least 180dp from the
        // minimum height. Gravity 17 is Gravity.CENTER (horizontal 1 plus vertical 16).
        addView(this.container, new FrameLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 280.0f), -2, 17));
        this.titleView = new TextView(getContext());
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setTextColor(ResourceUtils.getColorId(getContext(), NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0])));
        int shadowRad = DisplayUtils.dpToPx(getContext(), 6.0f);
        // The shadow offset is half the radius on both axes, and -1 is opaque white. At density
        // 2.0, for example, the radius is 12px and the offset is 6px right and down.
        this.titleView.setShadowLayer(shadowRad, shadowRad / 2.0f, shadowRad / 2.0f, -1);
        this.container.addView(this.titleView);
        this.actionButton = new TextView(getContext());
        this.actionButton.setIncludeFontPadding(false);
        this.actionButton.setTextColor(ResourceUtils.getColorId(getContext(), NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0])));
        this.actionButton.setBackground(DrawableFactory.createBackground());
        LinearLayout.LayoutParams actionParas = new LinearLayout.LayoutParams(-2, -2);
        // One 12dp value serves as the gap above the button and as its padding on all four sides.
        int dpToPx = DisplayUtils.dpToPx(getContext(), 12.0f);
        actionParas.topMargin = dpToPx;
        this.actionButton.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        this.container.addView(this.actionButton, actionParas);
    }

    public DialogView setCancelButton(View.OnClickListener listener) {
        // Later calls reuse the existing button and only swap its listener, so the container never
        // gets a second cancel button.
        if (this.cancelButton == null) {
            this.cancelButton = new TextView(getContext());
            this.cancelButton.setIncludeFontPadding(false);
            this.cancelButton.setText(ResourceUtils.getStringId(getContext(), NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0])));
            this.cancelButton.setTextColor(ResourceUtils.getColorId(getContext(), NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0])));
            this.cancelButton.setBackground(DrawableFactory.createBackground());
            int padding = DisplayUtils.dpToPx(getContext(), 12.0f);
            this.cancelButton.setPadding(padding, padding, padding, padding);
            // Unlike the action button, this button gets no top margin, so it sits directly under
            // the action button.
            this.container.addView(this.cancelButton, new LinearLayout.LayoutParams(-2, -2));
        }
        this.cancelButton.setOnClickListener(listener);
        return this;
    }

    public DialogView setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    public DialogView setActionButton(String title, View.OnClickListener listener) {
        this.actionButton.setText(title);
        this.actionButton.setOnClickListener(listener);
        return this;
    }
}
