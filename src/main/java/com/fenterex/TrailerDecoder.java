/*
 * Builds a digit string for a zxing BitArray by appending a decoded prefix, then the value of
 * getHelper().readBits(4, 4), then a checksum from appendChecksum. It then hands the buffer to the
 * helper's decodeFrom with offset 48.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.common.BitArray;

final class TrailerDecoder extends Ean13Encoder {

    TrailerDecoder(BitArray information) {
        super(information);
    }

    @Override
    public String readValue() throws ReusableThrowable, CachedException {
        StringBuilder result = new StringBuilder();
        result.append(NativeBridge.decode(new byte[]{}, new byte[]{}));

        // Records the buffer length after the prefix, which appendChecksum receives as its
        // starting offset.
        int initialCheckPos = result.length();
        result.append(getHelper().readBits(4, 4));
        appendChecksum(result, 8, initialCheckPos);

        return getHelper().decodeFrom(result, 48);
    }

}
