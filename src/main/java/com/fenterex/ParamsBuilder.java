package com.fenterex;

import java.util.Map;

/**
 * The readers' settings for one scan: which formats, which character set.
 */
public final class ParamsBuilder {
    private Map<DecodeHint, ?> hints;

    public void load(Map<DecodeHint, ?> hints) {
        this.hints = hints;
    }
}
