package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.RGBLuminanceSource;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class WriterFactoryTest {
    private static final Map<EncodeHintType, Object> HINTS =
            Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8");

    // Job 1: the QR code drawn for the login panel, called as QrCodeView calls it
    @Test
    public void drawsQrCodeWithFinderPatterns() throws Exception {
        BitMatrix matrix = new WriterFactory().request("https://example.test/login?t=Ab3", BarcodeFormat.QR_CODE,
                240, 240, HINTS);
        assertEquals(240, matrix.getWidth());
        assertEquals(240, matrix.getHeight());

        int[] topLeft = matrix.getTopLeftOnBit();
        int x = topLeft[0];
        while (matrix.get(x, topLeft[1])) {
            x++;
        }
        int module = (x - topLeft[0]) / 7;
        assertTrue(module > 0);
        // the symbol is square, 17 + 4 * version modules wide, centred in the drawing
        int right = matrix.getWidth() - 1;
        while (!matrix.get(right, topLeft[1])) {
            right--;
        }
        int size = (right - topLeft[0] + 1) / module;
        assertEquals(0, (size - 17) % 4);
        assertEquals(240, topLeft[0] * 2 + size * module, 1);
        assertEquals(topLeft[0], topLeft[1], 1);

        assertFinder(matrix, topLeft[0], topLeft[1], module);
        assertFinder(matrix, topLeft[0] + (size - 7) * module, topLeft[1], module);
        assertFinder(matrix, topLeft[0], topLeft[1] + (size - 7) * module, module);
    }

    private static void assertFinder(BitMatrix matrix, int left, int top, int module) {
        for (int row = 0; row < 7; row++) {
            for (int col = 0; col < 7; col++) {
                boolean dark = Math.max(Math.abs(row - 3), Math.abs(col - 3)) != 2;
                assertEquals("module " + col + "," + row, dark,
                        matrix.get(left + col * module + module / 2, top + row * module + module / 2));
            }
        }
    }

    @Test
    public void drawsTheOtherFormatsItDispatchesTo() throws Exception {
        BitMatrix pdf417 = new WriterFactory().request("ORDER-2024-0001", BarcodeFormat.PDF_417, 400, 160, null);
        assertEquals("ORDER-2024-0001", read(new PDF417Reader(), pdf417));
        BitMatrix sized = new WriterFactory().request("ORDER-2024-0001", BarcodeFormat.PDF_417, 400, 160,
                Collections.singletonMap(EncodeHintType.PDF417_DIMENSIONS, new Dimensions(3, 6, 3, 30)));
        assertEquals("ORDER-2024-0001", read(new PDF417Reader(), sized));

        BitMatrix codabar = new WriterFactory().request("40156", BarcodeFormat.CODABAR, 300, 60, null);
        assertEquals("40156", read(new CodaBarReader(), codabar));
    }

    @Test
    public void refusesUnsupportedFormatAndEmptyText() throws Exception {
        try {
            new WriterFactory().request("text", BarcodeFormat.MAXICODE, 100, 100, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new WriterFactory().request("", BarcodeFormat.QR_CODE, 100, 100, HINTS);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private static String read(Reader reader, BitMatrix matrix) throws Exception {
        int width = matrix.getWidth() + 20;
        int height = matrix.getHeight() + 20;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= 10 && y >= 10 && x < width - 10 && y < height - 10 && matrix.get(x - 10, y - 10);
                pixels[y * width + x] = dark ? 0xff000000 : 0xffffffff;
            }
        }
        return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))))
                .getText();
    }
}
