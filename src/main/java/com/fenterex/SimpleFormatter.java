/*
 * Overrides XmlBodyDecoder's two hooks: appendLabel always writes the same runtime-decoded text,
 * and mapIndex returns its argument unchanged.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.common.BitArray;

/**
 * 描述：XmlBodyDecoder 的一个简单变体：追加固定标签，索引原样返回。
 */
final class SimpleFormatter extends XmlBodyDecoder {
    SimpleFormatter(BitArray bitArray) {
        super(bitArray);
    }

    /**
     * 描述：追加一个运行时解码得到的固定标签，不使用传入的值。
     */
    @Override
    protected void appendLabel(StringBuilder sb, int len) {
        // The len argument is ignored, so every call appends identical text.
        sb.append(NativeBridge.decodeString(
                new byte[]{},
                new byte[]{}
        ));
    }

    // 恒等映射：原样返回传入值。
    @Override
    protected int mapIndex(int maxLen) {
        return maxLen;
    }
}
