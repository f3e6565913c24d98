package com.fenterex;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.Random;

public class ReedSolomonTest {

    // Encode a block, damage up to half of its check symbols' worth of symbols, and decode it back.
    private static void correctsDamagedBlock(GaloisField field, int dataSymbols, int ecSymbols) throws Exception {
        Random random = new Random(7);
        int[] block = new int[dataSymbols + ecSymbols];
        for (int i = 0; i < dataSymbols; i++) {
            block[i] = random.nextInt(field.getSize());
        }
        new ErrorCorrectionEncoder(field).encode(block, ecSymbols);
        int[] damaged = block.clone();
        for (int i = 0; i < ecSymbols / 2; i++) {
            int at = i * (block.length / (ecSymbols / 2));
            damaged[at] ^= 1 + random.nextInt(field.getSize() - 1);
        }
        new ReedSolomonDecoder2(field).decode(damaged, ecSymbols);
        assertArrayEquals(block, damaged);
    }

    @Test
    public void correctsDamagedBlocks() throws Exception {
        // generator base 0 (QR) and 1: both branches of the error magnitudes
        correctsDamagedBlock(GaloisField.QR_CODE_FIELD, 20, 10);
        correctsDamagedBlock(GaloisField.MAXICODE_FIELD, 30, 12);
    }

    @Test(expected = ScanException.class)
    public void refusesBlockWithTooManyErrors() throws Exception {
        int[] block = new int[12];
        new ErrorCorrectionEncoder(GaloisField.QR_CODE_FIELD).encode(block, 2);
        block[0] = 9;
        block[5] = 3;
        block[9] = 77;
        new ReedSolomonDecoder2(GaloisField.QR_CODE_FIELD).decode(block, 2);
    }
}
