/*
 * Handles the install-referrer broadcast. It URL-decodes the referrer extra and reports it as an
 * install_referrer statistic event, saving it in shared preferences if reporting throws. It then
 * forwards the same intent to com.adjust.sdk.ReferrerReceiver through reflection, so both
 * consumers see one broadcast.
 */
package com.galvolin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录下载来源
 */
public class GalvolinReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Debug.i("GalvolinReferrerReceiver","Receive Intent : "+intent.getAction());
        // Only this action is acted on; any other broadcast is logged and otherwise ignored.
        if(intent.getAction().equals("com.android.vending.INSTALL_REFERRER")){
            String rawReferrer = intent.getStringExtra("referrer");
            String referrer = rawReferrer == null ? null : URLDecoder.decode(rawReferrer);
            // Uses the application context when one exists, for both the preference write and the
            // forwarded call.
            if(context.getApplicationContext() != null){
                context = context.getApplicationContext();
            }
            if(referrer == null || referrer.length() == 0){
                Debug.i("GalvolinReferrerReceiver","Have No Referrer.");
            }else{
                Debug.i("GalvolinReferrerReceiver","Referrer:"+referrer);
            }
            try{
                // The event is sent even when the referrer is null or empty; the map then carries
                // that null or empty value under "referrer".
                Map<String,String> built  = new HashMap<String,String>();
                built.put("referrer",referrer);
                GalvolinController.getInstance().getStatisticManager().sendEvent("install_referrer", built,false);
            }catch (Exception e){
                Debug.w("GalvolinReferrerReceiver","Send Referrer throw Exceptions.Try save it.");
                Debug.w(e);
                // The fallback store is the GavegameReferrer file under key Referrer; commit
                // writes it synchronously before onReceive returns.
                SharedPreferences sp = context.getSharedPreferences("GavegameReferrer", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("Referrer", referrer);
                editor.commit();
            }

            // The class is looked up by name, so the app runs without it; a missing class or a
            // failed call lands in the catch below and is only logged.
            try {
                // 通过反射调用 adjust 的 ReferrerReceiver
                Class adjustReferrerReceiver = Class.forName("com.adjust.sdk.ReferrerReceiver");
                Object receiver = adjustReferrerReceiver.newInstance();

                Method method = adjustReferrerReceiver.getDeclaredMethod("onReceive", Context.class, Intent.class);
                method.invoke(receiver, context, intent);
            } catch (Exception e) {
                Debug.w("Error when calling adjust's ReferrerReceiver");
                Debug.w(e);
            }
        }
    }
}
