package com.galvolin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.EncryptUtil;

import config.AppIdentity;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalvolinRequestTest {

    private static final String APP_KEY = "app-key-42";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppIdentity.serviceEnabled = false;
        GalvolinController.setApplicationContext(app);
        GalvolinRunConfig config = new GalvolinRunConfig(app, "100", APP_KEY, "7");
        config.setPlatformId("2");
        config.setDebug(true);
        GalvolinController.init(config);
        GalvolinController.getInstance().getSystemInfo().normalInfoInit(app);
    }

    @After
    public void tearDown() {
        GalvolinController.release();
        AppIdentity.serviceEnabled = true;
        AppIdentity.hostAddress = null;
        AppIdentity.apiAddress = null;
    }

    @Test
    public void packsAllFieldsSignedAndEncipheredIntoA() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        GalvolinRequest request = new GalvolinRequest();
        request.addParam("username", "player one");
        request.startProcessing();

        Map<String, String> sent = request.getParamMap();
        assertEquals(Collections.singleton("a"), sent.keySet());
        JSONObject packed = new JSONObject(EncryptUtil.decryptAES(Base64.decode(sent.get("a"), Base64.DEFAULT)));
        String data = packed.getString("data");
        assertEquals(EncryptUtil.encryptString(data + APP_KEY), packed.getString("sign"));

        JSONObject fields = new JSONObject(URLDecoder.decode(data, "UTF-8"));
        assertEquals("player one", fields.getString("username"));
        assertEquals("100", fields.getString("app_id"));
        assertEquals("7", fields.getString("channel_id"));
        assertEquals("2", fields.getString("platform_id"));
        assertEquals("Android", fields.getString("os_name"));
        assertEquals("1", fields.getString("testing"));
        assertFalse(fields.has("ads_channel_id"));
        long timestamp = Long.parseLong(fields.getString("timestamp"));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void messageHostRequestsGoUnpacked() {
        UserEventsRequest request = new UserEventsRequest(15) {
            @Override
            protected void onFailure(int code, String message) {
            }

            @Override
            protected void onEventsReceived(JSONObject jsonObject) {
            }
        };
        request.startProcessing();

        assertFalse(request.getParamMap().containsKey("a"));
        assertEquals("15", request.getParamMap().get("type"));
        assertEquals("100", request.getParamMap().get("app_id"));
    }

    @Test
    public void configuredAddressesTakeEveryHost() {
        AppIdentity.apiAddress = null;
        AppIdentity.hostAddress = "http://127.0.0.1:9000";
        assertEquals("http://127.0.0.1:9000", NetworkUtil.getHostAddress());
        assertEquals("http://127.0.0.1:9000", NetworkUtil.getMessageAddress());
        assertEquals("http://127.0.0.1:9000", NetworkUtil.getEventsAddress());

        AppIdentity.apiAddress = "http://127.0.0.1:9001";
        assertEquals("http://127.0.0.1:9001", NetworkUtil.getHostAddress());
        assertEquals("http://127.0.0.1:9000", NetworkUtil.getMessageAddress());
    }
}
