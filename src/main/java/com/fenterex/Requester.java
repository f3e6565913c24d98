/*
 * Contract for producing a ZXing BitMatrix of the given barcode format and size from content and
 * encode hints, reporting failure as SdkException.
 */
package com.fenterex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public interface Requester {
    BitMatrix request(String content, BarcodeFormat barcodeFormat, int width, int height,
                      Map<EncodeHintType, ?> hints) throws SdkException;
}
