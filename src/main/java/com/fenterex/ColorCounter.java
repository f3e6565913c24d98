/*
 * Gives decoder subclasses per-instance scratch arrays through final getters that return the same
 * array objects on every call, so contents persist between uses and a caller needing fresh values
 * must clear them itself. Static helpers change one count by one at the position of the largest or
 * smallest value in a parallel float array, pick the first candidate pattern matching a count
 * vector, and reject count sets by ratio.
 */
package com.fenterex;

/**
 * 计数器基类：持有解码过程中复用的计数与误差缓冲区，
 * 并提供按误差调整计数、模式匹配和比率校验的辅助方法。
 */
public abstract class ColorCounter extends AbstractBarcodeReader {
    // 4 个分量的计数缓冲区
    private final int[] colorCounter = new int[4];
    // 8 个分量的计数缓冲区
    private final int[] bits = new int[8];
    // 4 个分量的误差缓冲区
    private final float[] mark = new float[4];
    // 4 个分量的误差缓冲区
    private final float[] laying = new float[4];
    // 两个长度为 bits.length/2 的计数缓冲区
    private final int[] evenCounts;
    private final int[] oddCountsBuf;

    /**
     * 初始化所有缓冲区。
     */
    protected ColorCounter() {
        // Field initialisers run before this body, so bits already has length 8 and both arrays
        // get length 4.
        evenCounts = new int[bits.length / 2];
        oddCountsBuf = new int[bits.length / 2];
    }

    /**
     * 将 probs 中最大值所在位置对应的计数加 1。
     *
     * @param counts 要调整的计数（原地修改）
     * @param probs  用于选位置的数值
     */
    protected static void incrementMaxIndex(int[] counts, float[] probs) {
        // 遍历向量，找到最大元素，然后将该位置的元素加 1
        float max = probs[0];
        // Scans only counts.length positions, so probs must be at least that long; the strict >
        // keeps the first of equal maxima, e.g. probs {0.1, 0.5, 0.5, 0.2} raises counts[1].
        int result = 0;
        for (int i = 1; i < counts.length; i++) {
            if (probs[i] > max) {
                max = probs[i];
                result = i;
            }
        }
        ++counts[result];
    }

    /**
     * 方差匹配：依次将输入向量与各模式比较，返回第一个方差小于 0.2 的模式索引。
     *
     * @param v    输入计数向量
     * @param code 候选模式
     * @return 匹配的模式索引
     * @throws ReusableThrowable 如果没有找到适合的模式，则抛出异常
     */
    protected static int findBestPattern(int[] v, int[][] code) throws ReusableThrowable {
        // 遍历 code 数组，计算每个模式与输入向量 v 的方差
        for (int i = 0; i < code.length; i++) {
            // Returns the first pattern whose variance is under 0.2, not the lowest one, so the
            // order of code decides which of several close patterns wins.
            float vector = AbstractBarcodeReader.patternMatchVariance(v, code[i], 0.45f);
            if (vector < 0.2f) {
                // 如果方差小于 0.2，则返回模式的索引
                return i;
            }
        }
        // 如果没有找到适合的模式，则抛出异常
        throw ReusableThrowable.getInstance();
    }

    /**
     * 将 probs 中最小值所在位置对应的计数减 1。
     *
     * @param counts 要调整的计数（原地修改）
     * @param probs  用于选位置的数值
     */
    protected static void decrementMinIndex(int[] counts, float[] probs) {
        float min = probs[0];
        // Same scan as above but for the smallest value; the strict < keeps the first of equal
        // minima.
        int result = 0;
        for (int i = 1; i < counts.length; i++) {
            if (probs[i] < min) {
                min = probs[i];
                result = i;
            }
        }
        --counts[result];
    }

    /**
     * 快速拒绝无效的计数。检查：
     * 1. 前两个计数之和占总数的比例是否在 [0.7916667, 0.89285713] 内
     * 2. 最大计数小于最小计数的 10 倍
     *
     * @param counts 四个计数
     * @return 可接受返回 true，拒绝返回 false
     */
    protected static boolean isValidRatio(int[] counts) {
        boolean result = false;
        final int sum = counts[0] + counts[1];
        // Example: {8, 3, 1, 1} gives 11/13 ≈ 0.846, inside the range, and 8 < 10 × 1, so true;
        // {5, 2, 1, 1} gives 7/9 ≈ 0.778 and fails. All-zero counts give NaN, which fails both
        // comparisons.
        final float value = (float) sum / (sum + counts[2] + counts[3]);
        // 如果比例在预期范围内
        if (value >= 0.7916667F && value <= 0.89285713F) {
            // 检查最大计数值是否小于最小计数值的 10 倍
            int maximum = Integer.MIN_VALUE;
            int minimum = Integer.MAX_VALUE;
            for (final int counter : counts) {
                if (counter > maximum) {
                    maximum = counter;
                }
                if (counter < minimum) {
                    minimum = counter;
                }
            }
            // Any zero count makes 10 * minimum zero, so this check then fails.
            if (maximum < 10 * minimum) {
                // 如果最大计数值小于最小计数值的 10 倍，则返回 true
                result = true;
            }
        }
        return result;
    }

    protected final float[] getEvenProbs() {
        return laying;
    }

    protected final float[] getOddProbs() {
        return mark;
    }

    protected final int[] getEvenCounts() {
        return evenCounts;
    }


    protected final int[] getOddCountsBuf() {
        return oddCountsBuf;
    }

    protected final int[] getBitCounts() {
        return bits;
    }
    protected final int[] getOddCounts() {
        return colorCounter;
    }
}
