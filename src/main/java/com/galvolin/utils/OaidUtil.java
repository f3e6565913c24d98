/*
 * Obtains the device OAID from the identifier SDK in com.bun.miitmdid, reaching its MdidSdkHelper
 * by reflection. init gates on PackConfig.oaidConfig, loads the native msaoaidsec library,
 * initializes the SDK certificate once from an asset named after the package, then starts the SDK
 * with a listener. The listener stores the OAID in the public oaid field, passes it to the
 * caller's callback and dispatches an OAIDInitEvent. For init codes that handleSdkInitResult
 * treats as failures, the listener is called directly with a new IdSupplierImpl, so the callback
 * path still runs.
 */
package com.galvolin.utils;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.OAIDInitEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OaidUtil implements NotProguard {
    /**
     * Stays empty until the listener fires, then holds whatever the supplier returned.
     */
    public String oaid = "";
    private static OaidUtil identifierUtil;
    private OaidCallback oaidUpdater;
    private IIdentifierListener iIdentifierListener;
    /**
     * Set once the certificate loads. A failure leaves it false, so the next init call retries.
     */
    private boolean isCertInit = false;
    /**
     * Passed to the SDK's init call as its logging switch.
     */
    public boolean isSDKLogOn = true;
    private final static String TAG = "OAIDUtil";

    public interface OaidCallback {
        void onOaidReady(String oaidStr);
    }


    private OaidUtil() {

    }

    public static OaidUtil getInstance(){
        if (identifierUtil == null) {
            synchronized (OaidUtil.class) {
                if (identifierUtil == null) {
                    identifierUtil = new OaidUtil();
                }
            }
        }
        return identifierUtil;
    }

    /**
     * Maps InitSdk codes. The ones logged as async delay and sync ok call nothing here, while the
     * five failure codes invoke the listener with a new IdSupplierImpl. Any other value, including
     * the -1 that initSdkByReflection returns on failure, is only logged, so the callback does not
     * fire. Relies on iIdentifierListener having been assigned first.
     */
    private void handleSdkInitResult(int val) {
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        switch (val) {
            case 1008611:
                Debug.w(TAG,"manufacturer not supported");
                iIdentifierListener.onSupport(idSupplier);
                break;
            case 1008612:
                Debug.w(TAG,"device not supported");
                iIdentifierListener.onSupport(idSupplier);

                break;
            case 1008613:
                Debug.w(TAG,"failed to load config file");
                iIdentifierListener.onSupport(idSupplier);
                break;
            case 1008614:
                Debug.i(TAG,"result delay (async)");
                break;
            case 1008615:
                Debug.w(TAG,"sdk call error");
                iIdentifierListener.onSupport(idSupplier);
                break;
            case 1008616:
                Debug.w(TAG,"cert not init or check not pass");
                iIdentifierListener.onSupport(idSupplier);
                break;
            case 1008610:
                Debug.i(TAG,"result ok (sync)");
                break;
            default:
                Debug.w(TAG,"getOAID: unknown code: " + val);
                break;
        }
    }

    /**
     * Calls the static MdidSdkHelper.InitCert by reflection, where the receiver argument is
     * ignored for static methods. A missing class or method, a linkage Error, a null result or a
     * failing call all yield false.
     */
    private boolean initCertByReflection(Context context,String pemCert) {
        try {
            Class clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initCert = clazz.getDeclaredMethod("InitCert", new Class[]{Context.class, String.class});
            Boolean ret = ((Boolean) initCert.invoke(clazz, context, loadPemFromAssetFile(context, pemCert))).booleanValue();
            return ret;
        } catch (Error e) {
            Debug.e(TAG, "initCertByReflection Error: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Debug.e(TAG, "initCertByReflection failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Calls the static InitSdk with the log switch, the literal flags true, false, false and the
     * listener. Returns its code, or -1 when the class, method or call fails.
     */
    private int initSdkByReflection(Context context, boolean isSdkLogOn,
                                    IIdentifierListener iIdentifierListener) {
        int ret = -1;
        try {
            Class clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initSdk = clazz.getDeclaredMethod("InitSdk", new Class[]{Context.class,
                    boolean.class, boolean.class, boolean.class, boolean.class, IIdentifierListener.class});
            ret = ((Integer) initSdk.invoke(clazz, context, isSdkLogOn, true, false, false, iIdentifierListener)).intValue();
        } catch (Error e) {
            Debug.e(TAG, "initSdkByReflection Error: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Debug.w(TAG, "initSdkByReflection Exception: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Reads the asset line by line and adds '\n' after each line, so lines A and B give "A\nB\n".
     * A missing or unreadable asset returns an empty string, which InitCert then receives.
     */
    public static String loadPemFromAssetFile(Context context, String pemName ) {
        try {
            InputStream in = context.getAssets().open(pemName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String readLine = null;
            while ((readLine = br.readLine()) != null) {
                builder.append(readLine);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Debug.w(TAG,"loadPemFromAssetFile failed");
            return "";
        }
    }

    public void init(Context context, OaidCallback callback) {
        Debug.i(TAG,"OAID init");

        // Only oaidConfig 1 proceeds. PackConfig.init must have read the manifest first, or the
        // default 0 skips OAID entirely.
        if (PackConfig.oaidConfig != 1) {
            return;
        }
        try{
            System.loadLibrary("msaoaidsec"); // 首先加载库了
        } catch(UnsatisfiedLinkError ex){
            Debug.w(TAG, "Failed to load library: " + ex.getMessage());
            // Returns before the callback is stored, so on this path the callback is never called.
            return;
        }
        this.oaidUpdater = callback;
        /* check cert */
        if (!isCertInit) {
            // For package p the certificate asset is named p.cert.pem.
            String fileName =  context.getPackageName()+".cert.pem";
            Debug.d(TAG, "cert name :" + fileName);
            isCertInit = initCertByReflection(context,fileName);
            if (!isCertInit) {
                Debug.w(TAG, "getDeviceIds: cert init failed");
                return;
            }
        }

        int initCode = 0;
        if (isCertInit) {
            // The listener captures this call's callback parameter rather than oaidUpdater. A null
            // supplier returns early, with no callback and no event.
            iIdentifierListener = new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier supplier) {
                    if (supplier == null) {
                        Debug.w(TAG,"onSupport: supplier is null");
                        return;
                    }
                    boolean isSupported = supplier.isSupported();
                    boolean isLimited = supplier.isLimited();

                    // The OAID is stored and passed on even when isSupported or isLimited is
                    // false. Those flags appear only in the debug log.
                    oaid = supplier.getOAID();
                    callback.onOaidReady(oaid);

                    StringBuilder builder = new StringBuilder();
                    builder.append("support: ").append(isSupported ? "true" : "false").append("\n");
                    builder.append("limit: ").append(isLimited ? "true" : "false").append("\n");
                    builder.append("OAID: ").append(oaid).append("\n");
                    Debug.d(TAG,"onSupport: ids: \n" + builder);
                    GalvolinController.getInstance().getEventManager().dispatchEvent(new OAIDInitEvent(true));

                }
            };
            initCode = initSdkByReflection(context, isSDKLogOn, iIdentifierListener);
        }

        // Runs after InitSdk returns, using the listener assigned just above.
        handleSdkInitResult(initCode);
    }
}
