package com.fenterex;

import java.nio.ByteBuffer;

/**
 * Reads a resource value (size, type, data) and gives it as text.
 */
final class EntryReader {

    static String readEntry(ByteBuffer buffer, StringPool pool) {
        ByteReader.readShort(buffer);
        buffer.get();
        int type = buffer.get() & 0xFF;
        long data = ByteReader.readLong(buffer);
        switch (type) {
            case 0x01:
                return "@" + Long.toHexString(data);
            case 0x03:
                return pool.getString((int) data);
            case 0x10:
                return Integer.toString((int) data);
            case 0x12:
                return Boolean.toString(data != 0);
            default:
                return "0x" + Long.toHexString(data);
        }
    }
}
