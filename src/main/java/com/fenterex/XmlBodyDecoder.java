/*
 * A base decoder that accepts only a 60-bit BitArray and otherwise throws the shared
 * ReusableThrowable instance. It builds its result with appendWithGuard(5) followed by
 * appendNumericField(45, 15).
 */
package com.fenterex;

import com.google.zxing.common.BitArray;

abstract class XmlBodyDecoder extends ElementDecoder {

    XmlBodyDecoder(BitArray information) {
        super(information);
    }

    @Override
    public String readValue() throws ReusableThrowable {
        // Any other size, shorter or longer, is rejected before anything is appended.
        if (getBitArray().getSize() != 60) {
            throw ReusableThrowable.getInstance();
        }

        StringBuilder buffer = new StringBuilder();
        appendWithGuard(buffer, 5);
        appendNumericField(buffer, 45, 15);
        return buffer.toString();
    }
}
