/*
 * Builds 3×3 perspective transforms and applies them to point arrays. squareToQuad maps the unit
 * square onto four corners. quadToQuad calls squareToQuad for both quads and multiplies the target
 * matrix by the source's adjugate, so a point inside the source quad lands at the matching place
 * in the target quad. Instances are immutable and come only from these two factories;
 * transformPoints then rewrites coordinate arrays in place.
 */
package com.fenterex;

/**
 * 描述：二维透视变换（3×3 齐次矩阵）。
 *
 * 算法：
 *   - squareToQuad：单位正方形 → 任意四边形的透视矩阵。四边形为平行四边形（dx == 0 && dy == 0）时
 *     退化为仿射形式；否则以 dx1*dy2 - dx2*dy1 为分母求透视系数 g、h。
 *   - quadToQuad：以源四边形矩阵的伴随矩阵（等价于逆矩阵）与目标四边形矩阵相乘，
 *     得到源四边形 → 目标四边形的透视矩阵。
 */
public final class Homography {
    // 3×3 透视矩阵分量：x' = (m00*x + m10*y + m20) / w，y' = (m01*x + m11*y + m21) / w，w = m02*x + m12*y + m22。
    private final float m00;
    private final float m10;
    private final float m20;
    private final float m01;
    private final float m11;
    private final float m21;
    /**
     * m02 and m12 are the perspective terms; both are zero in the affine case, which makes w equal
     * m22.
     */
    private final float m02;
    private final float m12;
    private final float m22;

    /**
     * 描述：构造 source 四边形到 target 四边形的 3×3 透视矩阵。
     * 目的：级联两次 squareToQuad 把任意两个四边形对应起来；source / target 的四个点均按单位正方形
     *       (0,0) (1,0) (1,1) (0,1) 的顺序排列。
     *
     * 关键实现：先求 squareToQuad(source) 的伴随矩阵（与逆矩阵相差一个常数因子），再与 squareToQuad(target) 相乘。
     */
    public static Homography quadToQuad(float srcX0, float srcY0, float srcX1, float srcY1, float srcX2, float srcY2, float srcX3, float srcY3, float dstX0, float dstY0, float dstX1, float dstY1, float dstX2, float dstY2, float dstX3, float dstY3) {
        // Example: a source that is the unit square gives the identity matrix, whose adjugate is
        // also the identity, so the result equals the target matrix.
        Homography source = squareToQuad(srcX0, srcY0, srcX1, srcY1, srcX2, srcY2, srcX3, srcY3);
        // 计算伴随矩阵 adj 的各分量；与逆矩阵相差一个行列式常数因子，整体缩放不影响投影结果。
        float adj00 = (source.m11 * source.m22) - (source.m21 * source.m12);
        float adj01 = (source.m21 * source.m02) - (source.m01 * source.m22);
        float adj02 = (source.m01 * source.m12) - (source.m11 * source.m02);
        float adj10 = (source.m20 * source.m12) - (source.m10 * source.m22);
        float adj11 = (source.m22 * source.m00) - (source.m20 * source.m02);
        float adj12 = (source.m02 * source.m10) - (source.m12 * source.m00);
        float adj20 = (source.m10 * source.m21) - (source.m20 * source.m11);
        float adj21 = (source.m20 * source.m01) - (source.m21 * source.m00);
        float adj22 = (source.m00 * source.m11) - (source.m10 * source.m01);
        Homography target = squareToQuad(dstX0, dstY0, dstX1, dstY1, dstX2, dstY2, dstX3, dstY3);
        // 级联：目标矩阵与源矩阵的伴随矩阵相乘。
        return new Homography(
                (target.m00 * adj00) + (target.m10 * adj01) + (target.m20 * adj02),
                (target.m00 * adj10) + (target.m10 * adj11) + (target.m20 * adj12),
                (target.m00 * adj20) + (target.m10 * adj21) + (target.m20 * adj22),
                (target.m01 * adj00) + (target.m11 * adj01) + (target.m21 * adj02),
                (target.m01 * adj10) + (target.m11 * adj11) + (target.m21 * adj12),
                (target.m01 * adj20) + (target.m11 * adj21) + (target.m21 * adj22),
                (target.m02 * adj00) + (target.m12 * adj01) + (target.m22 * adj02),
                (target.m02 * adj10) + (target.m12 * adj11) + (target.m22 * adj12),
                (target.m02 * adj20) + (target.m12 * adj21) + (target.m22 * adj22));
    }

