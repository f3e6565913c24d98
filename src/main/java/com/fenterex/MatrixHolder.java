package com.fenterex;

/**
 * 矩阵对象持有器，通过 setMatrix() 存入、getMatrix() 取回同一个实例。
 */
public final class MatrixHolder {
    // 持有的矩阵实例
    private ByteMatrix matrix;

    /**
     * 获取矩阵。
     * @return 持有的矩阵
     */
    public ByteMatrix getMatrix() {
        return matrix;
    }

    /**
     * 设置矩阵。
     * @param matrix 要持有的矩阵
     */
    public void setMatrix(ByteMatrix matrix) {
        this.matrix = matrix;
    }
}
