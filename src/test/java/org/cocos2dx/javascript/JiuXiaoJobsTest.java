package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.sdkproxy.JiuXiaoPlatformProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

/** The second SDK's jobs as the game reaches them through JiuXiaoPlatformProxy. */
@RunWith(RobolectricTestRunner.class)
public class JiuXiaoJobsTest {
    private SdkServer server;
    private final List<Integer> initCodes = new ArrayList<>();

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts the game as TcObject.init does, with a run config that names JiuXiao, and agrees to
     * the privacy terms. The SDK's own init then stops where GameData reads its hidden asset path.
     */
    private Activity startJiuXiao(GameHost host) throws Exception {
        server = GameHost.startServer();
        Activity activity = host.start();
        GalvolinRunConfig config = GalvolinRunConfig.initFromXML(activity);
        config.setExtraAttribute("extraSDK", "JiuXiao");
        GalvolinController.init(config);
        GalvolinController.getInstance().getSystemInfo().normalInfoInit(activity);
        GalvolinController.getInstance().getActivityManager().setCurrentActivity(activity);
        GalvolinPlatform.init(config, initCodes::add);
        host.settle();
        assertTrue(GalvolinPlatform.getInstance() instanceof JiuXiaoPlatformProxy);
        try {
            host.click("gg_button_agree");
        } catch (NullPointerException hiddenAssetPath) {
            // GameData.get: the SDK's properties asset is named by a hidden string
        }
        assertEquals(List.of(), initCodes);
        return activity;
    }

    @Test
    public void exitThroughTheProxyAsksFirstAndOkFinishesTheGame() throws Exception {
        GameHost host = new GameHost();
        Activity activity = startJiuXiao(host);

        GalvolinPlatform.exit(activity, null);
        host.settle();
        assertFalse(activity.isFinishing());
        host.click("button1");

        assertTrue(activity.isFinishing());
    }
}
