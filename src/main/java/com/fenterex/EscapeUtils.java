package com.fenterex;

import java.io.IOException;
import java.io.Writer;

/**
 * Escapes attribute values for XML 1.0 output.
 */
final class EscapeUtils {
    private static final BaseTranslator[] steps = {
            new MappedTranslator(new String[]{"&", "&amp;"}, new String[]{"<", "&lt;"}, new String[]{">", "&gt;"},
                    new String[]{"\"", "&quot;"}, new String[]{"'", "&apos;"}),
            NumericEscaper.forRange(0x7f, 0x84),
            NumericEscaper.forRange(0x86, 0x9f),
            new SurrogateFilter()
    };

    static final BaseTranslator escaper = new BaseTranslator() {
        @Override
        public int translate(CharSequence input, int index, Writer out) throws IOException {
            for (BaseTranslator step : steps) {
                int consumed = step.translate(input, index, out);
                if (consumed != 0) {
                    return consumed;
                }
            }
            return 0;
        }
    };
}
