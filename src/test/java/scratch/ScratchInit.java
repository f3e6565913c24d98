package scratch;

import com.galvolin.engine.GalvolinPlatform;
import org.cocos2dx.javascript.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScratchInit {
    @Test
    public void run() throws Exception {
        SdkServer server = GameHost.startServer();
        try {
            GalvolinPlatform.onApplicationCreate(RuntimeEnvironment.getApplication());
            GameHost host = new GameHost();
            host.start();
            host.call("init", null);
            host.click("gg_button_agree");
            host.call("login", null);
        } finally {
            server.stop();
        }
    }
}
