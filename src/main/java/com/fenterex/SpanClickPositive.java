package com.fenterex;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/** The agreement's second link. */
class SpanClickPositive extends ClickableSpan {
    final AgreementDialog dialog;

    SpanClickPositive(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        dialog.callback.onSelect(1);
    }
}
