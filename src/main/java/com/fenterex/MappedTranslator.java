/*
 * Writes a mapped replacement for the text at an index, using a greedy longest-key match over a
 * table of key/value pairs.
 */
package com.fenterex;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

class MappedTranslator extends BaseTranslator {
    private final HashMap<String, CharSequence> lookupMap;
    private final int minKeyLength;
    private final int maxKeyLength;

    /**
     * Element 0 of each row is the key and element 1 the value; a repeated key keeps the later
     * value. With no rows min stays Integer.MAX_VALUE and max 0, so translate never matches.
     */
    public MappedTranslator(final CharSequence[]... lookupTable) {
        super();
        this.lookupMap = new HashMap<String, CharSequence>();
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (final CharSequence[] table : lookupTable) {
            this.lookupMap.put(table[0].toString(), table[1]);
            final int length = table[0].length();
            if (length < min) {
                min = length;
            }
            if (length > max) {
                max = length;
            }
        }
        this.minKeyLength = min;
        this.maxKeyLength = max;
    }

    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        final int max = this.maxKeyLength;
        final int offset = index + max;
        final int remainder = input.length() - index;
        // limit is the longest key length that still fits, e.g. max 3 with 2 chars left gives 2.
        // With keys "ab" and "abc" on "abd" at index 0, "abd" misses and "ab" matches, so its
        // value is written and 2 returned; 0 means nothing was consumed.
        final int limit = offset > input.length() ? remainder : max;
        // 从最长的键开始尝试匹配
        for (int i = limit; i >= this.minKeyLength; i--) {
            final CharSequence subSequence = input.subSequence(index, index + i);
            final CharSequence result = this.lookupMap.get(subSequence.toString());
            if (result != null) {
                out.write(result.toString());
                return i;
            }
        }
        return 0;
    }
}
