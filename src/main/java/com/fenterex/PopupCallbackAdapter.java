/*
 * Adapts AccountSelectionListener events from the account list to the caller's PopupCallback,
 * using the owning AccountDropdown's popupWindow. A change event cancels and closes the popup.
 * Both selection forms pass the account, password and login time on to the callback. The popup
 * field is already set when this adapter is created in show, so the dismiss and update calls find
 * it.
 */
package com.fenterex;

import android.os.Bundle;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;

class PopupCallbackAdapter implements AccountSelectionListener {
    final AccountDropdown.PopupCallback callback;

    final AccountDropdown dropdown;

    PopupCallbackAdapter(AccountDropdown dropdown, AccountDropdown.PopupCallback callback) {
        this.dropdown = dropdown;
        this.callback = callback;
    }

    @Override
    public void onChanged() {
        // The callback runs before the dismiss, and the dismiss then fires the dropdown's
        // PopupDismissListener.
        callback.onCancel();
        dropdown.popupWindow.dismiss();
    }

    @Override
    public void onSelected(Bundle bundle) {
        int level = Logger.level;
        bundle.getString(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
        bundle.getString(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
        String account = bundle.getString(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
        String password = bundle.getString(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
        // The login time is 0 when the bundle has no entry for that key.
        long loginTime = bundle.getLong(NativeBridge.decodeString(new byte[]{}, new byte[]{}), 0L);
        callback.onAccountSelected(account, password, loginTime);
    }

    @Override
    public void onSelected(String account, String password, long loginTime) {
        int level = Logger.level;
        callback.onAccountSelected(account, password, loginTime);
        // Unlike onChanged, this refreshes the popup instead of dismissing it.
        dropdown.popupWindow.update();
    }
}
