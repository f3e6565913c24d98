/*
 * A clickable text span that, when tapped, opens its stored URL through
 * PrivacyPolicyDialog.showDetailPage, passing the dialog given at construction and null. It keeps
 * the superclass link colour but draws no underline.
 */
package com.fenterex.lib.views.weidgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class PolicyLinkSpan2 extends ClickableSpan {
    final String url;
    final PrivacyPolicyDialog dialog;
    PolicyLinkSpan2(PrivacyPolicyDialog dialogY, String url) {
        dialog = dialogY;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View v) {
        PrivacyPolicyDialog.showDetailPage(dialog, null, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
