/*
 * Keeps one shared instance, which getInstance creates on its first call.
 */
package com.fenterex;

public class SharedHolder {
    private static SharedHolder instance;

    public static SharedHolder getInstance() {
        if (instance == null) {
            instance = new SharedHolder();
        }
        return instance;
    }


}
