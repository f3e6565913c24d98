package com.fenterex.lib.zxing_embedded.scancode;

import com.fenterex.EntryBundle;

/**
 * A code read from a camera frame.
 */
public final class ScanCodeResult {
    private final EntryBundle result;

    public ScanCodeResult(EntryBundle result) {
        this.result = result;
    }
}
