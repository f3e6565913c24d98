package com.fenterex;

import com.fenterex.crypto.NativeBridge;

import java.nio.charset.Charset;
import java.util.Map;

public final class CharsetDetector {

    public static final String doubleByteCharsetName = NativeBridge.decrypt(new byte[]{

    },new byte[]{

    });
    private static final String utf8CharsetName = NativeBridge.decrypt(new byte[]{

    },new byte[]{

    });

    private static final String isoCharsetName = NativeBridge.decrypt(new byte[]{

    },new byte[]{

    });

    private static final String defaultCharsetName = Charset.defaultCharset().name();

    private static final boolean defaultIsDoubleByte =
            NativeBridge.decrypt(new byte[]{

            },new byte[]{

            }).equalsIgnoreCase(defaultCharsetName) || NativeBridge.decrypt(new byte[]{

    },new byte[]{

    }).equalsIgnoreCase(defaultCharsetName);

    public static String detectCharset(byte[] bytes, Map<DecodeHint, ?> hints) {
        if (hints != null && hints.containsKey(DecodeHint.CHARACTER_SET)) {
            return hints.get(DecodeHint.CHARACTER_SET).toString();
        }
        int length = bytes.length;

        boolean canBeISO88591 = true;
        boolean canBeShiftJIS = true;
        boolean canBeUTF8 = true;

        int utf8BytesLeft = 0;
        int utf2BytesChars = 0;
        int utf3BytesChars = 0;
        int utf4BytesChars = 0;
        int sjisBytesLeft = 0;
        int sjisKanaChars = 0;
        int sjisCurKanaCount = 0;
        int sjisMaxKanaCount = 0;
        int sjisCurDoubleBytesCount = 0;
        int sjisMaxDoubleBytesCount = 0;
        int latin1UpperChars = 0;

        // Input starts with a UTF-8 byte order mark
        boolean sjisDoubleBytesOverZero = length > 3 && bytes[0] == (byte)0xEF && bytes[1] ==(byte) 0xBB && bytes[2] == (byte)0xBF;

        for (int i = 0; i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {

            int value = bytes[i] & 0xFF;

            // UTF-8 stuff
            if (canBeUTF8) {
                if (utf8BytesLeft > 0) {
                    if ((value & 0x80) == 0) {
                        canBeUTF8 = false;
                    } else {
                        utf8BytesLeft--;
                    }
                } else if ((value & 0x80) != 0) {
                    if ((value & 0x40) == 0) {
                        canBeUTF8 = false;
                    } else {
                        utf8BytesLeft++;
                        if ((value & 0x20) == 0) {
                            utf2BytesChars++;
                        } else {
                            utf8BytesLeft++;
                            if ((value & 0x10) == 0) {
                                utf3BytesChars++;
                            } else {
                                utf8BytesLeft++;
                                if ((value & 0x08) == 0) {
                                    utf4BytesChars++;
                                } else {
                                    canBeUTF8 = false;
                                }
                            }
                        }
                    }
                }
            }

            // ISO-8859-1 stuff
            if (canBeISO88591) {
                // It's some sort of control character (other than tab, nl)
                if (value > 0x7F && value < 0xA0) {
                    canBeISO88591 = false;
                    // High Latin-1 -- not generally used in any language but Latin-1, except
                    // "upside down" punctuation offered by Spanish
                } else if (value > 0x9F &&
                        (value < 0xC0 || value == 0xD7 || value == 0xF7)) {
                    latin1UpperChars++;
                }
            }

            // Shift_JIS stuff
            if (canBeShiftJIS) {
                if (sjisBytesLeft > 0) {
                    if (value < 0x40 || value == 0x7F || value > 0xFC) {
                        canBeShiftJIS = false;
                    } else {
                        sjisBytesLeft--;
                    }
                } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
                    canBeShiftJIS = false;
                } else if (value > 0xA0 && value < 0xE0) {
                    sjisKanaChars++;
                    sjisCurDoubleBytesCount = 0;
                    sjisCurKanaCount++;
                    if (sjisCurKanaCount > sjisMaxKanaCount) {
                        sjisMaxKanaCount = sjisCurKanaCount;
                    }
                } else if (value > 0x7F) {
                    sjisBytesLeft++;
                    sjisCurDoubleBytesCount++;
                    if (sjisCurDoubleBytesCount > sjisMaxDoubleBytesCount) {
                        sjisMaxDoubleBytesCount = sjisCurDoubleBytesCount;
                    }
                    sjisCurKanaCount = 0;
                } else {
                    sjisCurKanaCount = 0;
                    sjisCurDoubleBytesCount = 0;
                }
            }
        }

        if (canBeUTF8 && utf8BytesLeft > 0) {
            canBeUTF8 = false;
        }
        if (canBeShiftJIS && sjisBytesLeft > 0) {
            canBeShiftJIS = false;
        }

        // Easy -- if there is BOM or at least 1 valid not-single byte character (and no evidence it can't be UTF-8), done
        if (canBeUTF8 && (sjisDoubleBytesOverZero || (utf2BytesChars + utf3BytesChars + utf4BytesChars) > 0)) {
            return utf8CharsetName;
        }

        // Easy -- if the platform default is the double-byte charset or at least 3 valid consecutive not-ascii characters (and no evidence it can't be), done
        if (canBeShiftJIS && (defaultIsDoubleByte || sjisMaxKanaCount >= 3 || sjisMaxDoubleBytesCount >= 3 )) {
            return doubleByteCharsetName;
        }

        // Distinguishing Shift_JIS and ISO-8859-1 can be a little tough for short words. The crude heuristic is:
        // - If we saw exactly two kana characters, both in one run, or high Latin-1 characters make up at least
        //   a tenth of the input, guess the double-byte charset.
        // - otherwise, we don't have evidence enough; just guess ISO-8859-1 for now
        if (canBeISO88591 && canBeShiftJIS) {
            if ((sjisMaxKanaCount == 2 && sjisKanaChars == 2) || latin1UpperChars * 10 >= length) {
                return doubleByteCharsetName;
            }
            return isoCharsetName;
        }

        // Otherwise, try in order ISO-8859-1, Shift JIS, UTF-8 and fall back to default platform encoding
        if (canBeISO88591) {
            return isoCharsetName;
        }
        if (canBeShiftJIS) {
            return doubleByteCharsetName;
        }
        if (canBeUTF8) {
            return utf8CharsetName;
        }
        // Otherwise, we take a wild guess with platform encoding
        return defaultCharsetName;
    }



}
