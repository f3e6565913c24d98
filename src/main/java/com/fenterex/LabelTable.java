package com.fenterex;

import java.util.Map;

/**
 * The names of the system's styles by resource id.
 */
final class LabelTable {

    static Map<Integer, String> createLabels() {
        return ResourceNames.of(android.R.style.class);
    }
}
