/*
 * Loads an encrypted properties asset once per process and caches the parsed Properties in a
 * static volatile field, using double-checked locking. The first 128 bytes of the asset go to
 * RsaDecryptor with sealKey to recover a key. The remaining bytes are decrypted by CipherUtils
 * with that key and sealSalt, and the result is parsed as properties text. A read or decrypt
 * failure still stores a Properties object, so later calls get that result.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

public class ConfigLoader {
    /**
     * volatile so the unlocked null check sees a fully built instance published by another thread.
     */
    private static volatile Properties properties;
    private static final String sealKey = NativeBridge.decode(new byte[]{}, new byte[]{});
    private static final String sealSalt = NativeBridge.decode(new byte[]{}, new byte[]{});

    public static Properties loadProperties(Context context) {
        if (properties == null) {
            synchronized (ConfigLoader.class) {
                if (properties == null) {
                    Properties loaded = new Properties();

                    String configPath = NativeBridge.decode(new byte[]{}, new byte[]{}) + File.separator + NativeBridge.decode(new byte[]{}, new byte[]{});
                    try (InputStream is = context.getApplicationContext().getAssets().open(configPath)) {
                        int fileLength = is.available();
                        // The buffer is sized from available() and filled by one read, and
                        // fileLength drives both slices: a 1152-byte asset gives key bytes 0 to
                        // 127 and body bytes 128 to 1151.
                        byte[] fileBytes = new byte[fileLength];
                        if (is.read(fileBytes) != -1) {
                            String decryptedContent = "";
                            try {
                                // 前 128 字节是加密后的密钥，其余为加密的配置内容
                                String decryptedAesKey = RsaDecryptor.decryptWithPublicKey(Arrays.copyOfRange(fileBytes, 0, 128), sealKey);
                                decryptedContent = CipherUtils.decrypt(Arrays.copyOfRange(fileBytes, 128, fileLength), decryptedAesKey, sealSalt);
                            } catch (Exception e) {
                                int logLevel = Logger.level;
                            }
                            // If decryption threw, decryptedContent is still the initial value and
                            // is parsed as is.
                            loaded.load(new StringReader(decryptedContent));
                        }
                    } catch (IOException e) {
                        int logLevel = Logger.level;
                    }
                    // Assigned even after an IOException, so the failed result is cached and no
                    // later call retries the load.
                    properties = loaded;
                }
            }
        }
        return properties;
    }
}
