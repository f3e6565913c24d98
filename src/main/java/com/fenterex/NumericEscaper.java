/*
 * Writes each code point inside the inclusive range min to max as a decimal numeric character
 * reference, so 65 becomes "&#65;". A value outside the range writes nothing and returns false.
 */
package com.fenterex;

import java.io.IOException;
import java.io.Writer;

class NumericEscaper
        extends CharEscaper {
    private final int min;
    private final int max;

    private NumericEscaper(int min, int max, boolean b) {
        this.min = min;
        this.max = max;
    }


    public static NumericEscaper forRange(int min, int max) {
        return new NumericEscaper(min, max, true);
    }

    @Override
    public boolean escape(int i, Writer writer) throws IOException {
        if (i < min || i > max) {
            return false;
        } else {
            writer.write("&#");
            writer.write(Integer.toString(i, 10));
            writer.write(';');
            return true;
        }
    }

}
