/*
 * Fills a popup list with saved accounts, newest first, each row showing the account name, an
 * optional elapsed-time label and a delete control. Tapping a name packs that account's name,
 * password, app name and login time into a Bundle, passes it to the selection listener and closes
 * the popup. Tapping delete opens one shared ConfirmDialog. On confirm, the account is removed
 * from AccountStore and from the list, and the stored preferences are cleared if it was the saved
 * account. The listener is then told which account is now current.
 */
package com.fenterex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;

import java.util.Collections;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {
   private final PopupWindow popup;
   /**
    * May be null. getCount then reports zero rows and getItem returns null.
    */
   private List<UserInfo2> accounts;
   /**
    * Created lazily by showConfirmDialog on the first delete tap and reused after that. The
    * confirm handler dismisses it.
    */
   private ConfirmDialog confirmDialog;
   private final Context context;
   private final String layoutName;
   private final LayoutInflater inflater;
   private final AccountSelectionListener selectionListener;

   public AccountListAdapter(Context context, PopupWindow popup, LayoutInflater inflater, List<UserInfo2> accounts, String layoutName, AccountSelectionListener selectionListener) {
      this.context = context;
      this.popup = popup;
      this.inflater = inflater;
      // Show the most recent accounts first.
      if (accounts != null && accounts.size() > 0) {
         // Collections.reverse works on the caller's list in place, so the caller's reference sees
         // the reversed order too.
         Collections.reverse(accounts);
      }

      this.accounts = accounts;
      this.selectionListener = selectionListener;
      this.layoutName = layoutName;
   }

   @Override
   public int getCount() {
      List<UserInfo2> accounts = this.accounts;
      return accounts != null ? accounts.size() : 0;
   }

   @Override
   public Object getItem(int position) {
      List<UserInfo2> accounts = this.accounts;
      return accounts != null ? accounts.get(position) : null;
   }

   @Override
   public long getItemId(int position) {
      return 0L;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      AccountListAdapter.ViewHolder holder;
      // Only a fresh row is inflated and searched for its child views. A recycled row reuses the
      // holder kept in its tag.
      if (view == null) {
         view = this.inflater.inflate(ResourceUtils.getLayoutId(this.context, this.layoutName), null);
         holder = new AccountListAdapter.ViewHolder();
         // Child ids are resolved by name at run time through ResourceUtils, with names returned
         // by NativeBridge.decode.
         holder.accountView = (TextView)view.findViewById(ResourceUtils.getViewId(this.context, NativeBridge.decode(new byte[]{}, new byte[]{})));
         holder.timeView = (TextView)view.findViewById(ResourceUtils.getViewId(this.context, NativeBridge.decode(new byte[]{}, new byte[]{})));
         holder.deleteView = view.findViewById(ResourceUtils.getViewId(this.context, NativeBridge.decode(new byte[]{}, new byte[]{})));
         view.setTag(holder);
      } else {
         holder = (AccountListAdapter.ViewHolder)view.getTag();
      }

      holder.accountView.setText(this.accounts.get(position).getAccount());
      TextView timeView = holder.timeView;
      // The time view is optional in the layout. The account and delete views are dereferenced
      // without such a check.
      if (timeView != null) {
         timeView.setText(DeviceInfo3.formatElapsedTime(this.context, this.accounts.get(position).getLoginTime()));
      }

      // Both listeners are replaced on every bind, so a recycled row's handlers use the position
      // it was last bound to.
      holder.accountView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clicked) {
            // Without a listener the tap does nothing and the popup stays open.
            if (AccountListAdapter.this.selectionListener != null) {
               Bundle bundle = new Bundle();
               bundle.putString(NativeBridge.decode(new byte[]{}, new byte[]{}), AccountListAdapter.this.accounts.get(position).getAccount());
               bundle.putString(NativeBridge.decode(new byte[]{}, new byte[]{}), AccountListAdapter.this.accounts.get(position).getPassword());
               bundle.putString(NativeBridge.decode(new byte[]{}, new byte[]{}), AccountListAdapter.this.accounts.get(position).getAppname());
               bundle.putLong(NativeBridge.decode(new byte[]{}, new byte[]{}), AccountListAdapter.this.accounts.get(position).getLoginTime());
               AccountListAdapter.this.selectionListener.onSelected(bundle);
               if (AccountListAdapter.this.popup != null) {
                  AccountListAdapter.this.popup.dismiss();
               }
            }

         }
      });
      holder.deleteView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clicked) {
            // Removal happens only in the confirm listener passed here, not on this tap.
            showConfirmDialog(AccountListAdapter.this, AccountListAdapter.this.context, new View.OnClickListener() {
               @Override
               public void onClick(View confirmed) {
                  try {
                     int removedCurrent;
                     // Removing the currently saved account also clears the stored credentials.
                     if (AccountListAdapter.this.accounts.get(position).getAccount().equals(PrefsHelper.getPrefText(AccountListAdapter.this.context))) {
                        removedCurrent = 1;
                        PrefsHelper.setPrefValue(AccountListAdapter.this.context, "");
                        PrefsHelper.setPrefCompressed(AccountListAdapter.this.context, "");
                     } else {
                        removedCurrent = 0;
                     }

                     // The account name is read from the list before remove(position) drops the
                     // row, so the store deletes the matching entry.
                     AccountStore.removeAccount(AccountListAdapter.this.context, AccountListAdapter.this.accounts.get(position).getAccount());
                     AccountListAdapter.this.accounts.remove(position);
                     AccountListAdapter.this.notifyDataSetChanged();
                     // When the saved account was deleted, the new first row is reported as
                     // selected. For example, with rows A, B, C and B saved, deleting B reports A.
                     if (removedCurrent != 0 && AccountListAdapter.this.accounts.size() > 0) {
                        String account = AccountListAdapter.this.accounts.get(0).getAccount();
                        String password = AccountListAdapter.this.accounts.get(0).getPassword();
                        long loginTime = AccountListAdapter.this.accounts.get(0).getLoginTime();
                        AccountListAdapter.this.selectionListener.onSelected(account, password, loginTime);
                     }

                     // An emptied list reports a blank account and password with login time 0.
                     if (AccountListAdapter.this.accounts.size() == 0) {
                        AccountListAdapter.this.selectionListener.onSelected("", "", 0L);
                     }

                     // onChanged fires whenever at most one account is left after the deletion.
                     if (AccountListAdapter.this.accounts.size() < 2) {
                        AccountListAdapter.this.selectionListener.onChanged();
                     }

                     AccountListAdapter.this.confirmDialog.dismiss();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            });
         }
      });
      return view;
   }

   /**
    * Keeps one ConfirmDialog per adapter, built with the context passed on the first call.
    */
   static void showConfirmDialog(AccountListAdapter adapter, Context context, View.OnClickListener listener) {
      if (adapter.confirmDialog == null) {
         adapter.confirmDialog = new ConfirmDialog(context);
      }

      adapter.confirmDialog.show(listener);
   }

   /**
    * Caches the three row views so rebinding a recycled row skips findViewById.
    */
   public class ViewHolder {
      public TextView timeView;
      public TextView accountView;
      private View deleteView;
   }
}
