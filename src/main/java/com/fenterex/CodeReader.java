package com.fenterex;

import java.util.Map;

/**
 * A reader of one kind of code in a binarised image.
 */
public interface CodeReader {
    EntryBundle decode(MatrixEncoderWrapper image) throws ReusableThrowable, CachedException, PreallocatedError;

    EntryBundle decode(MatrixEncoderWrapper image, Map<DecodeHint, ?> hints)
            throws ReusableThrowable, CachedException, PreallocatedError;

    void reset();
}
