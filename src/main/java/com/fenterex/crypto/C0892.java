package com.fenterex.crypto;

public class C0892 {

    public static String oOoOo00Oo0Oo(byte[] first, byte[] second) {
        return NativeBridge.oOoOo00Oo0Oo(first, second);
    }
}
