package com.fenterex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps a bean's own fields to and from JSON, the field names being the keys.
 */
public class JsonUtils {

    public static <T> List<T> fromJsonArray(String json, Class<T> type) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.getJSONObject(i), type));
        }
        return list;
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) throws JSONException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> t = field.getType();
                if (t == long.class) {
                    field.setLong(bean, json.getLong(field.getName()));
                } else if (t == int.class) {
                    field.setInt(bean, json.getInt(field.getName()));
                } else if (t == boolean.class) {
                    field.setBoolean(bean, json.getBoolean(field.getName()));
                } else {
                    field.set(bean, json.isNull(field.getName()) ? null : json.getString(field.getName()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e.toString());
        }
    }

    public static String toJsonArray(List<?> list) {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(toJsonObject(item));
        }
        return array.toString();
    }

    public static String toJson(Object bean) {
        return toJsonObject(bean).toString();
    }

    private static JSONObject toJsonObject(Object bean) {
        JSONObject json = new JSONObject();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(bean);
                json.put(field.getName(), value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
            } catch (IllegalAccessException | JSONException e) {
                // a field that can't be read is left out
            }
        }
        return json;
    }
}
