package com.fenterex;

import java.util.Map;

/**
 * Makes the decoder a scan uses from the scan's hints.
 */
public interface Marker {
    Request2 build(Map<DecodeHint, ?> hints);
}
