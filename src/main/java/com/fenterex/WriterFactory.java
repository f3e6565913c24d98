/*
 * Picks a ZXing barcode encoder by the ordinal of the requested BarcodeFormat and passes the
 * encode call on to it. Library writers are wrapped by of, so a WriterException becomes an
 * SdkException. QRCodeWriter and ScaledMatrixWriter already implement Requester and are used as
 * they are. Ordinals with no case, such as 9, 12 and 13, throw IllegalArgumentException with the
 * format appended to the message.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;

import java.util.Map;

public final class WriterFactory implements Requester {

    @Override
    public BitMatrix request(String contents,
                               BarcodeFormat format,
                               int width,
                               int height,
                               Map<EncodeHintType, ?> hints) throws SdkException {

        Requester writer;
        // Dispatch on the format's ordinal; ordinals without a writer are rejected.
        switch (format.ordinal()) {
            // The case values follow the declaration order of BarcodeFormat, so each number maps
            // to the writer beside it only while that order holds.
            case 0:
                writer = of(new AztecWriter());
                break;
            case 1:
                writer = of(new CodabarWriter());
                break;
            case 2:
                writer = of(new Code39Encoder());
                break;
            case 3:
                writer = of(new Code93Writer());
                break;
            case 4:
                writer = of(new Code128Writer());
                break;
            case 5:
                writer = of(new DataMatrixWriter());
                break;
            case 6:
                writer = of(new EAN8Writer());
                break;
            case 7:
                writer = of(new EAN13Writer());
                break;
            case 8:
                writer = of(new ITFWriter());
                break;
            case 10:
                // No of wrapper is used here, because this class and ScaledMatrixWriter already
                // satisfy Requester.
                writer = new QRCodeWriter();
                break;
            case 11:
                writer = new ScaledMatrixWriter();
                break;
            case 14:
                writer = of(new UPCAWriter());
                break;
            case 15:
                writer = of(new UPCEWriter());
                break;
            default:
                throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}) + format);
        }
        // A new writer is built on every call, so no encoder state carries over from one request
        // to the next. All five arguments are passed through unchanged.
        return writer.request(contents, format, width, height, hints);
    }

    // The library's writers throw their own exception; callers of a Requester catch SdkException.
    private static Requester of(Writer writer) {
        // The lambda captures the given writer and forwards each argument as it stands. Only
        // WriterException is translated; any other exception the writer throws passes through
        // untouched.
        return (contents, format, width, height, hints) -> {
            try {
                return writer.encode(contents, format, width, height, hints);
            } catch (WriterException e) {
                throw new SdkException(e);
            }
        };
    }
}
