/*
 * Groups a copied point list with a format value and an inverted flag. equals and hashCode use
 * only the points and the flag, so two keys differing only in format are equal and hash alike.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 由点集、格式值和反色标志组成的键；
 * 相等性只比较点集和反色标志。
 */
final class ResultKey {
    // 点集（构造时拷贝）
    private final List<Vertex2D> points;
    // 格式值
    private final int format;
    // 是否经过了反色处理
    private final boolean inverted;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResultKey)) {
            return false;
        }

        ResultKey other = (ResultKey) o;
        return points.equals(other.points) && inverted == other.inverted;
    }

    ResultKey(List<Vertex2D> points, int format, boolean inverted) {
        // The copy keeps later changes to the caller's list from altering this key.
        this.points = new ArrayList<Vertex2D>(points);
        this.format = format;
        this.inverted = inverted;
    }

    @Override
    public int hashCode() {
        return points.hashCode() ^ Boolean.valueOf(inverted).hashCode();
    }

    @Override
    public String toString() {
        return NativeBridge.decode(new byte[]{}, new byte[]{})
                + points
                + NativeBridge.decode(new byte[]{(byte) -82, (byte) -21}, new byte[]{(byte) 106, (byte) 114})
                ;
    }

    int getFormat() {
        return format;
    }

    /**
     * Returns the internal copy itself, so changing it changes equality and hash.
     */
    List<Vertex2D> getPoints() {
        return points;
    }

    /**
     * 判断是否具有相同的点集（不论格式是否一致）。
     *
     * @param points 要比较的点集
     * @return 点集完全相同时返回 true
     */
    boolean samePoints(List<Vertex2D> points) {
        // Compares with List.equals, element by element in order, ignoring both format and the
        // inverted flag.
        return this.points.equals(points);
    }
}
