/*
 * Reads the digits of one row: the first six are matched against oddPatterns, where a match of 10
 * or more marks that position's parity. The six parity bits select the leading digit from
 * patternTable. After the middle guard, six more digits are matched against evenPatterns.
 */
package com.fenterex;

import com.google.zxing.common.BitArray;

/**
 * 条形码数字解码器。
 * 继承自 RowDecoder，解码前 6 个数字码位，由各码位的奇偶组合查表得到首位数字，
 * 再越过中间护栏解码后 6 个数字码位。
 */
public final class DigitDecoder extends RowDecoder {
    // 首位数字查表，表项为前 6 个码位奇偶组合的 6 位二进制值，索引即首位数字
    static final int[] patternTable = {0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A};
    // 每个数字 4 个像素单元的计数缓存
    private final int[] scratch = new int[4];

    /**
     * 逐位解码前 6 个码位（奇偶混合），通过查表恢复首位数字，
     * 然后定位中间护栏并解码后 6 个码位。
     *
     * @param row     条形码所在的扫描行
     * @param start   护栏起始位置与终止位置
     * @param result  解码结果的数字缓冲区
     * @return 最后一个码位之后的位置
     * @throws ReusableThrowable 码位无法匹配或奇偶组合在查表中找不到
     */
    @Override
    protected int decodeDigits(BitArray row, int[] start, StringBuilder result)
            throws ReusableThrowable {
        // 复用缓存：所有码位解码共享同一计数数组
        int[] counters = this.scratch;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int rowSize = row.getSize();
        int rowOffset = start[1];
        // bitCount 记录各码位的奇偶标志位：
        // 匹配值 >= 10 的码位置位对应 bit
        // 第一个码位在 bit 5，最后一个码位在 bit 0
        int bitCount = 0;
        // 前 6 个码位使用奇偶混合的编码
        for (int mixedBits = 0; mixedBits < 6 && rowOffset < rowSize;  mixedBits++) {
            // bestMatch % 10 is the digit itself. The offset then moves past the four widths left
            // in counters. The loop also stops at the row end, so fewer than six digits may be
            // read, and their parity bits stay clear.
            int bestMatch = RowDecoder.decodeDigit(row, counters, rowOffset, RowDecoder.oddPatterns);
            result.append((char) ('0' + bestMatch % 10));
            for (int abyte : counters) {
                rowOffset += abyte;
            }
            if (bestMatch >= 10) {
                // Example: matches of 10 or more at positions 2, 4 and 5 set bits 3, 1 and 0,
                // giving 0x0B, which is patternTable[1], so 1 is inserted as the first digit.
                bitCount |= 1 << (5 - mixedBits);
            }
        }
        // 查表得到首位数字，找不到则抛出异常
        for (int i = 0; i < 10; i++) {
            if (bitCount == patternTable[i]) {
                result.insert(0, (char) ('0' + i));
                // 定位中间护栏
                int offset = RowDecoder.findGuardPattern(row, rowOffset, true, RowDecoder.guardPatterns)[1];
                // 解码后 6 个码位
                for (int j = 0; j < 6 && offset < rowSize; j++) {
                    result.append((char) (RowDecoder.decodeDigit(row, counters, offset, RowDecoder.evenPatterns)
                            + '0'));
                    for (int counter : counters) {
                        offset += counter;
                    }
                }
                return offset;
            }
        }
        // Reached when bitCount equals no table entry, e.g. 0x3F.
        throw ReusableThrowable.getInstance();
    }

    @Override
    BarcodeFormat getFormat() {
        return BarcodeFormat.vwvwwwvvwv;
    }
}
