package com.strings;

import com.fenterex.crypto.NativeBridge;

public class StringDecoder {

    public static String decode(byte[] first, byte[] second) {
        return NativeBridge.oOoOo00Oo0Oo(first, second);
    }
}
