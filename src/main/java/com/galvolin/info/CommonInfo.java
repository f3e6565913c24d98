/*
 * Gathers device, app, network and identifier details into public string fields and exposes them
 * as a name-to-value map for reporting. Callers fill the fields through three init methods:
 * normalInfoInit for build, locale, connection, screen and package data;
 * permissionRequiredInfoInit for the persisted id and phone-state identifiers; and
 * sensitiveInfoInit for android_id, the TalkingData id, the asynchronously delivered oaid and SIM
 * operator data. normalInfoInit and permissionRequiredInfoInit set udid first, from
 * SharedPreferences, and the latter may replace it with an id kept in MediaStore or external
 * storage, which also sends an open action. getTotalSystemInfo reads the public String fields by
 * reflection, so adding such a field adds a map entry.
 */
package com.galvolin.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AIDEvent;
import com.galvolin.utils.APMHelper;
import com.galvolin.utils.Debug;
import com.galvolin.utils.NotProguard;
import com.galvolin.utils.OaidUtil;
import com.galvolin.utils.PackConfig;

import app.support.IpValidator;
import app.support.Md5Util;
import app.support.TalkingDataHelper;
import app.support.UuidStorage;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CommonInfo implements NotProguard {

    /**
     * Public and static, so getFields returns it too; getTotalSystemInfo skips it by name so the
     * log tag never appears in the map.
     */
    public static String TAG = "CommonInfo";

    //DeviceInfo
    public String os_name;
    public String os_version;
    public String os_lang;
    public String brand;
    public String manufacturer;
    public String model;
    public String package_name;
    public String sdk_version;
    public String connection_type;
    public String screen_resolution;
    public String app_version;
    public String app_versioncode;

    //SensitiveInfo
    public String android_id;
    /**
     * Start as empty strings, so they read as empty before sensitiveInfoInit or the OAID callback
     * fills them.
     */
    public String tdid = "";
    public String oaid = "";
    public String mobile_operator;
    public String carrier;
    public String country;

    //PermissionInfo
    public String imei = "";
    public String imsi = "";
    public String device_serial;

    /**
     * Current device id: set from SharedPreferences by loadOrGenerateTemporaryUdid, and replaced
     * by loadOrGeneratePersistenceUdid when a different id is found in MediaStore or external
     * storage.
     */
    public String udid;

    /**
     * Becomes true once the id is read from or written to MediaStore or external storage; stays
     * false if storage permissions are denied or the writes fail.
     */
    public boolean isUdidPersistence = false;

    public String mac;
    public String ip;

    /**
     * Below API 23 result stays 0, which equals PERMISSION_GRANTED, so the method returns true
     * there, where storage permission is granted at install time; from API 23 only the write
     * permission is checked.
     */
    public static boolean checkExternalStoragePermission(Context app) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Debug.i("SystemInfo", "是否拥有外部存储卡写入权限: " + result + ", 权限清单: " + android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    public CommonInfo(Context context) {
        super();
        Debug.i("DeviceInfo", "DeviceInfo Construct");
    }

    /**
     * Walks the network interfaces and their addresses in enumeration order and returns the first
     * non-loopback address that IpValidator accepts, so with several addresses the result depends
     * on interface order. Returns UNKNOWN_IP when nothing qualifies or enumeration throws
     * SocketException.
     */
    private String getLocalIpAddress() {
        try {
            for (Iterator<NetworkInterface> iterator =
                 Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                 iterator.hasNext();) {
                NetworkInterface intf = iterator.next();
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()){
                        String ip = inetAddress.getHostAddress();
                        if (IpValidator.isValidIp(ip)) {
                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Debug.w("SystemInfo", "LocalIpAddress error");
            Debug.w("SystemInfo", ex);
        }
        return "UNKNOWN_IP";
    }

    /**
     * Hashes the concatenation of imei, android_id and device_serial with MD5, so the value
     * depends on those fields having been filled first; for example with imei empty, android_id
     * abc and device_serial XYZ the hashed input is abcXYZ.
     */
    protected String generateUDID() {
        String orgin = "";

        orgin += imei;
        orgin += android_id;
        orgin += device_serial;

        Debug.i("SystemInfo", "generateUDID: " );
        Debug.i("SystemInfo", "imei: " + imei );
        Debug.i("SystemInfo", "android_id: " + android_id );
        Debug.i("SystemInfo", "device_serial: " + device_serial );
        Debug.i("SystemInfo", "orign: " + orgin );

        return Md5Util.md5(orgin);
    }

    /**
     * Returns the same full map as getTotalSystemInfo; there is no reduced set.
     */
    public Map<String, String> getSimpleSystemInfo() {
        return getTotalSystemInfo();
    }

    // Collects every public String field except TAG, keyed by field name
    public Map<String, String> getTotalSystemInfo() {
        Map<String, String> result = new HashMap<>();
        try {
            // getFields returns public fields, static ones included; non-String fields such as
            // isUdidPersistence fail the instanceof check, and so do String fields still null,
            // since null is not an instance of any type, so unset fields are left out of the map.
            Field[] fields = this.getClass().getFields();
            for (Field field : fields) {
                Object raw = field.get(this);
                if (!(raw instanceof String)) {
                    continue;
                }
                if (field.getName().equals("TAG")) {
                    continue;
                }
                String value = (String) raw;
                result.put(field.getName(), value == null ? "" : value);
            }
        } catch (Exception ex) {
            Debug.w(TAG, "Make SystemInfoMap Failed.");
            Debug.w(ex);
        }
        return result;
    }

    /**
     * First ensures a SharedPreferences id via loadOrGenerateTemporaryUdid, then on API 23+
     * returns null unless both read and write external storage are granted. On API 29+ it prefers
     * MediaStore, falls back to the external-storage file and then the SharedPreferences id; below
     * 29 it reads the storage file or writes the SharedPreferences id to it. A found id that
     * differs from the SharedPreferences one replaces this.udid and the stored preference.
     */
    public String loadOrGeneratePersistenceUdid(Context context) {
        String udid = null;
        String _udid_rawGenerator = null;

        try {
            _udid_rawGenerator = loadOrGenerateTemporaryUdid(context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isStoragePermissionsGranted = true;
                for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}) {
                    // Stops at the first denied permission; either denial makes the method return
                    // null before any storage access, leaving this.udid as the SharedPreferences
                    // value.
                    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        isStoragePermissionsGranted = false;
                        break;
                    }
                }
                if (!isStoragePermissionsGranted) {
                    Debug.d(TAG,"isStoragePermissionsGranted: False");
                    return null;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //方案一 試圖搭配 mediastore
                udid = UuidStorage.readFromMediaStore(context);

                //mediastore 無資料
                if (udid == null) {
                    //方案二 storage 直接讀取方案
                    udid = UuidStorage.readFromExternalStorage();
                    // Whatever the file held, or else the SharedPreferences id, is then copied
                    // into MediaStore so a later run finds it there first.
                    if (udid == null)
                        udid = _udid_rawGenerator;

                    if (UuidStorage.writeToMediaStore(context, udid)) {
                        isUdidPersistence = true;
                        Debug.d(TAG, "udid 持久化至 MediaStore： " + this.udid);
                    }
                } else {
                    isUdidPersistence = true;
                    Debug.d(TAG, "udid 从 MediaStore 获取： " + this.udid);
                }
            } else {
                udid = UuidStorage.readFromExternalStorage();
                if (udid != null){
                    isUdidPersistence = true;
                    Debug.d(TAG, "udid 从 Storage 中获取： " + this.udid);
                } else {
                    try {
                        // The SharedPreferences id becomes the result whether or not the write
                        // succeeds; only isUdidPersistence records success. An exception here
                        // returns that id directly, skipping the replacement step below.
                        if (UuidStorage.writeToExternalStorage(_udid_rawGenerator)){
                            isUdidPersistence = true;
                            Debug.d(TAG, "udid 持久化至 Storage： " + this.udid);
                        }

                        udid = _udid_rawGenerator;
                    } catch (Exception ex) {
                        Debug.w(TAG, "loadOrGeneratePersistenceUdid 逻辑异常");
                        Debug.w(TAG, ex);
                        return _udid_rawGenerator;
                    }
                }
            }

            //mediastore 或 storage 有資料 顯示需替換 sharedPreference 值
            if (!udid.equals(_udid_rawGenerator)) {

                // Ids longer than 36 characters are cut to their first 36 for this.udid and
                // SharedPreferences, e.g. a 40-character value keeps characters 0 to 35; the
                // method still returns the untrimmed value.
                if (udid.length() > 36){
                    Debug.e("CommonInfo", "_historyUdid 异常");
                    Debug.d("CommonInfo", " _historyUdid.substring(0,36)： " + udid.substring(0, 36));
                    this.udid = udid.substring(0, 36);
                    UuidStorage.writeToSharedPreferences(context, this.udid);

                } else {
                    this.udid = udid;
                    UuidStorage.writeToSharedPreferences(context, udid);
                    Debug.d(TAG, "历史(持久化) udid 替换临时 udid");
                    Debug.d(TAG, udid + " => " + _udid_rawGenerator);
                }

                // Runs only when the id changed, after this.udid and SharedPreferences already
                // hold the new value.
                GalvolinController.getInstance().sendOpenAction();
            }
            Debug.d(TAG, "udid is: " + this.udid);
            Debug.d(TAG, "udid is persistence: " + isUdidPersistence);

        } catch (Exception ex) {
            Debug.w(TAG, "loadOrGeneratePersistenceUdid 逻辑异常");
            Debug.w(TAG, ex);
        }

        return udid;
    }

    /**
     * Reads the id from SharedPreferences, creating and storing a new one from
     * UuidStorage.generateUuid on first use, then sets this.udid; on an exception it returns the
     * value obtained so far and leaves this.udid unchanged.
     */
    public String loadOrGenerateTemporaryUdid(Context context) {
        String udid = null;
        try {
            udid = UuidStorage.readFromSharedPreferences(context);
            if (udid == null) {
                udid = UuidStorage.generateUuid();
                UuidStorage.writeToSharedPreferences(context, udid);
            }

            this.udid = udid;
            Debug.d(TAG, "udid generator: " + this.udid);
            Debug.d(TAG, "udid is persistence: " + isUdidPersistence);
        } catch (Exception ex) {
            Debug.w(TAG, ex);
        }
        return udid;
    }

    /**
     * Fills fields that need no runtime permission. The connection, screen and app-version blocks
     * each catch their own failure, so one failing leaves only its fields unset and the later
     * blocks still run.
     */
    @SuppressLint("HardwareIds")
    public void normalInfoInit(Context context) {
        Debug.i(TAG, "SystemInfo normalInfoInit");

        loadOrGenerateTemporaryUdid(context);

        //read system
        this.os_name = "Android";
        this.os_version = Build.VERSION.RELEASE;
        this.os_lang = Locale.getDefault().getLanguage();
        this.brand = Build.BRAND;
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.package_name = context.getPackageName();
        // A fixed string, not the platform API level; os_version carries the Android release.
        this.sdk_version = "3.6.1.0";

        Debug.d(TAG, "os_name: " + this.os_name);
        Debug.d(TAG, "os_version: " + this.os_version);
        Debug.d(TAG, "os_lang: " + this.os_lang);
        Debug.d(TAG, "brand: " + this.brand);
        Debug.d(TAG, "manufacturer: " + this.manufacturer);
        Debug.d(TAG, "model: " + this.model);
        Debug.d(TAG, "package_name: " + this.package_name);
        Debug.d(TAG, "sdk_version: " + this.sdk_version);

        //connection
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // With no active network the value is NO_NETWORK; otherwise it is the type name the
            // platform reports, such as WIFI or MOBILE.
            this.connection_type = networkInfo == null ? "NO_NETWORK" : networkInfo.getTypeName();
            Debug.d(TAG, "connection_type: " + this.connection_type);
        } catch (NullPointerException ex) {
            Debug.w(TAG, "NetworkInfo NullPointerException ");
        }

        //screen dimension
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Order is height, width, density dpi, e.g. 2340x1080x440 for a portrait screen of
            // 1080 by 2340 pixels at 440 dpi; the pixel sizes follow the current orientation, so
            // the first two swap in landscape.
            screen_resolution = metrics.heightPixels + "x" + metrics.widthPixels + "x" + metrics.densityDpi;
            Debug.d(TAG, "screen_resolution: " + this.screen_resolution);
            Debug.d(TAG, "density: " + metrics.density);
        } catch (NullPointerException ex) {
            Debug.w(TAG, "WindowManager NullPointerException");
        }

        //app version
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.app_version = packInfo.versionName;
            this.app_versioncode = packInfo.versionCode + "";
            Debug.d(TAG, "app_version: " + this.app_version);
            Debug.d(TAG, "app_versioncode: " + this.app_versioncode);
        } catch (PackageManager.NameNotFoundException ex) {
            Debug.w(TAG, "packName NameNotFoundException");
        } catch (Exception ex) {
            Debug.w(TAG, ex);
        }
    }

    /**
     * Refreshes udid from the persistent stores first, then reads IMEI, IMSI and the hardware
     * serial only if READ_PHONE_STATE is granted; otherwise those keep their prior values. Any
     * exception in the telephony block is caught and logged, leaving later assignments undone,
     * e.g. imsi and device_serial stay unchanged if getDeviceId throws.
     */
    @SuppressLint("HardwareIds")
    public void permissionRequiredInfoInit(Context context) {
        Debug.i(TAG, "SystemInfo permissionRequiredInfoInit");

        //重疊狀況需要透過 storage & mediastore 進行資料讀取
        loadOrGeneratePersistenceUdid(context);

        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();

                // Build.getSerial is used from API 26 and is called only under the
                // READ_PHONE_STATE check above; older levels read the static Build.SERIAL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.device_serial = Build.getSerial();
                } else {
                    this.device_serial = Build.SERIAL;
                }
            }

            Debug.d(TAG, "imei: " + imei);
            Debug.d(TAG, "imsi: " + imsi);
            Debug.d(TAG, "device_serial: " + device_serial);

        } catch (Exception ex) {
            Debug.w(TAG, "get imei and device_serial Exception!");
        }
    }

    /**
     * Initialises APM when PackConfig.apmConfig is 1, and initialises TalkingData before
     * requesting its device id, then announces android_id and tdid together through an AIDEvent.
     * oaid is filled later by the OaidUtil callback, so it may still be empty right after this
     * method returns; operator fields are read last.
     */
    @SuppressLint("HardwareIds")
    public void sensitiveInfoInit(Context context) {
        Debug.i(TAG, "SystemInfo sensitiveInfoInit");

        if (PackConfig.apmConfig == 1) {
            APMHelper.getInstance().init(context);
            Debug.d("APMHelper.init");
        }

        TalkingDataHelper.initTalkingData(context);
        this.android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Debug.d(TAG, "android_id: " + this.android_id);

        tdid = TalkingDataHelper.getDeviceId(context);
        Debug.d(TAG, "td_id: " + tdid);

        // Dispatched before the OAID callback has run, so the event carries only android_id and
        // tdid.
        GalvolinController.getInstance().getEventManager().dispatchEvent(new AIDEvent(android_id, tdid));

        OaidUtil.getInstance().init(context, new OaidUtil.OaidCallback() {
            @Override
            public void onOaidReady(String oaid) {
                Debug.i(TAG, "onOAIDValid OAID : " + oaid);
                // Readers see the empty default until this callback runs.
                CommonInfo.this.oaid = oaid;
            }
        });

        //mobile operator
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.mobile_operator = telManager.getSimOperatorName();
            this.carrier = telManager.getNetworkOperatorName();
            // mobile_operator and country come from the SIM card and carrier from the registered
            // network, so they can differ, for example when roaming.
            this.country = telManager.getSimCountryIso();

            Debug.d(TAG, "mobile_operator: " + this.mobile_operator);
            Debug.d(TAG, "carrier: " + this.carrier);
            Debug.d(TAG, "country: " + this.country);

        } catch (NullPointerException ex) {
            Debug.w(TAG, "TelephonyManager NullPointerException");
        }


    }
}
