package com.fenterex;

import java.util.Map;

public interface Requester {
    BitMatrix request(String content, Header barcodeFormat, int width, int height,
                      Map<EncodeHintType, ?> hints) throws SdkException;
}
