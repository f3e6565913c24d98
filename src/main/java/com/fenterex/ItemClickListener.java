package com.fenterex;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AccountDropdown dropdown;
    final AccountDropdown.PopupCallback callback;

    ItemClickListener(AccountDropdown dropdown, AccountDropdown.PopupCallback callback) {
        this.dropdown = dropdown;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo2 user = dropdown.accounts.get(position);
        callback.onAccountSelected(user.getAccount(), user.getPassword(), user.getLoginTime());
        dropdown.popupWindow.dismiss();
    }
}
