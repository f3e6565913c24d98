/*
 * Resolves a channel string for the installed package and keeps it in a static cache for later
 * calls. It first asks FileTrailerUtils for a value stored under a fixed integer key in the APK
 * file. If that gives null, it parses the file tail itself: a MAGIC marker in the last bytes, a
 * two-byte little-endian length just before it, and the UTF-8 payload just before that. Any
 * exception in that fallback parse leaves an empty channel. IntPair and Segments are small
 * immutable holders nested in the class.
 */
package com.fenterex;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReader {
    /**
     * Null until the first lookup finishes; after that, every call returns it without opening the
     * file again.
     */
    private static  String cachedChannel;
    private static final byte[] MAGIC = {
    };

    @NonNull
    public static String getChannel(Context context) {
        if (cachedChannel == null) {
            File file = DeviceInfo3.getApkFile(context);
            // The trailer lookup takes precedence; a non-null result is cached and returned at the
            // final return statement.
            String channel = FileTrailerUtils.readValue(file, -2012129793);
            if (channel != null) {
                cachedChannel = channel;
            } else {
                // 文件末尾格式：内容 + 2 字节小端长度 + MAGIC
                String fileChannel = "";
                try {
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, NativeBridge.decode(new byte[]{
                    }, new byte[]{
                    }));

                    try {
                        long fileLength = randomAccessFile.length();
                        byte[] magicBuffer = new byte[MAGIC.length];
                        // The marker fills the last MAGIC.length bytes of the file, so reading
                        // starts that many bytes before the end.
                        long magicOffset = fileLength - (long)MAGIC.length;
                        randomAccessFile.seek(magicOffset);
                        randomAccessFile.readFully(magicBuffer);
                        boolean isValid = true;

                        if (magicBuffer.length == MAGIC.length) {
                            for(int i = 0; i < MAGIC.length; ++i) {
                                if (magicBuffer[i] != MAGIC[i]) {
                                    isValid = false;
                                    break;
                                }
                            }

                            // On a marker mismatch the thrown exception is caught by the outer
                            // handler, which turns it into an empty channel.
                            if (!isValid) {
                                throw new Exception(NativeBridge.decode(new byte[]{
                                }, new byte[]{
                                }));
                            } else {
                                long sizeOffset = magicOffset - 2L;
                                randomAccessFile.seek(sizeOffset);
                                byte[] sizeBuffer = new byte[2];
                                randomAccessFile.readFully(sizeBuffer);
                                // getShort is signed, so stored lengths of 32768 and above come
                                // back negative and are rejected just below, as is zero; bytes
                                // 0x0C 0x00 give 12.
                                int blockSize = ByteBuffer.wrap(sizeBuffer).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
                                if (blockSize <= 0) {
                                    throw new Exception(NativeBridge.decode(new byte[]{
                                    }, new byte[]{
                                    }));
                                } else {
                                    // Example: for a file of 1000 bytes and a marker of m bytes,
                                    // magicOffset is 1000-m and sizeOffset is 998-m; with
                                    // blockSize 12 the payload starts at 986-m.
                                    long blockStart = sizeOffset - (long)blockSize;
                                    randomAccessFile.seek(blockStart);
                                    byte[] blockBuffer = new byte[blockSize];
                                    randomAccessFile.readFully(blockBuffer);
                                    fileChannel = new String(blockBuffer, StandardCharsets.UTF_8);
                                }
                            }
                        } else {
                            throw new Exception(NativeBridge.decode(new byte[]{
                            }, new byte[]{
                            }));
                        }
                    } catch (Throwable throwable) {
                        try {
                            randomAccessFile.close();
                        } catch (Throwable ignored) {
                        }
                        throw throwable;
                    }

                    randomAccessFile.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    fileChannel = "";
                }

                // An empty result is cached as well, so a failed parse is not retried by later
                // calls.
                cachedChannel = fileChannel;
                return fileChannel;
            }
        }

        return cachedChannel;
    }
    /**
     * Immutable pair of ints; the private constructor means only code inside ChannelReader creates
     * instances.
     */
    static final class IntPair {
        private final int first;

        private final int second;

        private IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        int getSecond() {
            return second;
        }

        int getFirst() {
            return first;
        }
    }

    /**
     * A degree plus one or two IntPair parts, fixed at construction; getParts hands out the
     * internal array itself, so writes to it change this instance.
     */
    static final class Segments {

        private final int degree;
        private final IntPair[] parts;

        private Segments(int degree, IntPair part1, IntPair part2) {
            this.degree = degree;
            this.parts = new IntPair[] { part1, part2 };
        }

        private Segments(int degree, IntPair part) {
            this.degree = degree;
            this.parts = new IntPair[] { part };
        }

        int getDegree() {
            return degree;
        }

        IntPair[] getParts() {
            return parts;
        }
    }
}
