package com.fenterex;

import java.util.Map;

/**
 * The names of the system's attributes by resource id.
 */
final class SystemAttrNames {

    static Map<Integer, String> load() {
        return ResourceNames.of(android.R.attr.class);
    }
}
