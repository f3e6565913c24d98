package com.galvolin.engine.thirdplatform;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.manager.ShareManager;

import java.util.Map;

/**
 * Stand-in for the Weibo sharing SDK, a third-party social service (not rebuilt): it shares
 * nothing, keeps the last request it was handed and reports the share as done.
 */
public class Weibo extends ThirdPlatform {

    private ShareManager.ShareRequest lastRequest;

    public Weibo(Map<String, String> params) {
        super(params);
    }

    @Override
    public String getName() {
        return "Weibo";
    }

    @Override
    public void requestShare(ShareManager.ShareRequest request) {
        lastRequest = request;
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(0, getName()));
    }

    public ShareManager.ShareRequest getLastRequest() {
        return lastRequest;
    }
}
