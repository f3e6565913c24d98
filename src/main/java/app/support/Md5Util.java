/*
 * Computes a lowercase hex MD5 digest of a string, or returns an empty string if MD5 cannot be
 * obtained.
 */
package app.support;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public final class Md5Util {

    public static String md5(String string) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] chars = string.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Each char is narrowed to its low 8 bits, so only chars up to 0xFF map to one byte
            // unchanged.
            bytes[i] = (byte) chars[i];
        }

        byte[] md5 = digest.digest(bytes);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < md5.length; i++) {
            int temp = md5[i] & 0xff;
            // Pads values below 16 so each byte gives two digits: 0x0a becomes "0a". The result is
            // always 32 characters.
            if (temp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(temp));
        }
        return sb.toString();
    }

}
