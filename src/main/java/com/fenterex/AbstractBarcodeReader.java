package com.fenterex;

import com.google.zxing.oned.OneDReader;

/**
 * Base of the one-dimensional code readers: zxing's row reader, with its pattern matching.
 */
public abstract class AbstractBarcodeReader extends OneDReader {
}
