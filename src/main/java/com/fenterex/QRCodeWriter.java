/*
 * Encodes contents as a PDF417 barcode into a BitMatrix. Hints set the zxing PDF417 encoder's
 * options, the quiet zone and the error-correction level. The encoder then builds the barcode, and
 * the result is turned to match the orientation of the requested area. It is enlarged by the
 * biggest whole factor that fits width and height and copied into a BitMatrix with a quiet zone on
 * every side. Encoder failures surface as SdkException.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

public final class QRCodeWriter implements Requester {
    @Override // com.fenterex.Requester
    public BitMatrix request(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws SdkException {
        // Only PDF_417 is accepted. The exception message ends with the rejected format.
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException(NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0]) + format);
        }
        PDF417 qrCodeBuilder = new PDF417(false);
        // Defaults: a quiet zone of 30 output pixels on each side and error-correction level 2.
        int quietZone = 30;
        int codeWords = 2;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Hint values are read through toString, so either Boolean or String hints work.
                // Any text other than "true" (case-insensitive) turns compact mode off.
                qrCodeBuilder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()).booleanValue());
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                qrCodeBuilder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint must hold a Dimensions object, or the cast throws ClassCastException.
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                qrCodeBuilder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // Margin and error-correction hints must parse as integers, or
                // NumberFormatException escapes.
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                codeWords = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                qrCodeBuilder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }
        try {
            qrCodeBuilder.generateBarcodeLogic(contents, codeWords);
        } catch (WriterException e) {
            throw new SdkException(e);
        }
        // A first, unenlarged version is made with rows stretched four times, only to measure
        // shape and work out the scale factor.
        byte[][] scale = qrCodeBuilder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean isTall = scale[0].length < scale.length;
        boolean isPortrait = width < height;
        // Rotation happens when the barcode's shape and the area's shape disagree. For example, a
        // wide barcode (isTall false) in a portrait area (isPortrait true) is rotated.
        boolean rotated = isTall ^ isPortrait;
        if (rotated) {
            scale = transpose(scale);
        }
        // Integer division keeps the smaller whole factor. For example, 400 wide over 100 columns
        // gives 4, and 300 high over 120 rows gives 2, so the factor is 2. The barcode is then
        // rebuilt with modules 2 wide and 8 high.
        int scaleX = width / scale[0].length;
        int scaleY = height / scale.length;
        if (scaleX >= scaleY) {
            scaleX = scaleY;
        }
        // With a factor of 0 or 1, for example a zero width, the unenlarged version is used as it
        // is.
        if (scaleX > 1) {
            scale = qrCodeBuilder.getBarcodeMatrix().getScaledMatrix(scaleX, scaleX * 4);
            if (rotated) {
                scale = transpose(scale);
            }
        }
        return renderResult(scale, quietZone);
    }

    private static BitMatrix renderResult(byte[][] code, int quietZone) {
        // The output is the barcode plus the quiet zone twice in each dimension. The quiet zone
        // stays unset because the matrix is cleared first.
        int matrixWidth = code[0].length + (quietZone * 2);
        BitMatrix bitMatrix = new BitMatrix(matrixWidth, code.length + (quietZone * 2));
        bitMatrix.clear();
        // Rows are written bottom-up, starting just inside the quiet zone.
        int y = bitMatrix.getHeight() - quietZone - 1;
        int row = 0;
        while (row < code.length) {
            for (int col = 0; col < code[0].length; col++) {
                // Only cells equal to 1 are set in the output. All other cells stay blank.
                if (code[row][col] == 1) {
                    bitMatrix.set(col + quietZone, y);
                }
            }
            row++;
            y--;
        }
        return bitMatrix;
    }

    // Rotates the array by 90 degrees.
    private static byte[][] transpose(byte[][] array) {
        // The new array swaps the dimensions: rows become columns and columns become rows.
        byte[][] rotated = (byte[][]) Array.newInstance(Byte.TYPE, array[0].length, array.length);
        for (int row = 0; row < array.length; row++) {
            int inverseRow = array.length - row - 1;
            for (int col = 0; col < array[0].length; col++) {
                // Row r of the input becomes column (rows-1-r). In a 2x3 input, for example,
                // element [0][0] lands at [0][1].
                rotated[col][inverseRow] = array[row][col];
            }
        }
        return rotated;
    }
}
