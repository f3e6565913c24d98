/*
 * Handles the two outcomes of a platform load by building the shared GameCore.sdkapi, initialising
 * it with the app context, and then calling quit on the core's taskDispatcher. onLoadPlatform asks
 * the core to build a platform from PlatformLoader.platformConfig. onCreateCorePlatform builds a
 * CorePlatform from the same config and listener.
 */
package com.fenterex.lib.core;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.platform.CorePlatform;
import com.fenterex.lib.utils.Logger;
import com.fenterex.PlatformLoader;
import com.fenterex.crypto.NativeBridge;

class PlatformInitCallback implements PlatformLoader.LoadCallback {

    final GameCore core;

    PlatformInitCallback(GameCore core) {
        this.core = core;
    }

    @Override
    public void onLoadPlatform() {
        Logger.i(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
        // The cast on the next line requires getPlatform to return a BasePlatform; any other type
        // throws ClassCastException before initPlatform or quit runs.
        GameCore.sdkapi = core.getPlatform(GameCore.getAppContext(core), PlatformLoader.platformConfig, CoreData.getInstance().getListener());
        ((BasePlatform) GameCore.sdkapi).initPlatform(GameCore.getAppContext(core));
        // Runs last, only after sdkapi has been assigned and initialised.
        this.core.taskDispatcher.quit();

    }

    @Override
    public void onCreateCorePlatform() {
        Logger.i(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
        GameCore.sdkapi = new CorePlatform(GameCore.getAppContext(core), PlatformLoader.platformConfig, CoreData.getInstance().getListener());
        ((BasePlatform) GameCore.sdkapi).initPlatform(GameCore.getAppContext(core));
        // Same ordering as onLoadPlatform: assign, initialise, then quit.
        this.core.taskDispatcher.quit();

    }
}
