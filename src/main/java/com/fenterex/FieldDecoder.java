package com.fenterex;

import com.google.zxing.common.BitArray;

/**
 * Reads the general-purpose data of an expanded RSS code: digit pairs, alphanumerics and ISO/IEC 646
 * text, switched by latches, and the application-identifier fields they spell.
 */
final class FieldDecoder {
    private static final int NUMERIC = 0;
    private static final int ALPHA = 1;
    private static final int ISO_646 = 2;
    // A digit value that stands for FNC1, the end of a variable-length field
    private static final int FNC1 = 10;
    private static final String ALPHA_PUNCTUATION = "*,-./";
    private static final String ISO_646_PUNCTUATION = "!\"%&'()*+,-./:;<=>?_ ";

    private final BitArray bits;
    // The set read in, which goes on from one field into the next
    private int mode = NUMERIC;
    // Where the character read last ends
    private int next;

    FieldDecoder(BitArray bits) {
        this.bits = bits;
    }

    // The unsigned value of count bits from pos, most significant first
    int readBits(int pos, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | (bits.get(pos + i) ? 1 : 0);
        }
        return value;
    }

    // Appends the fields from pos on, each as "(AI)value", and returns the whole text
    String decodeFrom(StringBuilder sb, int pos) throws ReusableThrowable, CachedException {
        String remaining = null;
        while (true) {
            ServiceError field = decodeField(pos, remaining);
            String parsed = AppIdTable.parse(field.getMessage());
            if (parsed != null) {
                sb.append(parsed);
            }
            remaining = field.isFlagged() ? String.valueOf(field.getErrorCode()) : null;
            if (field.getNewPosition() == pos) {
                return sb.toString();
            }
            pos = field.getNewPosition();
        }
    }

    // The raw characters from pos up to an FNC1 or the end of the data, after remaining; a digit paired
    // after an FNC1 begins the next field and is handed on as the error code
    ServiceError decodeField(int pos, String remaining) throws CachedException {
        StringBuilder text = new StringBuilder();
        if (remaining != null) {
            text.append(remaining);
        }
        while (true) {
            int start = pos;
            if (mode == NUMERIC) {
                while (isDigitPair(pos)) {
                    int first;
                    int second;
                    if (pos + 7 > bits.getSize()) {
                        int value = readBits(pos, 4);
                        // Four bits hold a digit or FNC1, plus one
                        if (value > FNC1 + 1) {
                            throw CachedException.getInstance();
                        }
                        first = value == 0 ? FNC1 : value - 1;
                        second = FNC1;
                        pos = bits.getSize();
                    } else {
                        int value = readBits(pos, 7) - 8;
                        first = value / 11;
                        second = value % 11;
                        pos += 7;
                    }
                    if (first == FNC1) {
                        return second == FNC1 ? new ServiceError(pos, text.toString())
                                : new ServiceError(pos, text.toString(), second);
                    }
                    text.append(first);
                    if (second == FNC1) {
                        return new ServiceError(pos, text.toString());
                    }
                    text.append(second);
                }
                if (isLatch(pos, 4, 0, true)) {
                    mode = ALPHA;
                    pos += 4;
                }
            } else {
                int c;
                while ((c = readChar(pos)) >= 0) {
                    pos = next;
                    if (c == FNC1) {
                        return new ServiceError(pos, text.toString());
                    }
                    text.append((char) c);
                }
                if (isLatch(pos, 3, 0, false)) {
                    mode = NUMERIC;
                    pos += 3;
                } else if (isLatch(pos, 5, 4, true)) {
                    mode = mode == ALPHA ? ISO_646 : ALPHA;
                    pos = Math.min(pos + 5, bits.getSize());
                }
            }
            if (pos == start) {
                return new ServiceError(pos, text.toString());
            }
        }
    }

    // A digit pair takes 7 bits, of which the first 4 aren't all clear; at the end, 4 bits hold the last digit
    private boolean isDigitPair(int pos) {
        if (pos + 7 > bits.getSize()) {
            return pos + 4 <= bits.getSize();
        }
        return readBits(pos, 4) != 0;
    }

    // Whether the bits at pos spell the latch; with cutOff the end of the data may cut off its tail
    private boolean isLatch(int pos, int length, int pattern, boolean cutOff) {
        int size = bits.getSize();
        if (pos + (cutOff ? 1 : length) > size) {
            return false;
        }
        for (int i = 0; i < length && pos + i < size; i++) {
            if (bits.get(pos + i) != (((pattern >> (length - 1 - i)) & 1) == 1)) {
                return false;
            }
        }
        return true;
    }

    // The character at pos in the given set (FNC1 for the field's end), or -1 where none stands;
    // sets next to the position after it
    private int readChar(int pos) {
        int size = bits.getSize();
        if (pos + 5 > size) {
            return -1;
        }
        int five = readBits(pos, 5);
        if (five >= 5 && five < 16) {
            next = pos + 5;
            return five == 15 ? FNC1 : '0' + five - 5;
        }
        if (mode == ALPHA) {
            int six = pos + 6 > size ? 0 : readBits(pos, 6);
            next = pos + 6;
            if (six >= 32 && six < 58) {
                return six + 33;
            }
            return six >= 58 && six < 63 ? ALPHA_PUNCTUATION.charAt(six - 58) : -1;
        }
        int seven = pos + 7 > size ? 0 : readBits(pos, 7);
        next = pos + 7;
        if (seven >= 64 && seven < 90) {
            return seven + 1;
        }
        if (seven >= 90 && seven < 116) {
            return seven + 7;
        }
        int eight = pos + 8 > size ? 0 : readBits(pos, 8);
        next = pos + 8;
        return eight >= 232 && eight < 253 ? ISO_646_PUNCTUATION.charAt(eight - 232) : -1;
    }
}
