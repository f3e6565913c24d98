package com.fenterex;

import com.fenterex.crypto.NativeBridge;

public class FrameSpec {

    // Registry of all known frame configurations.
    private static FrameSpec[] known = {};

    private final int base;
    private final int type;
    private final int stride;
    private final int padding;
    private final int extra;
    private final boolean landscape;

    public final int cellWidth;
    public final int cellHeight;

    FrameSpec(boolean landscape, int total, int extra, int cellWidth, int cellHeight, int layout, int stride, int padding) {
        this.landscape = landscape;
        this.base = total;
        this.extra = extra;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.type = layout;
        this.stride = stride;
        this.padding = padding;
    }

    // Number of columns in the grid, derived from layout type.
    private int columnCount() {
        switch (this.type) {
            case 1:
                return 1;
            case 2:
            case 4:
                return 2;
            case 16:
                return 4;
            case 36:
                return 6;
            default:
                throw new IllegalStateException(NativeBridge.decode(new byte[]{}, new byte[]{}));
        }
    }

    // Returns the first spec that fits the orientation and dimension constraints
    // and whose total is at least targetPixels; throws if none matches and strict is set.
    public static FrameSpec find(int targetPixels, Orientation orientation, EmptyMarker minDim, EmptyMarker maxDim, boolean strict) {
        for (FrameSpec spec : known) {
            if ((orientation != Orientation.PORTRAIT || !spec.landscape) && ((orientation != Orientation.LANDSCAPE || spec.landscape) && ((minDim == null || (spec.getPaddedWidth() >= 0 && spec.getPaddedHeight() >= 0)) && ((maxDim == null || (spec.getPaddedWidth() <= 0 && spec.getPaddedHeight() <= 0)) && targetPixels <= spec.base)))) {
                return spec;
            }
        }
        if (strict) {
            throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}) + targetPixels);
        }
        return null;
    }

    // Total divided by stride.
    public int getRowsPerStride() {
        return this.base / this.stride;
    }

    // Total height plus two per row.
    public final int getPaddedHeight() {
        return getTotalHeight() + (rowCount() * 2);
    }

    // Sum of cellWidth for all columns (without padding).
    public final int getStrideWidth() {
        return columnCount() * this.cellWidth;
    }

    // Sum of cellHeight for all rows (without padding).
    public final int getTotalHeight() {
        return rowCount() * this.cellHeight;
    }

    // Number of rows in the grid, derived from layout type.
    private int rowCount() {
        switch (this.type) {
            case 1:
            case 2:
                return 1;
            case 4:
                return 2;
            case 16:
                return 4;
            case 36:
                return 6;
            default:
                throw new IllegalStateException(NativeBridge.decode(new byte[]{}, new byte[]{}));
        }
    }

    // Extra size beyond the total.
    public final int getExtra() {
        return this.extra;
    }

    // Total frame size.
    public final int getTotal() {
        return this.base;
    }

    // Stride value; the argument is not used.
    public int getStrideFor(int column) {
        return this.stride;
    }

    // Stride width plus two per column.
    public final int getPaddedWidth() {
        return getStrideWidth() + (columnCount() * 2);
    }

    // Padding value.
    public final int getPadding() {
        return this.padding;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.landscape
                ? NativeBridge.decode(new byte[]{}, new byte[]{110, 74})
                : NativeBridge.decode(new byte[]{}, new byte[]{-84, -111}));
        sb.append(NativeBridge.decode(new byte[]{}, new byte[]{}));
        sb.append(this.cellWidth);
        sb.append('x');
        sb.append(this.cellHeight);
        sb.append(NativeBridge.decode(new byte[]{}, new byte[]{}));
        sb.append(getPaddedWidth());
        sb.append('x');
        sb.append(getPaddedHeight());
        sb.append(NativeBridge.decode(new byte[]{}, new byte[]{}));
        sb.append(getStrideWidth());
        sb.append('x');
        sb.append(getTotalHeight());
        sb.append(NativeBridge.decode(new byte[]{}, new byte[]{}));
        sb.append(this.base);
        sb.append('+');
        sb.append(this.extra);
        return sb.toString();
    }
}
