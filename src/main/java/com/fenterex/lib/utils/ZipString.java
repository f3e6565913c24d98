package com.fenterex.lib.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stores a JSON text compressed as a Base64 string, and reads it back.
 */
public class ZipString {

    public static String json2ZipString(String json) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(out);
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            zip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Logger.e(e);
            return "";
        }
    }

    public static String zipString2Json(String zipString) {
        if (zipString == null || zipString.isEmpty()) {
            return "";
        }
        try {
            GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(zipString, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = zip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            zip.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(e);
            return "";
        }
    }
}
