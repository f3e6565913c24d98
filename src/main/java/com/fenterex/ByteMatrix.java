/*
 * Holds a width-by-height grid of bytes stored row-major as cells[y][x], while every accessor
 * takes (x, y); toString renders one two-character token per cell and one line per row.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

import java.lang.reflect.Array;

/**
 * 描述：字节矩阵，每格一个字节。
 *
 * 设计意图：
 *   - 二维数组 cells[y][x] 为行优先布局，方便顺序扫描；
 *   - 提供 set/get 重载与调试输出。
 */
public final class ByteMatrix {
    private final byte[][] cells;
    private final int width;
    private final int height;

    /**
     * 描述：以给定宽高构造一个全部清零的字节矩阵。
     */
    public ByteMatrix(int width, int height) {
        // Array.newInstance with {height, width} yields byte[height][width] with every element
        // zero.
        this.cells = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{height, width});
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // The capacity counts two characters per cell; the per-row newlines go past it and the
        // builder grows.
        StringBuilder sb = new StringBuilder((width * 2 * height) + 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte b = cells[y][x];
                // Values 0 and 1 each map to their own runtime-decoded string; any other value
                // prints two spaces.
                String s = b != 0 ? b != 1 ? "  " : NativeBridge.decodeString(
                        new byte[]{-59, -53},
                        new byte[]{6, 27}
                ) : NativeBridge.decodeString(
                        new byte[]{90, -61},
                        new byte[]{13, -122}
                );
                sb.append(s);
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public int getHeight() {
        return this.height;
    }

    public byte get(int x, int y) {
        return this.cells[y][x];
    }

    public void clear(byte b) {
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                this.cells[y][x] = b;
            }
        }
    }

    public void set(int x, int y, int value) {
        // The int is narrowed to its low 8 bits, so 300 is stored as 44 and 255 as -1.
        this.cells[y][x] = (byte) value;
    }

    public void set(int x, int y, boolean value) {
        this.cells[y][x] = value ? (byte) 1 : (byte) 0;
    }
    public byte[][] getCells()
    {
        // Returns the backing array itself, so writes through it change this matrix.
        return cells;
    }
    public int getWidth()
    {
        return width;
    }
}
