/*
 * A clickable text span that opens a policy detail page through
 * PrivacyPolicyDialog.showDetailPage, passing its URL with PropertyTokenReplacer.pathValueA. This
 * differs from PolicyLinkSpan only in that value, and it also draws no underline.
 */
package com.fenterex.lib.views.weidgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenterex.PropertyTokenReplacer;

class PolicyLinkSpanAlt extends ClickableSpan {
    final PrivacyPolicyDialog dialog;
    final String url;

    PolicyLinkSpanAlt(PrivacyPolicyDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        PrivacyPolicyDialog.showDetailPage(dialog, url, PropertyTokenReplacer.pathValueA);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
