package com.fenterex;

import java.nio.ByteBuffer;

/**
 * Reads unsigned little-endian values of a resource chunk.
 */
final class ByteReader {

    static int readShort(ByteBuffer buffer) {
        return buffer.getShort() & 0xFFFF;
    }

    static long readLong(ByteBuffer buffer) {
        return buffer.getInt() & 0xFFFFFFFFL;
    }
}
