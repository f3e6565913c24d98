package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

public class TrailerConfigReader {
  private static boolean loaded = false;
  @Nullable
  private static JSONObject cachedConfig = null;
  public static final String markerText = NativeBridge.decode(new byte[]{}, new byte[]{});
  public static final String cipherTransformation = NativeBridge.decode(new byte[]{}, new byte[]{});
  public static final String keyAlgorithm = NativeBridge.decode(new byte[]{}, new byte[]{});
  public static final Charset charset = StandardCharsets.UTF_8;

  public TrailerConfigReader() {
  }

  @Nullable
  public static String getConfigValue(Context context) {
    String configKey = NativeBridge.decode(new byte[]{}, new byte[]{});
    if (!loaded) {
      loaded = true;

      try {
        File file = DeviceInfo3.getApkFile(context);
        String trailerJson = FileTrailerUtils.readValue(file, 1115001932);
        if (!TextUtils.isEmpty(trailerJson)) {
          cachedConfig = new JSONObject(trailerJson);
        } else {
          String encryptedJson = readEncryptedTrailer(file, markerText);
          if (!TextUtils.isEmpty(encryptedJson)) {
            cachedConfig = (new JSONObject()).put(NativeBridge.decode(new byte[]{}, new byte[]{}), encryptedJson);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return cachedConfig != null ? cachedConfig.optString(configKey, null) : null;
  }

  // Reads the block appended to the end of the file, walking backwards from the trailing marker.
  private static String readEncryptedTrailer(File file, String key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    RandomAccessFile raf = new RandomAccessFile(file, NativeBridge.decode(new byte[]{}, new byte[]{}));
    byte[] markerBytes = NativeBridge.decode(new byte[]{}, new byte[]{}).getBytes(charset);
    byte[] buffer = new byte[markerBytes.length];
    long tempPos = raf.length() - (long) markerBytes.length;
    raf.seek(tempPos);
    raf.readFully(buffer);
    String marker1;
    if (Arrays.equals(buffer, markerBytes)) {
      byte[] secretKeySpec1 = new byte[2];
      tempPos -= 2L;
      raf.seek(tempPos);
      raf.readFully(secretKeySpec1);
      short skf = readShortLE(secretKeySpec1, 0);
      tempPos -= (long) skf;
      byte[] cipher = new byte[skf];
      raf.seek(tempPos);
      raf.readFully(cipher);
      marker1 = new String(cipher, charset);
    } else {
      marker1 = null;
    }

    long markerPos;
    boolean isEncrypted;
    String trailerTag;

    Object[] trailerInfo = {tempPos, marker1};
    markerPos = ((Long) trailerInfo[0]).longValue();
    trailerTag = (String) trailerInfo[1];
    byte[] dataBytes1;
    if (NativeBridge.decode(new byte[]{}, new byte[]{}).equals(trailerTag)) {
      byte[] secretKeySpec = new byte[1];
      --markerPos;
      raf.seek(markerPos);
      raf.readFully(secretKeySpec);
      isEncrypted = secretKeySpec[0] == 1;
      byte[] cipher2 = new byte[2];
      markerPos -= 2L;
      raf.seek(markerPos);
      raf.readFully(cipher2);
      short dataLen = readShortLE(cipher2, 0);
      markerPos -= (long) dataLen;
      byte[] dataBytes = new byte[dataLen];
      raf.seek(markerPos);
      raf.readFully(dataBytes);
      if (isEncrypted && key != null && key.length() > 0) {
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(charset));
        SecretKey secretKey = SecretKeyFactory.getInstance(keyAlgorithm).generateSecret(desKeySpec);
        Cipher cipher1 = Cipher.getInstance(cipherTransformation);
        cipher1.init(2, secretKey, new IvParameterSpec(new byte[0]));
        dataBytes1 = cipher1.doFinal(dataBytes);
      } else {
        dataBytes1 = dataBytes;
      }
    } else {
      dataBytes1 = null;
    }

    raf.close();
    return dataBytes1 != null ? new String(dataBytes1, charset) : null;
  }

  private static short readShortLE(byte[] bytes, int offset) {
    ByteBuffer buffer = ByteBuffer.allocate(2);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    buffer.put(bytes[offset]);
    buffer.put(bytes[offset + 1]);
    return buffer.getShort(0);
  }

}
