/*
 * Decrypts a byte array with a symmetric cipher whose algorithm and transformation names are
 * decoded at runtime. The key and IV strings are converted to UTF-8 bytes, and the plaintext is
 * returned as a UTF-8 string.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述：对称解密工具。
 *
 * 算法与变换名运行时解码；密钥与 IV 均由调用方提供，按 UTF-8 编码。
 */
public class CipherUtils {

    // 密钥算法名，运行时解码。
    private static final String algorithm = NativeBridge.decodeString(
            new byte[]{},
            new byte[]{}
    );

    // Cipher 变换名，运行时解码。
    private static final String transformation = NativeBridge.decodeString(
            new byte[]{},
            new byte[]{}
    );

    public static String decrypt(byte[] input, String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key's UTF-8 byte length must suit the algorithm; multi-byte characters add bytes, so
        // a 16-character key can exceed 16 bytes.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm);
        Cipher cipher = Cipher.getInstance(transformation);
        // A new Cipher is obtained on each call, so calls share no cipher state; every JCA
        // exception propagates to the caller.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));

        byte[] decryptedData = cipher.doFinal(input);
        // Byte sequences that are not valid UTF-8 become replacement characters rather than
        // raising an error.
        return new String(decryptedData, StandardCharsets.UTF_8);
    }
}
