/*
 * Click listener that casts its target to Dialog and dismisses it on every click.
 */
package com.fenterex;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CompositeCallback target;
    DismissClickListener(CompositeCallback target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((Dialog) (Object) target).dismiss();
    }
}
