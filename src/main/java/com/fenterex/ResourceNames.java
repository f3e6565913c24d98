package com.fenterex;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a system resource class's ids and names.
 */
final class ResourceNames {

    static Map<Integer, String> of(Class<?> type) {
        Map<Integer, String> names = new HashMap<>();
        for (Field field : type.getFields()) {
            if (field.getType() == int.class) {
                try {
                    names.put(field.getInt(null), field.getName());
                } catch (IllegalAccessException ignored) {
                    // public static fields only
                }
            }
        }
        return names;
    }
}
