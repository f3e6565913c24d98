package com.crypto;

import com.fenterex.crypto.NativeBridge;

public class StringDecryptor {

    public static String decrypt(byte[] first, byte[] second) {
        return NativeBridge.oOoOo00Oo0Oo(first, second);
    }
}
