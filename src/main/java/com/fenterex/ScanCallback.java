/*
 * Receives scan output, either as one ScanCodeResult or as a list of Vertex2D patterns.
 */
package com.fenterex;

import com.fenterex.lib.zxing_embedded.scancode.ScanCodeResult;

import java.util.List;

/**
 * Scan result callback interface
 */
public interface ScanCallback {
    void onScanResult(ScanCodeResult result);
    void onScanResults(List<Vertex2D> patterns);
}
