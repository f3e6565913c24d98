/*
 * Encodes text as a Code 39 barcode for ZXing, returning one boolean per module where true is a
 * bar. A first pass checks each character against a lookup string and adds up the widths. A second
 * pass writes the start asterisk, each character and the stop asterisk into an array of exactly
 * that size. A narrow space follows the start pattern and every character pattern. Module widths
 * come from 9-bit patterns in CodeTable, expanded by fillWidths.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.util.Map;

public final class Code39Encoder extends OneDimensionalCodeWriter {

    // Expands a 9-bit pattern into module widths: set bit = wide (2), clear bit = narrow (1)
    private static void fillWidths(int pattern, int[] widths) {
        // Bits are read from the highest down, so bit 8 fills widths[0]. A pattern with only bits
        // 8 and 0 set gives 2,1,1,1,1,1,1,1,2.
        for (int i = 0; i < 9; i++) {
            int shift = 8 - i;
            widths[i] = (pattern & (1 << shift)) != 0 ? 2 : 1;
        }
    }

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType, ?> hints) {
        // Any format other than CODE_39 is rejected, and the format is appended to the message.
        if (format != BarcodeFormat.CODE_39) {
            throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{}) + format);
        }
        // The superclass calls encode(String) and scales the modules to a BitMatrix of the
        // requested size.
        return super.encode(contents, format, width, height, hints);
    }

    @Override
    public boolean[] encode(String contents) {
        int length = contents.length();
        // Contents longer than 80 characters are rejected before any work is done.
        if (length > 80) {
            throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{}) + length);
        }

        int[] widths = new int[9];
        // In Code 39 each symbol is 3 wide and 6 narrow elements, or 12 modules. The two asterisks
        // take 24, the gap after the start takes 1, and each character adds its own gap, hence
        // length + 25. For "AB" that is 27 + 12 + 12 = 51.
        int codeWidth = length + 25;

        for (int i = 0; i < length; i++) {
            // A character missing from the lookup string fails here, before the array is
            // allocated.
            int indexInString = NativeBridge.decodeString(new byte[]{}, new byte[]{}).indexOf(contents.charAt(i));
            if (indexInString < 0) {
                throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{}) + contents);
            }
            fillWidths(CodeTable.CHARACTER_ENCODINGS[indexInString], widths);
            for (int width : widths) {
                codeWidth += width;
            }
        }

        boolean[] result = new boolean[codeWidth];
        fillWidths(CodeTable.ASTERISK_ENCODING, widths);
        // appendPattern alternates bars and spaces, starting with a bar, and returns the number of
        // modules written.
        int pos = appendPattern(result, 0, widths, true);
        int[] narrowWhite = {1};
        pos += appendPattern(result, pos, narrowWhite, false);

        for (char c : contents.toCharArray()) {
            // The index is known to be valid, because the first pass checked every character.
            int i = NativeBridge.decodeString(new byte[]{}, new byte[]{}).indexOf(c);
            fillWidths(CodeTable.CHARACTER_ENCODINGS[i], widths);
            pos += appendPattern(result, pos, widths, true);
            pos += appendPattern(result, pos, narrowWhite, false);
        }

        fillWidths(CodeTable.ASTERISK_ENCODING, widths);
        // The stop pattern has no trailing gap, so pos ends exactly at codeWidth.
        appendPattern(result, pos, widths, true);

        return result;
    }
}
