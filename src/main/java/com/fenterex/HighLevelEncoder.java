package com.fenterex;

/**
 * The Data Matrix encoder's choice of mode: 0 is ASCII, 3 the triplet mode of C40Encoder (CR, '*',
 * '>', space, digits and capitals).
 */
final class HighLevelEncoder {

    private HighLevelEncoder() {
    }

    // The mode to go on in at startpos: the current one while the next triplet is all in mode 3's set,
    // else ASCII
    static int lookAhead(CharSequence msg, int startpos, int currentMode) {
        for (int i = startpos; i < Math.min(msg.length(), startpos + 3); i++) {
            char c = msg.charAt(i);
            if (c != '\r' && c != '*' && c != '>' && c != ' ' && (c < '0' || c > '9') && (c < 'A' || c > 'Z')) {
                return 0;
            }
        }
        return currentMode;
    }

    static void illegalCharacter(char c) {
        throw new IllegalArgumentException("Character not in the mode's set: 0x" + Integer.toHexString(c));
    }
}
