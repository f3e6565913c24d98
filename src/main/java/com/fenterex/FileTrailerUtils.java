package com.fenterex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Reads a value stored under an id in an APK's signing block, the ID-value pairs that sit just before the
 * zip central directory.
 */
final class FileTrailerUtils {
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final int END_OF_CENTRAL_DIRECTORY_SIZE = 22;
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private FileTrailerUtils() {
    }

    /**
     * @return the value under {@code id} as UTF-8 text, or null when the file has no such value
     */
    static String readValue(File file, int id) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            FileChannel channel = raf.getChannel();
            long centralDirectory = findCentralDirectoryOffset(channel);
            if (centralDirectory < 32) {
                return null;
            }
            // block footer: size (8), magic (16)
            ByteBuffer footer = read(channel, centralDirectory - 24, 24);
            if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long blockStart = centralDirectory - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            ByteBuffer pairs = read(channel, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (pairId == id) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static long findCentralDirectoryOffset(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < END_OF_CENTRAL_DIRECTORY_SIZE) {
            return -1;
        }
        // the end record is followed by a comment of at most 0xffff bytes
        int tailLength = (int) Math.min(size, END_OF_CENTRAL_DIRECTORY_SIZE + 0xffff);
        ByteBuffer tail = read(channel, size - tailLength, tailLength);
        for (int at = tailLength - END_OF_CENTRAL_DIRECTORY_SIZE; at >= 0; at--) {
            if (tail.getInt(at) == END_OF_CENTRAL_DIRECTORY
                    && (tail.getShort(at + 20) & 0xffff) == tailLength - END_OF_CENTRAL_DIRECTORY_SIZE - at) {
                return tail.getInt(at + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException();
            }
        }
        buffer.flip();
        return buffer;
    }
}
