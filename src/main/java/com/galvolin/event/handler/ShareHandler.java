package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.ShareEvent;

/**
 * ShareManagerImpl unregisters the previous share handler itself when a new share starts.
 */
public abstract class ShareHandler extends EventHandler {

    @Handle(ShareEvent.class)
    private void onShareEvent(ShareEvent event) {
        switch (event.getCode()) {
            case 0:
                onShareSuccess(event.getPlatformName());
                break;
            case 2:
                onPlatformDisabled();
                break;
            case 3:
                onPlatformNotSupport();
                break;
            case 4:
                onUserCancel();
                break;
            default:
                onShareFailed();
                break;
        }
    }

    protected abstract void onShareSuccess(String platformName);

    protected abstract void onShareFailed();

    protected abstract void onPlatformDisabled();

    protected abstract void onPlatformNotSupport();

    protected abstract void onUserCancel();
}
