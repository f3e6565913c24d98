/*
 * Encodes content as a QR code with zxing's Encoder and draws each module as a square of pixels in
 * a BitMatrix. The whole-number scale factor is the largest that fits the requested size with
 * margins included. The output is at least the requested size and never smaller than the padded
 * matrix, and the code is centered in it. Error correction defaults to L and the margin to 4
 * modules; hints can override both.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Map;

public final class ScaledMatrixWriter implements Requester {
    @Override // com.fenterex.Requester
    public BitMatrix request(String content, BarcodeFormat barcodeFormat, int width, int height, Map<EncodeHintType, ?> hints) throws SdkException {
        int margin = 4;
        // Empty content is rejected before the format is checked. Null content throws
        // NullPointerException here.
        if (content.isEmpty()) {
            throw new IllegalArgumentException(NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        }
        if (barcodeFormat != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException(NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0]) + barcodeFormat);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException(NativeBridge.oOoOo00Oo0Oo(new byte[0], new byte[0]) + width + "" + height);
        } else {
            ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    // The hint's text must name an ErrorCorrectionLevel constant such as L, M, Q
                    // or H. Any other text makes valueOf throw IllegalArgumentException.
                    errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }
            ByteMatrix matrix;
            try {
                // The full hint map is passed on as well, so the encoder can read other hints it
                // supports.
                matrix = Encoder.encode(content, errorCorrectionLevel, hints).getMatrix();
            } catch (WriterException e) {
                throw new SdkException(e);
            }
            if (matrix != null) {
                int matrixWidth = matrix.getWidth();
                int matrixHeight = matrix.getHeight();
                int doubledMargin = margin * 2;
                int paddedWidth = matrixWidth + doubledMargin;
                int paddedHeight = matrixHeight + doubledMargin;
                int outputWidth = Math.max(width, paddedWidth);
                int outputHeight = Math.max(height, paddedHeight);
                // The factor is computed against the padded size, so the margin grows with the
                // modules. For example, a 21-module matrix with margin 4 gives 29. At a requested
                // 200x200 the factor is 200/29 = 6, and each offset is (200-126)/2 = 37.
                int multiple = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
                int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
                BitMatrix bitMatrix = new BitMatrix(outputWidth, outputHeight);
                int outputY = (outputHeight - (matrixHeight * multiple)) / 2;
                for (int inputY = 0; inputY < matrixHeight; inputY++) {
                    int outputX = leftPadding;
                    for (int inputX = 0; inputX < matrixWidth; inputX++) {
                        if (matrix.get(inputX, inputY) == 1) {
                            // setRegion fills a square of multiple by multiple pixels, with its
                            // top-left corner at the current output position.
                            bitMatrix.setRegion(outputX, outputY, multiple, multiple);
                        }
                        outputX += multiple;
                    }
                    outputY += multiple;
                }
                return bitMatrix;
            }
            // A null matrix from the encoder is reported as IllegalStateException.
            throw new IllegalStateException();
        }
    }
}
