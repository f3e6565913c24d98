/*
 * Two-step lifecycle: init with a run configuration, later release.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.GalvolinRunConfig;

public interface Lifecycle2 {
    public void init(GalvolinRunConfig runConfig);

    public void release();
}
