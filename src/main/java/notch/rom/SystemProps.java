/*
 * Reads Android system properties by reflection on the static
 * android.os.SystemProperties.get(String), which is located once when the singleton is built.
 * loadClassByName tries Class.forName and then the system class loader, and returns null if both
 * fail. In that case findGetPropertyMethod leaves the method null. getProperty returns the trimmed
 * value, or an empty string when the key is null, the method is missing, the call throws, or the
 * result is not a String.
 */
package notch.rom;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemProps {

    private static final String logTag = "c";

    private static SystemProps instance;

    /**
     * Static and set by the constructor; null when the lookup failed, in which case getProperty
     * returns "".
     */
    private static Method getPropertyMethod;

    private SystemProps () {
        Class<?> systemPropertiesClass = loadClassByName("android.os.SystemProperties");
        getPropertyMethod = findGetPropertyMethod(systemPropertiesClass);
    }

    private Class<?> loadClassByName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.e(logTag, e.getMessage());
        }

        // Second attempt through the system class loader, reached only after forName fails.
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            return classLoader.loadClass(name);
        } catch (ClassNotFoundException e) {
            Log.e(logTag, e.getMessage());
        }
        return null;
    }

    public static SystemProps getInstance() {
        if (instance == null) {
            synchronized (SystemProps.class) {
                if (instance == null) {
                    instance = new SystemProps();
                }
            }
        }
        return instance;
    }

    private Method findGetPropertyMethod(Class<?> clz) {
        Method method = null;
        if (clz != null) {
            try {
                // getMethod finds only a public method with exactly one String parameter.
                method = clz.getMethod("get", new Class<?>[]{String.class});
            } catch (Exception e) {
                Log.e(logTag, e.getMessage());
            }
        }
        return method;
    }

    public final String getProperty(String key) {
        String value = "";
        if (key == null) return value;

        try {
            Object[] args = new Object[1];
            args[0] = key;
            Method method = getPropertyMethod;
            if (method != null) {
                // The method is static, so invoke gets a null target.
                Object object = method.invoke(null, args);
                if (object != null) {
                    if ((object instanceof String)) {
                        value = (String) object;
                    }
                }
            }
        } catch (Exception exc) {
        }
        if (value != null) {
            // Surrounding whitespace is removed, so " 1 " becomes "1" and callers can compare with
            // equals.
            return value.trim();
        }
        return "";
    }
}
