/*
 * Shows the saved accounts from AccountStore in a popup list anchored under a view, and reports a
 * cancel or a chosen account through PopupCallback. The popup, its list and its adapter are built
 * on the first show that finds accounts and are reused after that. Each later call to show reloads
 * the accounts and flips the popup between shown and dismissed. Row events go from
 * AccountListAdapter to a PopupCallbackAdapter, which reads this object's popupWindow to dismiss
 * or update the popup. A PopupDismissListener gets the check box when the popup closes.
 */
package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;

import java.util.List;
import java.util.Objects;

public class AccountDropdown {
    private AccountSelectionListener listener;
    private final Context context;
    /**
     * Package-private so PopupCallbackAdapter can dismiss or update it. It is null until the first
     * show that finds at least one account.
     */
    PopupWindow popupWindow;
    /**
     * Reloaded from AccountStore on every call to show, even when the popup already exists.
     */
    List<UserInfo2> accounts;
    private final String accountKey;
    private AccountListAdapter adapter;

    /**
     * The height argument is in dp and is used only when there are three or more accounts.
     */
    public void show(final View view, CheckBox checkBox, int height, final PopupCallback callback) {
        accounts = AccountStore.loadAccounts(context);
        // With no saved accounts nothing is built or toggled, so a popup that is already open
        // stays as it is.
        if (accounts.isEmpty()) {
            return;
        }
        if (popupWindow == null) {
            Objects.toString(accounts);
            int level = Logger.level;
            for (int i = 0; i < accounts.size(); i++) {
                accounts.get(i).getAccount();
                accounts.get(i).getPassword();
                int itemLevel = Logger.level;
            }
            // The box is checked while the list is open, and the same box goes to the dismiss
            // listener.
            if (checkBox != null) {
                checkBox.setChecked(true);
            }
            ListView listView = (ListView) View.inflate(context, ResourceUtils.getLayoutId(context, NativeBridge.decodeString(new byte[]{}, new byte[]{})), null);
            listView.setOnItemClickListener(new ItemClickListener(this, callback));
            // With one or two accounts the list wraps its rows. With five accounts and a height of
            // 150, the popup is fixed at 150 dp converted to pixels, and the list scrolls.
            int popupHeight = accounts.size() < 3 ? AbsListView.LayoutParams.WRAP_CONTENT : DisplayUtils.dpToPx(context, height);
            // The popup matches the anchor's width and is created focusable.
            popupWindow = new PopupWindow(listView, view.getWidth(), popupHeight, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupDismissListener(this, checkBox));

            // The adapter gets this listener, so row taps and changes go through
            // PopupCallbackAdapter to the caller's callback.
            this.listener = new PopupCallbackAdapter(this, callback);
            this.adapter = new AccountListAdapter(context, popupWindow, ((Activity) context).getLayoutInflater(), accounts, accountKey, this.listener);
            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }
        // A second call while the popup is open closes it, so repeated calls alternate between
        // open and closed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (checkBox != null) {
                checkBox.invalidate();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                popupWindow.showAsDropDown(view, 0, 0);
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    }

    public AccountDropdown(Context context, String accountKey) {
        this.context = context;
        this.accountKey = accountKey;
    }

    /**
     * onCancel arrives through the adapter's change event, and onAccountSelected gets the account,
     * the password and a login time.
     */
    public interface PopupCallback {
        void onCancel();

        void onAccountSelected(String account, String password, long loginTime);
    }
}
