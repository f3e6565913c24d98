package com.fenterex;

import android.widget.CheckBox;
import android.widget.PopupWindow;

/**
 * The drop-down's arrow turns back when the list closes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AccountDropdown dropdown;
    final CheckBox checkBox;

    PopupDismissListener(AccountDropdown dropdown, CheckBox checkBox) {
        this.dropdown = dropdown;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss() {
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }
}
