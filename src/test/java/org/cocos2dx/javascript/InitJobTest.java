package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    private SdkServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void initAsksConsentOnceThenHandsSuccessToTheGame() throws Exception {
        server = GameHost.startServer();
        GameHost host = new GameHost();
        assertTrue(host.launch() instanceof AppActivity); // the splash hands on to the game
        host.call("init", null);
        assertFalse(TcObject.initSuccess);
        host.click("gg_button_agree");
        assertTrue(TcObject.initSuccess);
        assertEquals("TcBridge.initSuccess()", GameHost.lastScript());
        assertTrue(server.getPingbackEvents().toString(), server.getPingbackEvents().size() > 0);

        // consent given: the next init asks no more
        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();
        host.call("init", null);
        assertEquals(scripts + 1, Cocos2dxJavascriptJavaBridge.getScripts().size());
        assertEquals("TcBridge.initSuccess()", GameHost.lastScript());
    }

    @Test
    public void anUpdateTheServerOffersStopsInitWithTheUpdateDialog() throws Exception {
        server = GameHost.startServer();
        server.offerUpdate(1000, "9.0", server.getAddress() + "/download/game.apk");
        GameHost host = new GameHost();
        host.start();
        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();
        host.call("init", null);
        Dialog dialog = host.topDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("9.0"));
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.getScripts().size());

        host.click("button2");
        assertEquals(Integer.valueOf(0), GameHost.exitStatus);
    }

    @Test
    public void anUnreachableServerShowsTheNetErrorDialogAndRetryGoesOn() throws Exception {
        GameHost host = new GameHost();
        host.start();
        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();
        host.call("init", null);
        Dialog dialog = host.topDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.getScripts().size());

        server = GameHost.startServer();
        host.click("button1");
        host.click("gg_button_agree");
        assertEquals("TcBridge.initSuccess()", GameHost.lastScript());
    }
}
