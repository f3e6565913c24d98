/*
 * A clickable text span that opens a policy detail page by passing its dialog, its URL and
 * PropertyTokenReplacer.pathValueB to PrivacyPolicyDialog.showDetailPage. It keeps the link colour
 * but draws no underline.
 */
package com.fenterex.lib.views.weidgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenterex.PropertyTokenReplacer;

class PolicyLinkSpan extends ClickableSpan {

    final PrivacyPolicyDialog dialog;
    final String url;

    PolicyLinkSpan(PrivacyPolicyDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        PrivacyPolicyDialog.showDetailPage(dialog,url, PropertyTokenReplacer.pathValueB);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the colour set by ClickableSpan and removes only the underline.
        ds.setUnderlineText(false);
    }
}
