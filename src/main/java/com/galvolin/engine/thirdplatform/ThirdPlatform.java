package com.galvolin.engine.thirdplatform;

import com.galvolin.manager.ShareManager;

import java.util.Map;

/**
 * A third-party platform named in the run config's ThirdPlatform section. Subclasses live in this
 * package and take the section's parameters in a Map constructor.
 */
public abstract class ThirdPlatform {
    protected final Map<String, String> params;

    protected ThirdPlatform(Map<String, String> params) {
        this.params = params;
    }

    public abstract String getName();

    /**
     * Shares the request and reports the outcome as a ShareEvent.
     */
    public abstract void requestShare(ShareManager.ShareRequest request);
}
