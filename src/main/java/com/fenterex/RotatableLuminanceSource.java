package com.fenterex;

import com.strings.StringDecoder;

public final class RotatableLuminanceSource extends BaseLuminanceSource {

    private final byte[] matrix;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    /**
     * Create a LuminanceSource instance from the original color byte data.
     *
     * @param matrix the data block
     * @param dataWidth the width of the data block in pixels
     * @param dataHeight the height of the data block in pixels
     * @param left horizontal position of the desired square within the data block
     * @param top vertical position of the desired square within the data block
     * @param width width of the desired square within the data block (in pixels)
     * @param height height of the desired square within the data block (in pixels)
     * @param symmetry horizontal symmetry
     * @throws IllegalArgumentException if the specified square falls out of the data block bounds
     */
    public RotatableLuminanceSource(byte[] matrix, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean symmetry) {
        super(width, height);

        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }

        this.matrix = matrix;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;

        // 水平对称
        if (symmetry)
            rotate(width, height);
    }

    /**
     * 水平对称
     */
    private void rotate(int width, int height) {
        byte[] matrix = this.matrix;
        int position = top * dataWidth + left;
        byte tmp;
        for (int y = 0; y < height; y++, position += dataWidth) {
            int middle = position + width / 2;
            int leftIndex = position, rightIndex = position + width - 1;
            while (leftIndex < middle) {
                tmp = matrix[leftIndex];
                matrix[leftIndex++] = matrix[rightIndex];
                matrix[rightIndex--] = tmp;
            }
        }
    }

    /**
     * Returns the full image source.
     *
     * @return Returns the full image source as a matrix.
     */
    @Override
    public byte[] getMatrix() {
        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        int width = getWidth();
        int height = getHeight();
        int dataWidth = this.dataWidth;
        if (width == dataWidth && height == dataHeight) {
            return matrix;
        }

        int area = width * height;
        byte[] result = new byte[area];
        int rowOffset = top * dataWidth + left;
        if (width == dataWidth) {
            System.arraycopy(matrix, rowOffset, result, 0, area);
            return result;
        }
        // Otherwise copy one cropped row at a time.
        byte[] matrix = this.matrix;
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            System.arraycopy(matrix, rowOffset, result, offset, width);
            rowOffset += this.dataWidth;
        }
        return result;
    }

    /**
     * 获取行
     */
    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(matrix, offset, row, 0, width);
        return row;
    }
}
