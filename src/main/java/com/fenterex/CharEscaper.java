package com.fenterex;

import java.io.IOException;
import java.io.Writer;

/**
 * A translator that handles one code point at a time.
 */
abstract class CharEscaper extends BaseTranslator {

    @Override
    public final int translate(CharSequence input, int index, Writer out) throws IOException {
        return escape(Character.codePointAt(input, index), out) ? 1 : 0;
    }

    /** @return whether the code point was consumed (written in another form, or dropped) */
    public abstract boolean escape(int codePoint, Writer out) throws IOException;
}
