/*
 * Gathers device, network, package and signing details for the app, caches several identifiers in
 * preferences, and produces digests and formatted strings. getUniqueDeviceId looks for an id in a
 * fixed order: a stored id, then the first saved DeviceInfo2 record. Only if both are empty does
 * it hash together the results of getImei, getReflectedTelephonyId, getMacAddress and
 * DeviceSettings.getDeviceId through hashString. The identifier getters getImei,
 * getReflectedTelephonyId, getSystemSettingId and getMacAddresses each read a PrefsHelper cache
 * first, skip the system query when PrefsHelper.checkExpired returns false, and write back only
 * non-empty results. loadDexClassLoader checks a copied asset with verifyFile, which compares
 * fileDigest against a configured value, recopies it on mismatch and builds a DexClassLoader only
 * from a file that passes.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.utils.ToastUtil;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import notch.rom.SystemProps;

import org.json.JSONObject;

public class DeviceInfo3 {
    /**
     * Holds the last getLocalIpAddress result for the life of the process: null means no lookup
     * yet, and an empty string means the lookup found nothing or failed. Once set it is returned
     * unchanged, so a later network change is not picked up. A failed first call returns null,
     * while later calls return the cached empty string.
     */
    private static String cachedIp;

    /**
     * Returns the stored MAC text when present. Otherwise it picks one entry from getMacAddresses,
     * trying two decoded interface names in turn and then whichever key the JSON object yields
     * first. The chosen value is not written back here, so the next call repeats the fallback
     * unless getMacAddresses serves it from its own cache.
     */
    public static String getMacAddress(Context context) {
        // The stored value is read under a decoded key with an empty default; an empty result
        // triggers the fallback below.
        String mac= PrefsHelper2.getString2(context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(mac)) {

            JSONObject macMap = getMacAddresses(context);
            // With an empty map, mac keeps the value read from preferences.
            if (macMap.length() > 0) {
                // optString yields an empty string for a missing key, so each isEmpty check moves
                // on to the next choice.
                mac = macMap.optString(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                if (mac.isEmpty())
                    mac = macMap.optString(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                if (mac.isEmpty())
                    // 否则取第一个接口的MAC
                    mac = macMap.optString(macMap.keys().next());
            }
        }
        return mac;
    }


    /**
     * Resolves the APK file by reflectively calling a static method, named by decoded strings,
     * that takes a Context. Its sourceDir is used when the result is a PackageInfo and that path
     * is an existing regular file. Any other outcome falls back to getPackageCodePath of the
     * application context.
     */
    public static File getApkFile(Context context){
        Context applicationContext = context.getApplicationContext();
        File apkFile = null;
        // Only the four reflective exceptions below are caught; a runtime exception raised outside
        // the invoked method propagates to the caller instead of reaching the fallback.
        try {
            Class<?> clazz=Class.forName(
                    NativeBridge.decrypt(new byte[]{}, new byte[]{}));
            Method method=clazz.getMethod(
                    NativeBridge.decrypt(new byte[]{}, new byte[]{}),
                    Context.class
            );
            // A null receiver is passed because the target is invoked as a static method; an
            // exception thrown inside it arrives wrapped as InvocationTargetException.
            Object result = method.invoke(null, applicationContext);
            // A null or non-PackageInfo result leaves apkFile null and leads to the fallback.
            if (result instanceof PackageInfo) {
                PackageInfo pi = (PackageInfo) result;
                File sourceFile=new File(pi.applicationInfo.sourceDir);
                if (sourceFile.isFile()) {
                    apkFile = sourceFile;
                } else {
                    apkFile = null;
                }
            }
        } catch (NoSuchMethodException e) {
            apkFile = null;
        } catch (ClassNotFoundException e) {
            apkFile = null;
        } catch (InvocationTargetException e) {
            apkFile = null;
        } catch (IllegalAccessException e) {
            apkFile = null;
        }

        File file=apkFile;
        // The fallback always builds a File, so the method never returns null.
        if (file == null) {
            file = new File(applicationContext.getPackageCodePath());
        }

        return file;
    }

    /**
     * 获取本机 IPv4 地址，结果会被缓存
     */
    public static String getLocalIpAddress(Context context) {
        // A cached value, including an empty string left by an earlier failure, is returned
        // without touching the network.
        if (cachedIp != null) {
            return cachedIp;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            // The service name is decoded at run time; a failed lookup or cast throws into the
            // catch below, which leads to caching an empty string.
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(
                    NativeBridge.decrypt(new byte[]{}, new byte[]{}));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Without an active connected network nothing is looked up, and execution falls
            // through to cache an empty string and return null.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                // 无网络连接，不获取 IP
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // On a mobile network the first non-loopback IPv4 address found over all
                // interfaces, in enumeration order, is taken; it need not belong to the mobile
                // interface.
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface intf = interfaces.nextElement();
                    Enumeration<InetAddress> inetAddrs = intf.getInetAddresses();
                    while (inetAddrs.hasMoreElements()) {
                        InetAddress inetAddr = inetAddrs.nextElement();
                        if (!inetAddr.isLoopbackAddress() && inetAddr instanceof Inet4Address) {
                            String result = inetAddr.getHostAddress();

                            // A null host address is cached as an empty string, while null itself
                            // is returned to this caller.
                            cachedIp = (result == null) ? "" : result;
                            return result;
                        }
                    }
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // On Wi-Fi the address comes from WifiInfo as an int whose lowest byte holds the
                // first octet, and ipv4ToString converts it to text.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                        NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // An int of 0 converts to four zero octets, and that text is cached like any other
                // result.
                int ip = wifiInfo.getIpAddress();
                String result = ipv4ToString(ip);
                cachedIp = result;
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Other network types, the no-network case and every caught exception end here.
        cachedIp = "";
        return null;
    }

    /**
     * Reads this package's version code, returning 0 if the lookup throws.
     */
    public static long getVersionCode(Context context) {
        long version = 0L;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo  packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            int sdk = Build.VERSION.SDK_INT;
            // From Android P the long code is used, which also carries versionCodeMajor in its
            // upper 32 bits; older releases only have the int versionCode.
            if (sdk >= Build.VERSION_CODES.P) {
                version = packageInfo.getLongVersionCode();
            } else {
                version = packageInfo.versionCode;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return version;
    }


    /**
     * Builds a device id in priority order: the stored id, then the first record from
     * DeviceInfoStore, and only then a digest of the collected identifiers. A freshly computed id
     * is persisted only while GameCore.sdkCommonParams is non-null. Until then each call
     * recomputes it, and the random branch yields a different id on every call.
     */
    public static String getUniqueDeviceId(Context context) {
        // The id stored under a decoded key wins and skips every other source.
        String id = PrefsHelper2.getString2(context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(id)){
            return id;
        }
        List<DeviceInfo2> devices = DeviceInfoStore.loadDevices(context);
        // A null or empty device list leaves id as the preference value, so the check below falls
        // through to computing a new one.
        if (devices != null && devices.size() != 0) {
            id = devices.get(0).getDev();
        }
        if (!TextUtils.isEmpty(id)){

            // An id recovered from the store is copied back to preferences so the next call
            // returns at the first check.
            PrefsHelper2.putString(context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), id);
            return id;
        }
        // The same decoded suffix ends both concatenations below.
        String DEFAULT_DEVICE_SUFFIX =NativeBridge.decrypt(new byte[]{}, new byte[]{});

        // Each getter may consult its own cache. getReflectedTelephonyId returns an empty string
        // on the call that first fetches its value, so aux can differ between the first call and
        // later ones.
        String imei = getImei(context);
        String aux = getReflectedTelephonyId(context);
        String mac = getMacAddress(context);
        String settingsAndroidId = DeviceSettings.getDeviceId(context);

        String deviceId;

        String concatenatedId;
        // A random UUID is used only when every source is unusable: no settings id, no IMEI, no
        // auxiliary id, and a MAC that is empty or equals one of two decoded placeholder values.
        if (TextUtils.isEmpty(settingsAndroidId) && (TextUtils.isEmpty(mac)
                || NativeBridge.decrypt(new byte[]{}, new byte[]{}).equals(mac)
                || NativeBridge.decrypt(new byte[]{}, new byte[]{}).equals(mac)) && TextUtils.isEmpty(imei) && TextUtils.isEmpty(aux)) {

            concatenatedId = UUID.randomUUID().toString() + DEFAULT_DEVICE_SUFFIX;
        } else {
            
            // The parts are joined with no separator, so for example "12" followed by "" and "1"
            // followed by "2" give the same text. A null part is appended as the word null by
            // string concatenation.
            concatenatedId = imei + aux + mac + settingsAndroidId +
                    DEFAULT_DEVICE_SUFFIX;
        }


        // If hashString fails it returns an empty string, and that becomes the device id.
        deviceId = hashString(concatenatedId).toLowerCase();


        if (GameCore.sdkCommonParams != null) {

            // The preference entry and the DeviceInfo2 record, with its IMEI, are saved together
            // so both stored sources agree on later calls.
            PrefsHelper2.putString(context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), deviceId);
            DeviceInfo2 device = new DeviceInfo2();
            device.setDev(deviceId);
            device.setDevImei(imei);
            DeviceInfoStore.saveDevice(context, device);
        }

        return deviceId;
    }


    /**
     * 获取启动入口 Activity
     *
     * @param context 上下文
     */
    @Nullable
    public static ActivityInfo findLauncherActivity(Context context) {
        // Builds an intent from a decoded action and a decoded category and queries matching
        // activities with no flags. It returns the first match that belongs to this app, or null
        // when none does.
        String action=
                NativeBridge.decrypt(new byte[]{}, new byte[]{});
        Intent intent=new Intent(
                action
        );
        String category=NativeBridge.decrypt(new byte[]{},
                new byte[]{}
        );
        intent.addCategory(
                category
        );
        PackageManager pm=context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        ActivityInfo launcherInfo=null;
        for (ResolveInfo info : resolveInfos) {
            String packageName=context.getPackageName();
            // Matches from other packages are skipped, so another app's activity is never
            // returned.
            if (!info.activityInfo.packageName.equals(packageName)) {
                continue;
            }

            launcherInfo=info.activityInfo;
            break;
        }
        return launcherInfo;
    }

    /**
     * 通过反射调用 TelephonyManager 的方法获取设备标识并写入缓存
     *
     * @param context 上下文
     * @return 已缓存的标识；首次获取时返回空串
     */
    public static String getReflectedTelephonyId(Context context) {
        // Serves the identifier from PrefsHelper when it is cached. Otherwise, if checkExpired
        // allows, it fetches the value by reflection and stores it without returning it.
        synchronized (NativeBridge.decrypt(
                new byte[]{}, new byte[]{}
        )) {
            String cached = PrefsHelper.getPrefEntry(context);
            // With an empty cache and checkExpired returning false, control skips to the end and
            // returns the empty cached value.
            if (TextUtils.isEmpty(cached) && PrefsHelper.checkExpired(context,
                    NativeBridge.decrypt(
                            new byte[]{}, new byte[]{}
                    ))) {
                try {
                    int sdk = Build.VERSION.SDK_INT;
                    // The fetch runs only below API 29, and from API 23 only when the decoded
                    // permission is granted; below 23 no runtime check is made.
                    if (sdk < 29 && (sdk < 23 ||
                            context.checkSelfPermission(NativeBridge.decrypt(
                                    new byte[]{}, new byte[]{}
                            )) == PackageManager.PERMISSION_GRANTED)) {
                        Context applicationContext =
                                context.getApplicationContext();
                        Object service = applicationContext.getSystemService(
                                NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                        TelephonyManager telephonyManager = (TelephonyManager) service;
                        Class<? extends TelephonyManager> clazz =
                                telephonyManager.getClass();
                        // getDeclaredMethod looks only at methods declared on the manager's
                        // runtime class, not inherited ones; a failed lookup throws and is
                        // absorbed by the catch.
                        Method method = clazz.getDeclaredMethod(NativeBridge.decrypt(
                                new byte[]{}, new byte[]{}
                        ), int.class);
                        // The method is invoked with the int argument 1; a null result makes
                        // toString throw, which the catch also absorbs.
                        String id =
                                method.invoke(telephonyManager, 1).toString();
                        if (!TextUtils.isEmpty(id)) {

                            // Only a non-empty id is cached, so an empty result leads to another
                            // attempt the next time checkExpired allows it.
                            PrefsHelper.setPrefEntry(context, id);
                        }
                    }
                } catch (Exception ex) {
                    // 获取失败时忽略
                }
                // 此处始终返回空串，获取到的值只写入缓存
                return "";
            }
            // A non-empty cached value is returned directly on every later call.
            return cached;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            Object service = applicationContext.getSystemService(
                    NativeBridge.decrypt(new byte[]{}, new byte[]{}));
            TelephonyManager telephonyManager = (TelephonyManager) service;

            String id = telephonyManager.getLine1Number();
            return id;

        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 生成随机数字串
     *
     * @param count 随机数字个数
     * @return 生成的随机数字串
     */
    public static String randomDigits(int count) {
        // nextInt(9) yields 0 to 8, so each of the count characters is one of those digits; a
        // count of zero or less returns an empty string.
        Random rand = new SecureRandom();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int num = rand.nextInt(9);
            ids.append(num);
        }
        return ids.toString();
    }


    public static String getAppName(Context context) {
        // Any Throwable from the label lookup becomes an empty string.
        try {
            PackageManager pm = context.getPackageManager();  // 获得PackageManager对象
            ApplicationInfo info = context.getApplicationInfo();  // 得到应用信息
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Throwable ex) {
            return "";
        }
    }

    /**
     * Returns null when the asset cannot be opened. If reading fails after the Properties object
     * is created, that partly filled object is returned instead of null.
     */
    public static Properties loadAssetProperties(Context context, String name) {
        InputStream input;
        Properties properties = null;
        try {
            AssetManager assets = context.getResources().getAssets();
            input = assets.open(name);
            properties = new Properties();
            // Wrapping the stream in a UTF-8 reader makes Properties.load use that charset instead
            // of the ISO-8859-1 that its InputStream overload assumes.
            properties.load(new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)));
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * Takes the short standard-time name of the default zone in the default locale. One decoded
     * name is swapped for a decoded replacement, and any other name is returned as is.
     */
    public static String getTimeZoneName() {
        TimeZone timeZone = TimeZone.getDefault();
        String displayName = timeZone.getDisplayName(false, TimeZone.SHORT);
        if (displayName.contentEquals(NativeBridge.decrypt(new byte[]{}, new byte[]{}))) {
            return NativeBridge.decrypt(new byte[]{}, new byte[]{});
        }
        return displayName;
    }

    /**
     * Turns an int whose lowest byte is the first octet into four octets joined by decoded
     * separators. For example, 0x0501A8C0 gives 192, 168, 1 and 5 in that order. The last shift is
     * arithmetic, but masking with 0xFF keeps the top octet in 0 to 255 even for negative ints.
     */
    public static String ipv4ToString(int ip) {
        return (ip & 0xFF) + NativeBridge.decrypt(new byte[]{}, new byte[]{}) +
                ((ip >> 8) & 0xFF) + NativeBridge.decrypt(new byte[]{}, new byte[]{}) +
                ((ip >> 16) & 0xFF) + NativeBridge.decrypt(new byte[]{}, new byte[]{}) +
                (ip >> 24 & 0xFF);
    }

    /**
     * 读取 Settings.System 中的配置值并缓存
     *
     * @param context 上下文
     * @return 读取到的值
     */
    public static String getSystemSettingId(Context context) {

            // Follows the same cache-then-fetch scheme as the other identifier getters, but here a
            // freshly read value is returned at once.
            synchronized (NativeBridge.decrypt(
                    new byte[]{},
                    new byte[]{}
            )) {
                String cached = PrefsHelper.getPrefItem(context);
                if (TextUtils.isEmpty(cached)) {
                    if (!PrefsHelper.checkExpired(context,
                            NativeBridge.decrypt(
                                    new byte[]{},
                                    new byte[]{}
                            ))) {
                        // An empty cache with checkExpired returning false returns the empty
                        // cached value without reading settings.
                        return cached;
                    }
                    try {

                        ContentResolver resolver = context.getContentResolver();
                        String key=NativeBridge.decrypt(
                                new byte[]{},
                                new byte[]{}
                        );
                        // Settings.System.getString returns null for a missing key; a null or
                        // empty value gives an empty string and nothing is cached.
                        String id = Settings.System.getString(
                                resolver, key);

                        if (TextUtils.isEmpty(id)) {
                            return "";
                        }

                        // A non-empty value is cached so later calls return it at the first check.
                        PrefsHelper.setPrefItem(context, id);
                        return id;
                    } catch (Exception ex) {
                        // 读取失败时返回空串
                    }
                    return "";
                }
                return cached;
            }

    }

    /**
     * 按距今的时间间隔格式化时间
     *
     * @param context 上下文
     * @param ms      过去时间点
     * @return 格式化后的时间
     */
    public static String formatElapsedTime(Context context, long ms) {
        // The interval constants are in seconds, matching elapsedTime below.
        final int ONE_MINUTE = 60;
        final int ONE_HOUR = 3600;
        final int HALF_DAY = 3600 * 12;
        final int ONE_DAY = 3600 * 24;
        final int ONE_WEEK = 3600 * 24 * 7;
        final int ONE_MONTH = 3600 * 24 * 30;
        final int ONE_YEAR = 3600 * 24 * 365;
        final int ONE_THOUSAND = 1000;

        // A timestamp of 0 gets its own decoded resource string instead of an interval.
        if (ms == 0) {
            return ResourceUtils.getString3(context, NativeBridge.decrypt(
                    new byte[]{},
                    new byte[]{}
            ));
        }

        final String format = ResourceUtils.getString3(context, NativeBridge.decrypt(
                new byte[]{},
                new byte[]{}
        ));
        // The difference is truncated to whole seconds; a timestamp in the future gives a negative
        // value and lands in the first branch.
        long elapsedTime = (System.currentTimeMillis() - ms) / ONE_THOUSAND;
        if (elapsedTime < ONE_MINUTE) {
            return String.format(format);
        } else if (elapsedTime < ONE_HOUR) {
            // Minutes: 150 seconds gives 150 / 60 = 2, followed by a decoded unit suffix.
            return String.format(format, String.valueOf(elapsedTime / ONE_MINUTE) +
                    NativeBridge.decrypt(
                            new byte[]{},
                            new byte[]{}
                    ));
        } else if (elapsedTime < HALF_DAY) {
            // Hours below half a day: 7200 seconds gives 7200 / 60 / 60 = 2, so this branch yields
            // 1 to 11 before the suffix.
            return String.format(format, String.valueOf(elapsedTime / ONE_MINUTE / ONE_MINUTE) +
                    NativeBridge.decrypt(
                            new byte[]{},
                            new byte[]{}
                    ));
        } else if (elapsedTime < ONE_DAY) {
            // From half a day up to a full day, and in every later branch except the day branch,
            // the format is used without arguments.
            return String.format(format);
        } else if (elapsedTime < ONE_WEEK) {
            String suffix = NativeBridge.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
            // Days below a week: 200000 seconds is 200000 / 60 / 60 = 55 hours, and 55 / (86400 /
            // 3600) = 55 / 24 = 2 days.
            return String.format(format, String.valueOf(elapsedTime / ONE_MINUTE / ONE_MINUTE /
                    (ONE_DAY / ONE_HOUR)) + suffix);
        } else if (elapsedTime < ONE_MONTH) {
            return String.format(format);
        } else if (elapsedTime < ONE_YEAR) {
            return String.format(format);
        } else {
            return String.format(format);
        }
    }

    /**
     * 获取签名摘要
     *
     * @param context       上下文
     * @param algorithmName 算法名称，如：MD5, SHA1, SHA256
     * @return 摘要字符串
     */
    public static String getSignatureDigest(Context context, String algorithmName) {
        // Hashes the first signing certificate of this package with the named MessageDigest
        // algorithm and returns uppercase hex. Any failure, such as an unknown algorithm name or a
        // missing signer, returns an empty string.
        String result;
        try {
            PackageManager pm=
                    context.getPackageManager();
            String packageName=context.getPackageName();
            PackageInfo packageInfo1;
            // From Android P signing info is requested with GET_SIGNING_CERTIFICATES and older
            // releases use GET_SIGNATURES; the reads below must use the field that matches the
            // flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                packageInfo1=pm
                        .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            } else {

                packageInfo1=
                        pm
                                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            }


            Signature signature;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Only index 0 is used, so any further signers are ignored.
                signature = packageInfo1.signingInfo.getApkContentsSigners()[0];
            } else {
                signature = packageInfo1.signatures[0];
            }


            byte[] bytes = signature.toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance(algorithmName);
            bytes = messageDigest.digest(bytes);
            StringBuilder builder=new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF turns a signed byte into 0 to 255. A value below 0x10 gives
                // one hex character, e.g. 0x0A gives A, so the decoded prefix is appended before
                // it.
                String hex=Integer.toHexString(b & 0xFF).toUpperCase();
                if (hex.length() == 1) {
                    builder.append(
                            NativeBridge.decrypt(
                                    new byte[]{},
                                    new byte[]{}
                            ));
                }
                builder.append(hex);
            }
            result = builder.toString();
        } catch (Throwable ex) {
            ex.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 生成指定文件的摘要
     *
     * @param file 指定文件
     * @return 小写十六进制摘要值（生成失败返回null）
     */
    @Nullable
    public static String fileDigest(File file) {
        // Returns null for anything that is not a regular file, such as a missing path or a
        // directory, and for any read or digest failure.
        String value = null;
        if (!file.isFile()){
            return null;
        }
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            in = new FileInputStream(file);
            // The algorithm name is decoded at run time, and the file is fed to it in 1024-byte
            // chunks.
            MessageDigest digest = MessageDigest.getInstance(NativeBridge.decrypt(
                    new byte[]{},
                    new byte[]{}
            ));
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Setting in to null after closing keeps the finally block from closing it again.
            in.close();
            in = null;
            // Signum 1 reads the digest as a positive number, but toString(16) drops leading zero
            // nibbles; a digest starting with byte 0x00, for example, loses two characters.
            BigInteger bi = new BigInteger(1, digest.digest());
            StringBuilder builder=new StringBuilder(bi.toString(16));
            // The decoded prefix is inserted at the front until the text reaches at least 32
            // characters.
            while (builder.length() < 32) {
                builder.insert(0, NativeBridge.decrypt(
                        new byte[]{},
                        new byte[]{}
                ));
            }
            value = builder.toString().toLowerCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable ex) {
                // 关闭失败时忽略
            }
        }
        return value;
    }

    /**
     * 生成字符串摘要（小写十六进制）
     *
     * @param text 要生成摘要的文本
     * @return 为 text 生成的摘要值
     */
    public static String hashString(String text) {
        // Null or empty text returns an empty string without hashing.
        if (!TextUtils.isEmpty(text)) {
            try {
                MessageDigest md = MessageDigest.getInstance(
                        NativeBridge.decrypt(
                                new byte[]{},
                                new byte[]{}
                        ));
                // The text is encoded as UTF-8 before hashing, so the digest does not depend on
                // the platform charset.
                byte[] result = md.digest(text.getBytes(StandardCharsets.UTF_8));
                StringBuilder builder=new StringBuilder(result.length * 2);
                for (byte b : result) {
                    int value=b & 0xff;
                    // A value below 0x10 gives a single hex digit, e.g. 0x0b gives b, so the
                    // decoded prefix is added first; Integer.toHexString already yields lowercase.
                    if (value < 0x10) {
                        builder.append(NativeBridge.decrypt(
                                new byte[]{},
                                new byte[]{}
                        ));
                    }
                    builder.append(Integer.toHexString(value));
                }
                return builder.toString();
            } catch (Exception ex) {
                // 摘要失败时返回空串
            }
        }
        return "";
    }

    /**
     * Formats each byte with a decoded pattern, appends the parts in order, then drops the last
     * character of the whole string; an empty array gives an empty string.
     */
    public static String macToString(byte[] macBytes) {
        StringBuilder macStr = new StringBuilder();
        for (byte b : macBytes) {
            String format=NativeBridge.decrypt(
                    new byte[]{},
                    new byte[]{}
            );
            // Each byte is passed to String.format boxed as a Byte.
            String part=String.format(
                    format, b
            );
            macStr.append(part);
        }
        if (macStr.length() > 0) {
            macStr.deleteCharAt(macStr.length() - 1);
        }
        return macStr.toString();
    }

    /**
     * Returns true only when the file's digest exists, is non-empty and matches, ignoring case,
     * the property read from ConfigLoader under a decoded key. A missing property or an unreadable
     * file gives false.
     */
    private static boolean verifyFile(Context context, File file) {
        String digest = fileDigest(file);
        return digest != null && !digest.isEmpty() &&
                digest.equalsIgnoreCase(ConfigLoader.loadProperties(context).getProperty(
                        NativeBridge.decrypt(
                                new byte[]{},
                                new byte[]{}
                        )));
    }

    /**
     * 复制文本到系统剪贴板
     *
     * @param context        上下文
     * @param text           要复制的文本
     * @param completedToast 剪贴板复制成功后的提示
     * @return true: 复制成功
     */
    public static boolean copyToClipboard(Context context, String text,
                                          String completedToast) {
        // Null or empty text returns false without touching the clipboard or showing a toast.
        if (text == null || "".equals(text)) {
            return false;
        }

        try {

            Context applicationContext = context.getApplicationContext();
            ClipboardManager clipboardManager = (ClipboardManager) applicationContext.getSystemService(
                    NativeBridge.decrypt(new byte[]{}, new byte[]{}));

            // A null manager skips the copy, yet the toast is still shown and true is returned.
            if (clipboardManager != null) {
                ClipData clip = ClipData.newPlainText((CharSequence) null, text);
                clipboardManager.setPrimaryClip(clip);

                // After the clip is set, its first item is read back; any exception while doing so
                // lands in the catch, which returns false and shows no toast.
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData clipData1 = clipboardManager.getPrimaryClip();
                    ClipData.Item item1 = clipData1.getItemAt(0);

                    item1.getText();
                }
            }

            ToastUtil.toast(context, completedToast);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
    }

    /**
     * 获取设备的所有接口的MAC地址
     *
     * @return 包含所有接口的MAC地址的Map
     */
    public static JSONObject getMacAddresses(Context context) {
        // Returns the cached JSON of interface names to MAC text when it is non-empty. Otherwise,
        // if checkExpired allows, it scans every network interface and caches what it finds.
        synchronized (NativeBridge.decrypt(
                new byte[]{}, new byte[]{}
        )) {
            JSONObject macMap = PrefsHelper.getConfigJson(context);
            if (macMap.length() != 0){
                return macMap;
            }
            // An empty cache with checkExpired returning false returns the empty object without
            // scanning.
            if (!PrefsHelper.checkExpired(context,
                    NativeBridge.decrypt(
                            new byte[]{},
                            new byte[]{}
                    ))) {
                return macMap;
            }
            try {
                Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
                while (all.hasMoreElements()) {
                    // The inner try makes a failing interface skip only its own entry; the outer
                    // catch covers failure to enumerate at all, which leaves the map empty.
                    try {
                        NetworkInterface networkInterface = all.nextElement();
                        // An interface without a hardware address returns null here and is
                        // skipped.
                        byte[] mac = networkInterface.getHardwareAddress();
                        if (mac != null) {
                            String macString = macToString(mac);
                            String defaultMac =NativeBridge.decrypt(
                                    new byte[]{},
                                    new byte[]{}
                            );
                            // Empty text and one decoded default value are excluded; a later
                            // interface with the same name would overwrite the earlier entry.
                            if (!TextUtils.isEmpty(macString) && !defaultMac.equals(macString)) {

                                macMap.put(networkInterface.getName(), macString);
                            }
                        }
                    } catch (Exception ex) {
                        // 单个接口读取失败时跳过
                    }
                }
            } catch (SocketException ex) {
                // 无法枚举网络接口
            }
            // Only a non-empty map is cached, so a scan that finds nothing runs again the next
            // time checkExpired allows.
            if (macMap.length() > 0) {
                PrefsHelper.setPrefJson(context, macMap);
            }


            return macMap;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Returns the cached id or, when the cache is empty and checkExpired allows, reads it from
        // TelephonyManager and caches any non-empty value.
        synchronized (NativeBridge.decrypt(
                new byte[]{}, new byte[]{}
        )) {
            String cached = PrefsHelper.getPrefAux(context);
            if (!TextUtils.isEmpty(cached)) return cached;

            if (!PrefsHelper.checkExpired(context,
                    NativeBridge.decrypt(
                            new byte[]{},
                            new byte[]{}
                    ))) {
                return cached;
            }

            String id = "";
            try {
                // From Android Q an empty string is returned without querying and nothing is
                // cached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    return "";
                } else {
                    // From M up to P the decoded permission must be granted; below M no runtime
                    // check is made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (context.checkSelfPermission(
                                NativeBridge.decrypt(
                                        new byte[]{},
                                        new byte[]{}
                                )) != PackageManager.PERMISSION_GRANTED) {
                            return "";
                        }
                    }
                    Context applicationContext = context.getApplicationContext();
                    Object service = applicationContext.getSystemService(
                            NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                    TelephonyManager telephonyManager = (TelephonyManager) service;

                    // From O, getImei is tried first and getMeid only when it returns empty; older
                    // releases use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        id = telephonyManager.getImei();
                        if (TextUtils.isEmpty(id)) {
                            id = telephonyManager.getMeid();
                        }
                    } else {

                        id = telephonyManager.getDeviceId();
                    }
                    // Empty ids are not cached, so the next allowed call tries again.
                    if (TextUtils.isEmpty(id)) {
                        return "";
                    }

                    PrefsHelper.setPrefAux(context, id);
                    return id;
                }
            } catch (Exception ex) {
                // 获取失败时返回空串
            }
            return "";
        }
    }

    /**
     * 获取手机网络类型名称
     *
     * @param context 上下文
     * @return 网络类型名称
     */
    public static String getNetworkTypeName(Context context) {
        // Starts from a decoded default name and replaces it with the type name of the active
        // network. When there is no active network, getActiveNetworkInfo returns null, the call on
        // it throws, and the default is kept.
        String networkName =
                NativeBridge.decrypt(
                        new byte[]{},
                        new byte[]{}
                );
        try {
            Context applicationContext = context.getApplicationContext();
            Object connectivityManager = applicationContext.getSystemService(
                    NativeBridge.decrypt(new byte[]{}, new byte[]{}));
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) connectivityManager).getActiveNetworkInfo();
            networkName = activeNetworkInfo.getTypeName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return networkName;
    }

    /**
     * Returns a DexClassLoader for a dex file copied from assets into the app's files directory.
     * An existing copy whose digest matches the configured value is used as is. Otherwise the
     * asset is copied over it and checked again.
     */
    public static DexClassLoader loadDexClassLoader(Context context) {
        try {
            // The same relative path, made of a decoded directory and a decoded file name, names
            // both the asset and the file under getFilesDir.
            String assetPath = NativeBridge.decrypt(
                    new byte[]{},
                    new byte[]{}
            ) + File.separator +
                    NativeBridge.decrypt(
                            new byte[]{},
                            new byte[]{}
                    );
            DexClassLoader dexClassLoader = null;

            File dexFile = new File(context.getFilesDir(),
                    assetPath);

            boolean valid = verifyFile(context, dexFile);


            if (!valid) {

                InputStream is = null;

                FileOutputStream os = null;
                try {

                    is = context.getApplicationContext().getAssets().open(assetPath);

                    File parentDir = dexFile.getParentFile();
                    // If the parent directory is missing and cannot be created, nothing is
                    // written; the check below then fails and the method throws.
                    if (parentDir != null
                            && (parentDir.isDirectory()
                            || parentDir.mkdirs())) {
                        os = new FileOutputStream(dexFile);
                        byte[] buffer = new byte[1024];

                        int count;
                        while ((count = is.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                        os.close();
                        os = null;
                    }

                } catch (IOException e) {
                    // An IOException while opening or copying returns null.
                    return null;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Throwable throwable) {
                            // do nothing
                        }
                    }

                    // Closing the input can itself throw IOException, which escapes to the outer
                    // catch and also yields null.
                    if (is != null) {
                        is.close();
                    }
                }


                // The copy is verified again before loading, so a file that does not match never
                // reaches the class loader.
                boolean isValid = verifyFile(context, dexFile);
                if (isValid) {

                    // Optimized output goes to the cache directory, no native library path is
                    // given, and the app's class loader is the parent.
                    dexClassLoader = new DexClassLoader(
                            dexFile.getAbsolutePath(),

                            context.getCacheDir().getAbsolutePath(),

                            null,

                            context.getClassLoader()
                    );

                    return dexClassLoader;
                } else {

                    // This RuntimeException is not an IOException, so it passes the outer catch
                    // and reaches the caller.
                    throw new RuntimeException(
                            NativeBridge.decrypt(
                                    new byte[]{},
                                    new byte[]{}
                            ));
                }
            }


            // Reached only when the existing copy already passed verifyFile.
            dexClassLoader = new DexClassLoader(
                    dexFile.getAbsolutePath(),

                    context.getCacheDir().getAbsolutePath(),

                    null,

                    context.getClassLoader()
            );
            return dexClassLoader;
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Returns this package's versionName, which is null when the manifest sets none; if the
     * package cannot be found, a decoded default is returned.
     */
    public static String getAppVersionName(Context context) {

        try {
            PackageManager pm =context.getPackageManager();

            PackageInfo packageInfo;
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);


            String versionName =packageInfo.versionName;
            return versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String defaultName=NativeBridge.decrypt(
                new byte[]{},
                new byte[]{}
        );
        return defaultName;

    }

    /**
     * Like the brand and language getters below, this ignores its Context argument and reads the
     * value straight from the platform.
     */
    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /** The SIM's operator code (MCC+MNC). */
    public static String getSimOperator(Context context) {
        // getSystemService is called on the given context directly, and a null service gives an
        // empty string; the two operator getters below follow the same pattern.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }

    /** The name of the network's operator. */
    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** The network's operator code (MCC+MNC). */
    public static String getNetworkInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperator();
    }

    /** When the device booted, in milliseconds since the epoch. */
    public static String getBootTime() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so subtracting it
        // from wall-clock time gives the boot instant. For example, 1000000 minus 400000 gives
        // 600000. The result shifts if the wall clock is changed after boot.
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    /** The battery level in percent. */
    public static String getBatteryInfo(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The percentage is read through BATTERY_PROPERTY_CAPACITY and returned as text; a null
        // manager gives an empty string.
        return bm == null ? "" : String.valueOf(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    /** No extra device details are collected. */
    public static JSONObject getExtraInfo(Context context) {
        return new JSONObject();
    }

    public static String getSystemProperty(Context context, String key) {
        // The Context argument is unused; the lookup goes to the SystemProps singleton.
        return SystemProps.getInstance().getProperty(key);
    }

    /**
     * Reads this package's manifest meta-data bundle. A value of any type is turned into text with
     * String.valueOf, while a missing bundle, a missing key or an unknown package gives an empty
     * string.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
