package com.fenterex;

/**
 * The barcode formats as the scan side of this package names them (DigitDecoder, IntentCategoryParser).
 * The code doesn't tell which of zxing's formats each name stands for, so the names are kept as they are.
 */
public enum BarcodeFormat {
    vwwvvwwvvv,
    vwvwwwwwvw,
    wvvvwvvwww,
    vwwvvwwvvw,
    wwwvwvwwww,
    wvwwvwvvwv,
    vwvwwwvvwv,
    vwvwwwvvww,
    wwwvwvwwwv,
    vvwvwwwvvw,
    wvwwvwvvvw,
    vwwvvvvwwv,
    vvwvwvvwvv,
    wvvwvvwvww,
    wvvvwvvwwv
}
