package com.fenterex;

import com.google.zxing.common.BitArray;

/**
 * An expanded RSS payload of a GTIN and a weight; the subclass gives the weight's label and value.
 */
abstract class ElementDecoder extends Ean13Encoder {

    ElementDecoder(BitArray information) {
        super(information);
    }

    // Appends the weight held in size bits at pos: its label, then its value as six digits
    final void appendNumericField(StringBuilder sb, int pos, int size) {
        int raw = getHelper().readBits(pos, size);
        appendLabel(sb, raw);
        int weight = mapIndex(raw);
        for (int divisor = 100000; divisor > 1 && weight < divisor; divisor /= 10) {
            sb.append('0');
        }
        sb.append(weight);
    }

    protected abstract void appendLabel(StringBuilder sb, int len);

    protected abstract int mapIndex(int maxLen);
}
