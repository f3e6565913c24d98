/*
 * Returns true only for surrogate code points 55296 to 57343, writing nothing.
 */
package com.fenterex;

import java.io.Writer;

class SurrogateFilter extends CharEscaper {
    // 代理字符范围 U+D800..U+DFFF
    @Override
    public boolean escape(int codePoint, Writer writer) {
        return codePoint >= 55296 && codePoint <= 57343;
    }
}
