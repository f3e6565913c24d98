/*
 * Starts a share on a third-party platform. It swaps the caller's ShareHandler into the event
 * manager, records the calling activity as active, and then either opens ShareActivity for an
 * enabled platform or dispatches a disabled-platform ShareEvent. The share content travels through
 * the static ShareRequest.Holder.pending slot. Outcomes are published as ShareEvent codes: 0 for
 * success with the platform name, 1 for failed, 2 for platform disabled and 3 for not supported.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.event.handler.ShareHandler;
import com.galvolin.manager.ShareManager;
import com.galvolin.ui.share.ShareActivity;

import java.util.List;

public class ShareManagerImpl implements ShareManager {

    /**
     * Only one caller handler stays registered at a time; each request unregisters the previous
     * one first.
     */
    protected ShareHandler lastHandler;

    @Override
    public List<String> getEnabledPlatformNames() {
        return GalvolinController.getInstance().getThirdPlatformManager().getEnabledPlatformNames();
    }

    @Override
    public boolean isPlatformEnabled(String platformName) {
        return GalvolinController.getInstance().getThirdPlatformManager().isPlatformEnabled(platformName);
    }

    protected void notifyPlatformDisabled() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(2, null));
    }

    protected void notifyPlatformNotSupport() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(3, null));
    }

    protected void notifyShareFailed() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(1, null));
    }

    protected void notifyShareSuccess(String platformName) {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(0, platformName));
    }

    @Override
    public void requestShare(Activity activity, String platformName, ShareRequest shareRequest, ShareHandler shareHandler) {
        if (lastHandler != null) {
            GalvolinController.getInstance().getEventManager().unregisterEventHandler(lastHandler);
        }

        // With a null handler the previous one is still unregistered but lastHandler keeps
        // pointing at it, so a later request unregisters it again.
        if (shareHandler != null) {
            GalvolinController.getInstance().getEventManager().registerEventHandler(shareHandler);
            lastHandler = shareHandler;
        }

        GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);

        if (GalvolinController.getInstance().getThirdPlatformManager().isPlatformEnabled(platformName)) {
            // Held in a static field because the intent below carries only platform_name; a later
            // request overwrites it.
            ShareRequest.Holder.pending = shareRequest;
            Context context = GalvolinController.getInstance().getContext();
            Intent intent = new Intent(context,
                    ShareActivity.class);
            intent.putExtra("platform_name", platformName);
            context.startActivity(intent);
        } else {
            notifyPlatformDisabled();
        }
    }
}
