/*
 * Decrypts a byte array with an RSA public key that is supplied as Base64-encoded X.509 data, and
 * returns the plaintext as a UTF-8 string. The cipher transformation and the key algorithm names
 * both come from NativeBridge.decode.
 */
package com.fenterex;

import android.util.Base64;

import com.fenterex.crypto.NativeBridge;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaDecryptor {
   public static String decryptWithPublicKey(byte[] encrypted, String publicKeyBase64)
           throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
           BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

      byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

      Cipher cipher = Cipher.getInstance(NativeBridge.decode(new byte[]{}, new byte[]{}));
      // Opens the cipher in decrypt mode with the public key, which only recovers data produced
      // with the matching private key.
      cipher.init(Cipher.DECRYPT_MODE,
              KeyFactory.getInstance(NativeBridge.decode(new byte[]{}, new byte[]{}))
                      .generatePublic(keySpec));

      // All the input is processed in one doFinal call. Data that does not match the key or its
      // padding raises BadPaddingException or IllegalBlockSizeException.
      return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
   }
}
