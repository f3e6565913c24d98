package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.oned.OneDimensionalCodeWriter;

public final class CodabarWriter extends OneDimensionalCodeWriter {
  private static final char[] startStopChars = new char[]{'A', 'B', 'C', 'D'};
  private static final char[] extraChars=new char[]{};
  private static final char[] allowedChars=new char[]{};
  private static final char defaultStartChar;

  public CodabarWriter() {
  }

  public boolean[] encode(String contents) {
    boolean startCharFound;
    boolean endCharFound;
    boolean isExtraChar;
    if (contents.length() < 2) {
      contents = defaultStartChar + contents + defaultStartChar;
    } else {
      char charStart = Character.toUpperCase(contents.charAt(0));
      char charEnd = Character.toUpperCase(contents.charAt(contents.length() - 1));
      startCharFound = CodabarTables.contains(startStopChars, charStart);
      endCharFound = CodabarTables.contains(startStopChars, charEnd);
      isExtraChar = CodabarTables.contains(extraChars, charStart);
      boolean endExtra = CodabarTables.contains(extraChars, charEnd);
      if (startCharFound) {
        if (!endCharFound) {
          throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}) + contents);
        }
      } else if (isExtraChar) {
        if (!endExtra) {
          throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}) + contents);
        }
      } else {
        if (endCharFound || endExtra) {
          throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}) + contents);
        }

        contents = defaultStartChar + contents + defaultStartChar;
      }
    }

    int resultLength = 20;

    for(int i = 1; i < contents.length() - 1; ++i) {
      if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-' || contents.charAt(i) == '$') {
        resultLength += 9;
      } else {
        if (!CodabarTables.contains(allowedChars, contents.charAt(i))) {
          throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}) + contents.charAt(i) + "'");
        }

        resultLength += 10;
      }
    }

    resultLength += contents.length() - 1;
    boolean[] result = new boolean[resultLength];
    int resultPosition = 0;

    for(int position = 0; position < contents.length(); ++position) {
      char upperCaseChar = Character.toUpperCase(contents.charAt(position));
      if (position == 0 || position == contents.length() - 1) {
        switch(upperCaseChar) {
          case '*':
            upperCaseChar = 67;
            break;
          case 'E':
            upperCaseChar = 68;
            break;
          case 'N':
            upperCaseChar = 66;
            break;
          case 'T':
            upperCaseChar = 65;
        }
      }

      int code = 0;

      for(int index = 0; index < CodabarTables.ALPHABET.length; ++index) {
        if (upperCaseChar == CodabarTables.ALPHABET[index]) {
          code = CodabarTables.CHARACTER_ENCODINGS[index];
          break;
        }
      }

      // Seven alternating bars and spaces; a set bit doubles the width of its element
      int bit = 0;
      boolean color = true;
      int counter = 0;
      while (bit < 7) {
        result[resultPosition] = color;
        ++resultPosition;
        if ((code >> 6 - bit & 1) == 0 || counter == 1) {
          color ^= true;
          ++bit;
          counter = 0;
        } else {
          ++counter;
        }
      }

      if (position < contents.length() - 1) {
        result[resultPosition] = false;
        ++resultPosition;
      }
    }

    return result;
  }

  static {
    defaultStartChar = startStopChars[0];
  }
}