    private Homography(float m00, float m10, float m20, float m01, float m11, float m21, float m02, float m12, float m22) {
        this.m00 = m00;
        this.m10 = m10;
        this.m20 = m20;
        this.m01 = m01;
        this.m11 = m11;
        this.m21 = m21;
        this.m02 = m02;
        this.m12 = m12;
        this.m22 = m22;
    }

    /**
     * 描述：单位正方形 (0,0)(1,0)(1,1)(0,1) → 任意四边形 (x0,y0)(x1,y1)(x2,y2)(x3,y3) 的透视矩阵。
     * 目的：作为 quadToQuad 的基础构件，给出把单位正方形拉伸到目标四边形的透视变换。
     *
     * 关键实现：
     *   - dx = (x0-x1)+(x2-x3), dy = (y0-y1)+(y2-y3)：四边形偏离平行四边形的程度（向量差）。
     *   - 若 dx == 0 && dy == 0：四边形已是平行四边形，走仿射形式（m02 = m12 = 0, m22 = 1）。
     *   - 否则：分母 den = dx1*dy2 - dx2*dy1 用于求解透视系数 g, h；g = (dx*dy2 - dx2*dy)/den，
     *          h = (dx1*dy - dy1*dx)/den。
     */
    public static Homography squareToQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        float dx = ((x0 - x1) + x2) - x3;
        float dy = ((y0 - y1) + y2) - y3;
        // Example: corners (0,0),(2,0),(2,2),(0,2) give dx = dy = 0, so the affine matrix scales
        // by 2 and (1,1) maps to (2,2).
        if (dx == 0.0f && dy == 0.0f) {
            // Here m10 = x2 - x1 takes the place of the general branch's x3 - x0; the two are
            // equal for a parallelogram.
            return new Homography(x1 - x0, x2 - x1, x0, y1 - y0, y2 - y1, y0, 0.0f, 0.0f, 1.0f);
        }
        float dx1 = x1 - x2;
        float dx2 = x3 - x2;
        float dy1 = y1 - y2;
        float dy2 = y3 - y2;
        // den is the cross product of corner1 - corner2 and corner3 - corner2, which is zero when
        // corners 1, 2 and 3 are collinear; the float division then gives infinity or NaN instead
        // of throwing.
        float den = (dx1 * dy2) - (dx2 * dy1);
        float g = ((dy2 * dx) - (dx2 * dy)) / den;
        float h = ((dx1 * dy) - (dx * dy1)) / den;
        // With w = g*x + h*y + 1, the corner (1,0) maps to (x1, y1): the numerator is (1 + g)*x1
        // and w is 1 + g.
        return new Homography((x1 - x0) + (g * x1), (x3 - x0) + (h * x3), x0, (y1 - y0) + (g * y1), (y3 - y0) + (h * y3), y0, g, h, 1.0f);
    }

    /**
     * 描述：对点列就地应用透视变换。
     * 输入与输出：points 为 (x,y) 交替排列的序列，长度应为偶数；就地覆盖；透视除法使用每点单独的 w。
     */
    public void transformPoints(float[] points) {
        int length = points.length;
        float m00 = this.m00;
        float m10 = this.m10;
        float m20 = this.m20;
        float m01 = this.m01;
        float m11 = this.m11;
        float m21 = this.m21;
        float m02 = this.m02;
        float m12 = this.m12;
        float m22 = this.m22;
        // The loop steps by pairs; with an odd-length array, points[i + 1] throws on the last
        // element after the earlier pairs have already been overwritten.
        for (int i = 0; i < length; i += 2) {
            float x = points[i];
            int yIndex = i + 1;
            float y = points[yIndex];
            // 透视除法：w = m02*x + m12*y + m22，分别得到 x'、y' 分量。
            float w = (m02 * x) + (m12 * y) + m22;
            // Both outputs use the x and y read before any write, so overwriting points[i] first
            // does not change the y result; a zero w gives infinite or NaN coordinates.
            points[i] = (((m00 * x) + (m10 * y)) + m20) / w;
            points[yIndex] = (((m01 * x) + (m11 * y)) + m21) / w;
        }
    }
}
