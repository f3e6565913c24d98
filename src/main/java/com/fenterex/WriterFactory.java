package com.fenterex;

import com.fenterex.crypto.NativeBridge;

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
            case 0:
                writer = new AztecWriter();
                break;
            case 1:
                writer = new CodabarWriter();
                break;
            case 2:
                writer = new Code39Writer();
                break;
            case 3:
                writer = new Code93Writer();
                break;
            case 4:
                writer = new Code128Writer();
                break;
            case 5:
                writer = new DataMatrixWriter();
                break;
            case 6:
                writer = new Ean8Writer();
                break;
            case 7:
                writer = new Ean13Writer();
                break;
            case 8:
                writer = new ItfWriter();
                break;
            case 10:
                writer = new Pdf417Writer();
                break;
            case 11:
                writer = new QrCodeWriter();
                break;
            case 14:
                writer = new UpcAWriter();
                break;
            case 15:
                writer = new UpcEWriter();
                break;
            default:
                throw new IllegalArgumentException(NativeBridge.decode(new byte[]{}, new byte[]{}) + format);
        }
        return writer.request(contents, format, width, height, hints);
    }
}
