package app.support;

import java.util.regex.Pattern;

/**
 * IPv4 dotted-quad check: four numbers 0-255, e.g. "192.168.1.10"; IPv6 text is rejected.
 */
public final class IpValidator {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
