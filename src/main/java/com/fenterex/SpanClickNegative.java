package com.fenterex;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/** The agreement's first link. */
class SpanClickNegative extends ClickableSpan {
    final AgreementDialog dialog;

    SpanClickNegative(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        dialog.callback.onSelect(0);
    }
}
