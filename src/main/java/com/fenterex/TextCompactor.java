/*
 * Compacts a string into PDF417 codewords, each a char valued 0 to 899, using text, byte or
 * numeric compaction. encode may first emit an ECI codeword for a non-Latin-1 charset, then either
 * encodes the whole input in one fixed mode or, in auto mode, walks it choosing numeric for runs
 * of 13 or more digits, byte for short stretches text cannot cover, and text otherwise. encodeRun,
 * encodeDigits and encodeBytes all append to the same StringBuilder, and encodeRun returns its
 * final text submode so the next text run resumes from it.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.pdf417.encoder.Compaction;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class TextCompactor {

  private static final byte[] upperAlphabet = new byte[0];
  private static final byte[] lowerAlphabet = new byte[0];

  /**
   * Reverse lookup from an ASCII code to its position in upperAlphabet, -1 where absent;
   * isInBaseTable and the mixed submode read it.
   */
  private static final byte[] upperIndex = new byte[128];
  /**
   * Same reverse lookup for lowerAlphabet; it supplies punctuation values after the 29 shift and
   * in the punctuation submode.
   */
  private static final byte[] lowerIndex = new byte[128];

  private static final Charset latin1 = StandardCharsets.ISO_8859_1;

  static {
    Arrays.fill(upperIndex, (byte) -1);
    for (int i = 0; i < upperAlphabet.length; i++) {
      final byte b = upperAlphabet[i];
      // Only positive bytes are indexed, so an alphabet byte of zero or above 127 is skipped
      // instead of producing a negative or meaningless index.
      if (b > 0) {
        upperIndex[b] = (byte) i;
      }
    }
    Arrays.fill(lowerIndex, (byte) -1);
    for (int i = 0; i < lowerAlphabet.length; i++) {
      final byte b = lowerAlphabet[i];
      if (b > 0) {
        lowerIndex[b] = (byte) i;
      }
    }
  }

  static String encode(String content, Compaction mode, Charset encoding) throws SdkException {
    StringBuilder compacted = new StringBuilder(content.length());

    // A null charset falls back to ISO-8859-1, which gets no ECI prefix; a charset with no known
    // ECI gets none either.
    if (encoding == null) {
      encoding = latin1;
    } else if (!latin1.equals(encoding)) {
      CharacterSetECI eci = CharacterSetECI.getCharacterSetECIByName(encoding.name());
      if (eci != null) {
        // ECI assignment numbers
        int eciValue = eci.getValue();
        // Values under 900 fit in one codeword after 927; for example, ECI 26 gives 927, 26.
        if (eciValue >= 0 && eciValue < 900) {
          compacted.append((char) 927);
          compacted.append((char) eciValue);
        } else if (eciValue >= 810900) {
          if (eciValue >= 811800) {
            // ECI values of 811800 and above are rejected with SdkException.
            throw new SdkException(NativeBridge.decode(new byte[]{}, new byte[]{}) + eciValue);
          }
          compacted.append((char) 925);
          compacted.append((char) (810900 - eciValue));
        } else {
          // The middle range takes two codewords after 926; for example, ECI 1000 gives 1000/900 -
          // 1 = 0 and 1000 % 900 = 100.
          compacted.append((char) 926);
          compacted.append((char) (eciValue / 900 - 1));
          compacted.append((char) (eciValue % 900));
        }
      }
    }

    final int length = content.length();

    // Forced text mode encodes everything from the upper submode and emits no latch codeword
    // first.
    if (mode == Compaction.TEXT) { // Text mode
      encodeRun(content, 0, length, compacted, 0);
    } else if (mode == Compaction.BYTE) { // Binary mode
      // Passing 1 as the state means even a single byte gets latch 901 or 924 rather than shift
      // 913.
      byte[] bytes = content.getBytes(encoding);
      encodeBytes(bytes, 0, bytes.length, 1, compacted);
    } else if (mode == Compaction.NUMERIC) { // Number mode
      compacted.append((char) 902);
      encodeDigits(content, 0, length, compacted);
    } else {

      // mixedChar tracks the current compaction (0 text, 1 byte, 2 numeric) while encodingMode
      // carries the text submode between runs.
      int mixedChar = 0;
      int i = 0;
      int encodingMode = 0; // Start with upper mode
      while (i < length) {

        int columns = 0;
        if (i < content.length()) {
          for (int c = i; c < content.length() && isDigit(content.charAt(c)); c++) {
            columns++;
          }
        }
        // For example, "1234567890123abc" latches 902, encodes the 13 digits and resumes at 'a';
        // the text submode restarts at upper.
        if (columns >= 13) {
          compacted.append((char) 902);
          encodingMode = 0;
          encodeDigits(content, i, columns, compacted);

          i += columns;

          mixedChar = 2;

          continue;
        }

        // Count of characters that can go into text mode
        int mixColumns;
        // Sizes the text run over printable ASCII, tab, CR and LF, stopping just before any run of
        // 13 or more digits so numeric can take it; shorter digit runs stay inside the text run.
        int idx = i;
        while (true) {
          if (idx < content.length()) {
            char cc = content.charAt(idx);
            int digits = 0;
            while (digits < 13 && isDigit(cc) && idx < content.length()) {
              digits++;
              idx++;
              if (idx < content.length()) {
                cc = content.charAt(idx);
              }
            }
            if (digits >= 13) {
              mixColumns = idx - i - digits;
              break;
            }
            if (digits > 0) {
              continue;
            }
            cc = content.charAt(idx);
            if (cc == '\t' || cc == '\n' || cc == '\r' || (cc >= ' ' && cc <= '~')) {
              idx++;
              continue;
            }
          }
          mixColumns = idx - i;
          break;
        }

        // Fewer than five text-capable characters switch to byte compaction, unless the whole
        // input from the start is a single digit run.
        if (mixColumns < 5 && columns != length) {
          CharsetEncoder charsetEncoder = encoding.newEncoder();
          int contentLength = content.length();
          int c;
          // The byte run extends until a run of 13 or more digits begins or the string ends, and
          // every character in it must be encodable in the charset or SdkException is thrown.
          for (c = i; c < contentLength; c++) {
            char cc = content.charAt(c);
            int digits = 0;
            while (digits < 13 && isDigit(cc)) { // 13 digits without switching
              digits++;
              int next = c + digits;
              if (next >= contentLength) {
                break;
              }
              cc = content.charAt(next);
            }
            if (digits >= 13) {
              break;
            }
            cc = content.charAt(c);
            if (!charsetEncoder.canEncode(cc)) {
              throw new SdkException(NativeBridge.decode(new byte[]{}, new byte[]{}) + cc +
                  NativeBridge.decode(new byte[]{}, new byte[]{}) + (int) cc + ')');
            }
          }
          int byteCount = c - i;
          // At least one character is consumed, so i always advances.
          if (byteCount == 0) {
            byteCount = 1;
          }
          int end = i + byteCount;
          byte[] bytes = content.substring(i, end).getBytes(encoding);

          // A lone byte while still in text uses shift 913 and stays in text; anything else
          // latches to byte, and the text submode restarts at upper.
          if (bytes.length == 1 && mixedChar == 0) {
              encodeBytes(bytes, 0, 1, 0, compacted);
          } else {
            encodeBytes(bytes, 0, bytes.length, mixedChar, compacted);
            encodingMode = 0; // Reset to upper mode
            mixedChar = 1;
          }

          i = end;

          continue;
        }

        // Coming from byte or numeric, codeword 900 latches back to text and the submode restarts
        // at upper.
        if (mixedChar != 0) {
          // Switch back to text mode
          compacted.append((char) 900);
          mixedChar = 0;
          encodingMode = 0;
        }

        // Keeping the returned submode lets consecutive text runs continue without latching again.
        encodingMode = encodeRun(content, i, mixColumns, compacted, encodingMode);
        i += mixColumns;
      }
    }

    return compacted.toString();
  }

  /**
   * Maps each character to a value from 0 to 29 in the current submode (0 upper, 1 lower, 2 mixed,
   * 3 punctuation), adding latch or shift values when a character needs another submode, then
   * packs the values in pairs into codewords. Branches that only change submode use continue, so
   * the same character is examined again in the new submode.
   */
  private static int encodeRun(
      CharSequence input, int start, int length, StringBuilder compacted, int mixedChar) {

    StringBuilder buff = new StringBuilder(length);

    int idx = start;
    while (true) {
      // length must be at least 1 because a character is read before the length check.
      char c = input.charAt(idx);
      switch (mixedChar) {
        case 0: // Upper
          if (isUpperOrSpace(c)) {
            // Space is 26 in both upper and lower; letters map to 0 through 25, so 'C' gives 2.
            buff.append(c == ' ' ? (char) 26 : (char) (c - 'A'));
          } else if (isLowerOrSpace(c)) {
            buff.append((char) 27);
            mixedChar = 1;
            continue;
          } else if (isInBaseTable(c)) {
            buff.append((char) 28);
            mixedChar = 2;
            continue;
          } else {
            // Any other character is written as 29 followed by its lowerIndex position, a
            // one-character punctuation shift.
            buff.append((char) 29);
            buff.append((char) lowerIndex[c]);
          }
          break;
        case 1: // Lower
          if (isLowerOrSpace(c)) {
            buff.append(c == ' ' ? (char) 26 : (char) (c - 'a'));
          } else if (isUpperOrSpace(c)) {
            // In lower, 27 shifts a single upper letter and the submode stays lower.
            buff.append((char) 27);
            buff.append(c == ' ' ? (char) 26 : (char) (c - 'A'));
          } else if (isInBaseTable(c)) {
            buff.append((char) 28);
            mixedChar = 2;
            continue;
          } else {
            buff.append((char) 29);
            buff.append((char) lowerIndex[c]);
          }
          break;
        case 2: // Mixed
          if (isInBaseTable(c)) {
            buff.append((char) upperIndex[c]);
          } else if (isUpperOrSpace(c)) {
            buff.append((char) 28);
            mixedChar = 0;
            continue;
          } else if (isLowerOrSpace(c)) {
            buff.append((char) 27);
            mixedChar = 1;
            continue;
          } else {
            // Latching to punctuation with 25 is chosen only when a next character exists and also
            // has a punctuation code; otherwise one 29 shift is used.
            if (idx + 1 < length) {
              char next = input.charAt(idx + 1);
              if (lowerIndex[next] != -1) {
                mixedChar = 3;
                buff.append((char) 25);
                continue;
              }
            }
            buff.append((char) 29);
            buff.append((char) lowerIndex[c]);
          }
          break;
        default: // Punct
          if (lowerIndex[c] != -1) {
            buff.append((char) lowerIndex[c]);
          } else {
            // A character with no punctuation code leaves through 29 to upper and is examined
            // again there.
            buff.append((char) 29);
            mixedChar = 0;
            continue;
          }
      }
      idx++;
      if (idx - start >= length) {
        break;
      }
    }

    // Read out buffer
    int len = buff.length();
    // Each pair becomes high*30+low; for example, 7 and 4 give 214. An odd final value is padded
    // with 29, so a lone 7 gives 239.
    char prev = 0;
    for (int i = 0; i < len; i++) {
      if (i % 2 != 0) {
        prev = (char) (prev * 30 + buff.charAt(i));
        compacted.append(prev);
      } else {
        prev = buff.charAt(i);
      }
    }

    if (len % 2 != 0) {
      compacted.append((char) (prev * 30 + 29));
    }

    return mixedChar;
  }

  private static boolean isUpperOrSpace(char c) {
    return c == ' ' || (c >= 'A' && c <= 'Z');
  }

  private static boolean isLowerOrSpace(char c) {
    return c == ' ' || (c >= 'a' && c <= 'z');
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  private static boolean isInBaseTable(char c) {
    return upperIndex[c] != -1;
  }

  /**
   * Encodes the digits in groups of up to 44. Each group is prefixed with '1' so that leading
   * zeros survive, parsed as a BigInteger, and written in base 900 with the most significant digit
   * first; for example, "05" becomes 105, a single codeword 105.
   */
  private static void encodeDigits(String bytes, int start, int length, StringBuilder compacted) {

    StringBuilder buff = new StringBuilder((length / 3) + 1);
    BigInteger num900 = BigInteger.valueOf(900);

    for (int i = 0; i < length; i += 44) {
      buff.setLength(0);

      int group = Math.min(44, length - i);

      String chunk = "1" + bytes.substring(start + i, start + i + group);

      BigInteger substr = new BigInteger(chunk);

      do {
        buff.append((char) substr.mod(num900).intValue());
        substr = substr.divide(num900);
      } while (!substr.equals(BigInteger.ZERO));

      // Remainders come out least significant first, so they are appended in reverse.
      for (int j = buff.length() - 1; j >= 0; j--) {
        compacted.append(buff.charAt(j));
      }
    }
  }

  /**
   * Writes 913 for a single shifted byte, 924 when the length is a multiple of 6, and 901
   * otherwise, then packs each full 6-byte block into five base-900 codewords and writes any
   * leftover bytes as one codeword each.
   */
  private static void encodeBytes(
      byte[] bytes, int start, int length, int mixedChar, StringBuilder compacted) {
    compacted.append(
        (char)
            (length == 1 && mixedChar == 0
                ? 913
                : length % 6 == 0 ? 924 : 901));

    int idx = start;

    if (length >= 6) {
      char[] chars = new char[5];
      // Six bytes are 48 bits and fit in a long; a block with value 901 yields codewords 0, 0, 0,
      // 1, 1.
      while ((start + length - idx) >= 6) {
        // Encode sequence of 6 bytes in 5 chars
        long t = 0;
        for (int i = 0; i < 6; i++) {
          t <<= 8;
          // Masking with 0xff reads each byte as unsigned, so negative Java bytes do not corrupt
          // t.
          t += bytes[idx + i] & 0xff;
        }
        for (int i = 0; i < 5; i++) {
          chars[i] = (char) (t % 900);
          t /= 900;
        }
        for (int i = 4; i >= 0; i--) {
          compacted.append(chars[i]);
        }
        idx += 6;
      }
    }
    // Encode rest (remaining n<6 bytes if any)
    for (int i = idx; i < start + length; i++) {
      // Leftover bytes become codewords from 0 to 255, one per byte.
      int ch = bytes[i] & 0xff;
      compacted.append((char) ch);
    }
  }
}
