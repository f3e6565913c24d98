/*
 * Reads and writes app settings through static helpers over the string, boolean and long accessors
 * inherited from PrefsHelper2, with each key produced by C0892.oOoOo00Oo0Oo. Most methods simply
 * pass a value through. A few parse the stored text into a JSONObject, run a value through
 * ZipString before storing or after reading, or decide from a stored timestamp whether an action
 * is due.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.lib.utils.ZipString;
import com.fenterex.crypto.C0892;

import org.json.JSONObject;

public class PrefsHelper extends PrefsHelper2 {

    /**
     * Returns an empty JSONObject both when nothing is stored (the default is an empty string) and
     * when the stored text fails to parse, so callers never get null.
     */
    public static JSONObject getConfigJson(Context context) {
        String content = getString2(context, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
        if (!content.isEmpty()) {
            try {
                return new JSONObject(content);
            } catch (Exception ignored) {
            }
        }
        return new JSONObject();
    }

    public static void setConfigString(Context context, String jsonText) {
        putString(context, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), jsonText);
    }

    public static String getPrefFlagText(Context context) {
        return getString2(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), "");
    }

    public static String getPrefValue(Context context) {
        return getString2(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), "");
    }

    public static void setPrefValue(Context context, String value) {
        putString(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), value);
    }

    public static String getPrefText(Context context) {
        return getString2(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), "");
    }

    /**
     * Stores the result of ZipString.json2ZipString(value), not value itself, so reading it back
     * needs the matching ZipString decoding, which getPrefJson applies to the key it reads.
     */
    public static void setPrefCompressed(Context context, String value) {
        putString(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), ZipString.json2ZipString(value));
    }

    public static String getPrefEntry(Context context) {
        return getString2(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), "");
    }

    public static void setPrefEntry(Context context, String value) {
        putString(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), value);
    }

    public static String getPrefItem(Context context) {
        return getString2(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), "");
    }

    public static void setPrefItem(Context context, String value) {
        putString(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), value);
    }

    public static String getPrefJson(Context context) {
        // When nothing is stored, the decoder receives an empty string.
        return ZipString.zipString2Json(getString2(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), ""));
    }

    public static void setPrefJson(Context context, JSONObject json) {
        putString(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), json.toString());
    }

    public static void setPrefFlag(Context context, boolean value) {
        putBoolean(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), value);
    }

    // true at most once every two days for the given key
    public static boolean checkExpired(Context context, String timestampKey) {
        // With no stored time the default of 0 makes the gap equal to the whole current epoch
        // time, so the first call returns true. The window is 172,800,000 ms and the test is
        // strict, so a call exactly that long after the stored time still returns false.
        long savedTime = getLong2(context, timestampKey, 0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime - savedTime > 2 * 24 * 60 * 60 * 1000L) {
            // Saving the current time before returning true is what makes later calls inside the
            // window return false.
            putLong(context, timestampKey, currentTime);
            return true;
        }
        return false;
    }

    public static String getPrefAux(Context context) {
        return getString2(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), "");
    }

    public static void setPrefAux(Context context, String value) {
        putString(context, C0892.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), value);
    }
}
