// Stand-in for the one-key phone-login SDK's carrier-key helper (com.mobile.auth.gatewayauth): the
// carrier a vendor key names, 1 mobile, 2 unicom, 3 telecom, 4 none of them.
package com.mobile.auth.gatewayauth.utils;

import java.util.Locale;

public final class VendorKeyUtils {
    public static int getVendorType(String vendorKey) {
        String key = vendorKey == null ? "" : vendorKey.toLowerCase(Locale.ROOT);
        if (key.contains("mobile")) {
            return 1;
        }
        if (key.contains("unicom")) {
            return 2;
        }
        if (key.contains("telecom")) {
            return 3;
        }
        return 4;
    }
}
