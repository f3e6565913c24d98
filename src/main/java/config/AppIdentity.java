package config;

import android.Manifest;

/**
 * The SDK's build settings: the server domain and its overrides, and the runtime permissions it
 * asks for. hostAddress and apiAddress are filled from GalvolinSDK.xml at pre-init.
 */
public class AppIdentity {
    /**
     * Domain under which the service., api., events. and message. hosts are reached.
     */
    public static String domain;
    /**
     * Domain of the heartbeat. host.
     */
    public static String baseDomain;
    /**
     * When non-empty, requests go to the api. host instead of service.
     */
    public static String apiOverride;
    public static String hostAddress;
    public static String apiAddress;
    /**
     * Marks every request as a test one ("testing":"1").
     */
    public static boolean testing = false;
    /**
     * Starts the background stat service at init.
     */
    public static boolean serviceEnabled = true;

    /**
     * Permissions whose grant changes the device info read by CommonInfo.
     */
    public static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Permissions that PermissionHelper asks for at first login.
     */
    public static String[] dangerousPermissions = permissions;
}
