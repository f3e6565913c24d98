package com.fenterex;

import java.io.IOException;
import java.io.Writer;

/**
 * Rewrites text for output, one or more code points at a time.
 */
abstract class BaseTranslator {

    /** @return how many code points at index were consumed and written, 0 when none */
    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;
}
