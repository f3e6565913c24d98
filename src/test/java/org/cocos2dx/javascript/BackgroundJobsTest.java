package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.OwnedProductRequestListener;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.thirdplatform.Weibo;
import com.galvolin.entity.Product;
import com.galvolin.entity.User;
import com.galvolin.event.handler.ShareHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.manager.ShareManager;
import com.galvolin.network.GetDeviceOpenStatusRequest;
import com.galvolin.ui.IdentityAuthenticationActivity;
import com.galvolin.ui.SplashActivity;
import com.galvolin.ui.TouristsBindActivity;
import com.galvolin.utils.GalvolinString;
import com.galvolin.ui.origin.OriginalLoginActivity;
import com.galvolin.ui.share.ShareActivity;
import com.galvolin.ui.web.WebLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.SdkServer;

/** The jobs behind the game (heartbeat, anti-addiction, stats, update download, receivers) and the SDK's other calls. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private SdkServer server;
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) {
            GalvolinController.getInstance().heartbeatManager.stopHeartbeatLoop();
            GalvolinController.getInstance().antiAddictionManager.stopCheckLoop();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Server up with these settings, game started, init done and consent given. */
    private void startGame(Object... settings) throws Exception {
        server = GameHost.startServer();
        for (int i = 0; i < settings.length; i += 2) {
            server.setSetting((String) settings[i], settings[i + 1]);
        }
        host = new GameHost();
        host.startAndInit();
    }

    /** Logs a guest in and waits for the session, without settling (the checks that follow run on their own). */
    private void loginGuest() {
        host.loginGuest();
        until(() -> GalvolinController.getInstance().hasActiveUser());
    }

    private void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.settle();
        }
    }

    /** Android hands a broadcast to the receivers that the manifest names for it. */
    private static void broadcast(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((android.content.BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    private int heartbeatsOver(long millis) throws InterruptedException {
        int before = server.getHeartbeatCount();
        Thread.sleep(millis);
        return server.getHeartbeatCount() - before;
    }

    @Test
    public void heartbeatBeatsAfterLoginPausesInTheBackgroundAndStopsOnLogout() throws Exception {
        GameHost.createProviders();
        startGame("heartbeat_enable", true, "heartbeat_interval", 1);
        assertEquals(0, server.getHeartbeatCount());
        loginGuest();
        until(() -> server.getHeartbeatCount() >= 2);

        host.home();
        assertEquals(0, heartbeatsOver(1500));
        host.reopen();
        until(() -> server.getHeartbeatCount() >= 3);

        host.call("logout", null);
        assertEquals(0, heartbeatsOver(1500));
    }

    @Test
    public void antiAddictionAsksForTheRealNameWhenTheServerWantsIt() throws Exception {
        startGame("identity_authentication_enable", true, "identity_authentication_interval", 1);
        loginGuest();
        host.settle();
        assertNull(host.topDialog());

        server.setRealNameRequired(true);
        until(() -> host.topDialog() != null);
        host.click("button1");
        assertEquals(IdentityAuthenticationActivity.class, host.top().getClass());
    }

    @Test
    public void antiAddictionSendsAnUnboundGuestToTheBindScreen() throws Exception {
        startGame("identity_authentication_enable", true, "identity_authentication_interval", 1);
        server.setGuestBindRequired(true);
        loginGuest();
        until(() -> host.topDialog() != null);
        host.click("button1");
        assertEquals(TouristsBindActivity.class, host.top().getClass());
    }

    @Test
    public void antiAddictionEndsTheGameWhenPlayIsForbidden() throws Exception {
        startGame("identity_authentication_enable", true, "identity_authentication_interval", 1);
        server.setPlayForbidden(-253);
        loginGuest();
        until(() -> host.topDialog() != null);
        assertEquals("playing is not allowed now",
                ((TextView) host.topDialog().findViewById(android.R.id.message)).getText().toString());
        host.click("button1");
        assertEquals(Integer.valueOf(0), GameHost.exitStatus);
    }

    @Test
    public void trackEventsStatsAndTheInstallReferrerReachTheEventsHost() throws Exception {
        startGame();
        assertTrue(server.getPingbackEvents().contains("action 2"));
        HashMap<String, String> data = new HashMap<>();
        data.put("level", "3");
        GalvolinPlatform.reportTrackEvents("level_up", data);
        // no trackers in the config: a finished order starts no order checks
        GalvolinController.getInstance().getTrackManager().trackEvent(
                new com.galvolin.manager.TrackManager.TrackEvent("FINISH_ORDER").setExtraParams("orderId", "O1"));
        until(() -> server.getPingbackEvents().contains("level_up"));

        // StatService, started at init, reports the player's app lifecycle once one is logged in
        loginGuest();
        Robolectric.buildService(com.galvolin.service.StatService.class).create();
        until(() -> server.getPingbackEvents().contains("onCreate") && server.getPingbackEvents().contains("onResume"));

        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dshop"));
        until(() -> server.getPingbackEvents().contains("install_referrer"));
    }

    @Test
    public void aPingbackTheServerMissedIsSentAtTheNextInit() throws Exception {
        startGame();
        server.stop();
        GalvolinPlatform.reportTrackEvents("missed", null);
        host.settle();
        server = GameHost.startServer();
        host.call("init", null);
        until(() -> server.getPingbackEvents().contains("missed"));
    }

    @Test
    public void theUpdateButtonDownloadsThePackageAndInstallsItWhenTheDownloadCompletes() throws Exception {
        server = GameHost.startServer();
        server.offerUpdate(1000, "9.0", server.getAddress() + "/download/game-9.0.apk");
        host = new GameHost();
        host.start();
        host.call("init", null);
        // no browser on this device: the SDK downloads the package itself, with its progress dialog
        host.click("button1");
        Application app = RuntimeEnvironment.getApplication();
        long id = app.getSharedPreferences("download_id", Context.MODE_PRIVATE).getLong("download_id", 0);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertNotNull(request);

        // the system's download manager fetches the file and announces it
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        File file = new File(download.getDestination().getPath());
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://org.cocos2dx.javascript.fileProvider/apk/game-9.0.apk", install.getData().toString());
        assertEquals("PK update game-9.0.apk", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void theSplashScreenLaunchesFirstShowsItsImageThenTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        android.view.ViewGroup content = splash.get().findViewById(android.R.id.content);
        ImageView image = (ImageView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // a duration that is not a number skips the images but still starts the game
        String duration = GalvolinString.splash_duration;
        GalvolinString.splash_duration = "one second";
        try {
            Robolectric.buildActivity(SplashActivity.class, launch).setup();
            assertEquals(AppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            GalvolinString.splash_duration = duration;
        }
    }

    @Test
    public void aThirdPartyWebLoginLogsThePlayerIn() throws Exception {
        startGame();
        AtomicReference<User> loggedIn = new AtomicReference<>();
        GalvolinPlatform.getInstance().registerEventHandler(new UserLoginHandler() {
            @Override
            protected void onLoginSuccess(User user) {
                loggedIn.set(user);
            }

            @Override
            protected void onLoginFailed() {
            }

            @Override
            protected void onTPLoginFailed(String failedReason) {
            }

            @Override
            protected void onUserCancel() {
            }
        });
        host.top().startActivity(new Intent(host.top(), WebLoginActivity.class).putExtra("service", "qq"));
        host.settle();
        WebLoginActivity page = (WebLoginActivity) host.top();
        // a WebView reports the base URL of the page it was handed as its URL; Robolectric's doesn't
        android.webkit.WebView web = (android.webkit.WebView) host.find("gg_webview_payment");
        web.loadUrl(shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        // what the page's script hands over once the player has signed in with the third party
        page.payResult("{\"ret\":0,\"authmsg\":\"\",\"username\":\"qq-player\",\"authcode\":\"code-1\"}");
        until(() -> loggedIn.get() != null);
        assertEquals("qq-player", loggedIn.get().getThirdPlatformUserId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aShareOpensTheShareScreenAndTheConfiguredPlatformSendsItAnUnknownOneIsRefused() throws Exception {
        startGame();
        AtomicReference<String> answer = new AtomicReference<>();
        ShareHandler handler = new ShareHandler() {
            @Override
            protected void onShareSuccess(String platformName) {
                answer.set("success " + platformName);
            }

            @Override
            protected void onShareFailed() {
                answer.set("failed");
            }

            @Override
            protected void onPlatformDisabled() {
                answer.set("disabled");
            }

            @Override
            protected void onPlatformNotSupport() {
                answer.set("unsupported");
            }

            @Override
            protected void onUserCancel() {
                answer.set("cancel");
            }
        };
        ShareManager.ShareRequest request = new ShareManager.ShareRequest();
        request.setMessage("Come and play");
        GalvolinPlatform.getInstance().getShareManager().requestShare(host.top(), "Weibo", request, handler);
        host.settle();
        assertTrue(host.top() instanceof ShareActivity);
        assertEquals("Come and play", ((TextView) host.find("gg_et_share")).getText().toString());
        host.type("gg_et_share", "Join my guild");
        host.click("gg_tv_sharebtn");
        assertEquals("success Weibo", answer.get());
        assertFalse(host.top() instanceof ShareActivity);
        Weibo weibo = (Weibo) GalvolinController.getInstance().getThirdPlatformManager().getPlatform("Weibo");
        assertEquals("Join my guild", weibo.getLastRequest().getMessage());

        GalvolinPlatform.getInstance().getShareManager().requestShare(host.top(), "NoSuchPlatform", request, handler);
        assertEquals("disabled", answer.get());
    }

    @Test
    public void theDeviceOpenPingbackCountsEachOpen() throws Exception {
        startGame();
        Activity activity = host.top();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        for (int i = 0; i < 2; i++) {
            Thread t = new Thread(() -> new GetDeviceOpenStatusRequest(activity) {
                @Override
                protected void onGetDeviceOpenStatusRequestSuccess(JSONObject resultData) {
                    answer.set(resultData);
                }

                @Override
                protected void onGetDeviceOpenStatusRequestFailed(int statusCode, String errorMsg) {
                    answer.set(null);
                }
            });
            t.start();
            t.join();
        }
        assertEquals(2, answer.get().getInt("open_count"));
    }

    @Test
    public void theSdksOtherPublicCalls() throws Exception {
        startGame("cs_info", "Mail help@example.com");
        AtomicReference<String> owned = new AtomicReference<>();
        GalvolinPlatform.requestOwnedProducts(new OwnedProductRequestListener() {
            @Override
            public void onFailed(int code, String msg) {
                owned.set(code + " " + msg);
            }

            @Override
            public void onSuccess(List<Product> products) {
                owned.set("products");
            }
        });
        assertEquals("-1 this channel not support", owned.get());

        GalvolinPlatform.requestCustomerService(host.top());
        host.settle();
        assertEquals("Mail help@example.com",
                ((TextView) host.topDialog().findViewById(android.R.id.message)).getText().toString());
        host.click("button1");

        // the four-argument login goes straight to the login screen, with no permission step
        GalvolinPlatform.requestLogin(host.top(), true, 100, null);
        host.settle();
        assertEquals(OriginalLoginActivity.class, host.top().getClass());
        host.back();

        GalvolinPlatform.requestDeleteUser();
        GalvolinPlatform.onActivityBackPressed();
        GalvolinPlatform.requestAppExit(500);
        host.settle();
        assertEquals(Integer.valueOf(0), GameHost.exitStatus);
    }
}
