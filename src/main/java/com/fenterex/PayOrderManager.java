/*
 * Sends a game order to the server and acts on the reply. pay copies the order fields, the login
 * token and the terminal brand into a request map and posts it to PropertyTokenReplacer.orderUrl.
 * The callback either shows a notice or web dialogs, stores the returned serial number on the
 * order, or reports the failure to the listener. It then hands the raw body to the platform SDK
 * unless the shared static flag AppConfig.handled is true.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.WebViewDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderManager {
   private static PayOrderManager instance;

    /**
     * Creates the single shared instance on first use, checking again inside the class lock so
     * that concurrent first calls still create only one.
     */
    public static PayOrderManager getInstance() {
        if (instance == null) {
            synchronized (PayOrderManager.class) {
                if (instance == null) {
                    instance = new PayOrderManager();
                }
            }
        }
        return instance;
    }

   public void pay(final Context context,final LSOrder lsorder, String terminalBrand) {
      ApiClientHolder.getInstance();
      Callback callback = new Callback() {
         @Override
         public void callback(String body) {
            try {
               JSONObject response = new JSONObject(body);
               // A status of 0 means success. Any other status is shown as a toast and sent to the
               // listener as a failure code of -1.
               if (response.getInt(NativeBridge.decode(new byte[]{}, new byte[]{})) == 0) {
                  JSONObject data = response.getJSONObject(NativeBridge.decode(new byte[]{}, new byte[]{}));
                  if (!data.isNull(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                      // The notice text is kept in a static field, so it stays visible to other
                      // classes after this callback returns.
                      PropertyTokenReplacer.configKeyB = data.optString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                     // An empty notice clears AppConfig.handled, so the platform payment further
                     // down goes ahead. A missing notice field leaves the flag at whatever value
                     // an earlier call set.
                     if (!PropertyTokenReplacer.configKeyB.equals("")) {
                        if (data.isNull(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                           Navigator.showNotice(context, PropertyTokenReplacer.configKeyB);
                           AppConfig.handled = true;
                        } else {
                           JSONArray items = data.getJSONArray(NativeBridge.decode(new byte[]{}, new byte[]{}));
                           // A dialog opens for each item only when the list is non-empty and its
                           // first entry has text. Otherwise the plain notice is shown instead and
                           // the order is marked handled. This branch does not change
                           // AppConfig.handled.
                           if (items.length() > 0 && !TextUtils.isEmpty(items.getString(0))) {
                              for (int i = 0; i < items.length(); i++) {
                                 WebViewDialog openDialog = LoginType.getInstance().openDialog(CoreData.getInstance().getContext(), LoginType.config.url, i, items.getString(i));
                                 // openDialog can return null, in which case there is no dialog to
                                 // configure.
                                 if (openDialog != null) {
                                    openDialog.setClearOnExit(true);
                                 }
                              }
                           } else {
                              Navigator.showNotice(context, PropertyTokenReplacer.configKeyB);
                              AppConfig.handled = true;
                           }
                        }
                     } else {
                        AppConfig.handled = false;
                     }
                  }
                  if (!data.isNull(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
                     String osn = data.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                     String token = PropertyTokenReplacer.currentToken;
                     // Stores the server-assigned serial number on the caller's order object,
                     // which is the same object later passed to the platform pay.
                     lsorder.setOsn(osn);
                  }
                  ActionLogImp.logCompleteOrder(context, lsorder.getMoney());
               } else {
                  String message = response.optString(NativeBridge.decode(new byte[]{}, new byte[]{}));
                  int level = Logger.defaultLevel;
                  ToastUtil.mctoast(context, message);
                  // Failure is reported through paySuccess with -1 as the result code, carrying
                  // the server's message.
                  CoreData.getInstance().getListener().paySuccess(-1, message);
               }
            } catch (JSONException e) {
               int level = Logger.defaultLevel;
               CrashReporter.getInstance().report(context, NativeBridge.decode(new byte[]{}, new byte[]{}), (String) null, Log.getStackTraceString(e));
               ToastUtil.mctoast(context, NativeBridge.decode(new byte[]{}, new byte[]{}) + e.getMessage());
               CoreData.getInstance().getListener().paySuccess(-1, NativeBridge.decode(new byte[]{}, new byte[]{}));
            } catch (Exception e) {
               int level = Logger.defaultLevel;
               CrashReporter.getInstance().report(context, NativeBridge.decode(new byte[]{}, new byte[]{}), (String) null, Log.getStackTraceString(e));
               ToastUtil.mctoast(context, NativeBridge.decode(new byte[]{}, new byte[]{}) + e.getMessage());
               CoreData.getInstance().getListener().paySuccess(-1, e.getMessage());
            }
            // Runs after the success, failure and exception paths alike, so an exception still
            // reaches the platform payment unless an earlier step set the flag.
            if (!AppConfig.handled) {
               int level = Logger.defaultLevel;
               ((BasePlatform) GameCore.sdkapi).pay(context, lsorder, body);
            }
         }
      };
      HashMap<String, String> map = new HashMap<>();
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), GameCore.getToken(context));
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDsn());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDsid());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDsname());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDext());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDrid());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDrname());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDrlevel());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(lsorder.getMoney()));
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(lsorder.getDradio()));
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDpid());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDpname());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDpdesc());
      map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), terminalBrand);
      // The fields below are optional. Each is sent only when it is non-null, non-zero or
      // non-empty, so the server never sees placeholder values for them.
      if (lsorder.getDunit() != null) {
         map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDunit());
      }
      if (lsorder.getDrce() != 0L) {
         map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), String.valueOf(lsorder.getDrce()));
      }
      if (!TextUtils.isEmpty(lsorder.getDrvip())) {
         map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDrvip());
      }
      if (!TextUtils.isEmpty(lsorder.getDrmoney())) {
         map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), lsorder.getDrmoney());
      }
      RequestManager.getInstance().sendRequest(context, PropertyTokenReplacer.orderUrl, map, callback, true, false);
   }
}
