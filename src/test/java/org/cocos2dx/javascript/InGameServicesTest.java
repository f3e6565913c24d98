package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.ui.NotifyActivity;
import com.galvolin.ui.PermissionSetActivity;
import com.galvolin.ui.PrivacyActivity;
import com.galvolin.ui.user.OriginalUserCenterWebActivity;
import com.galvolin.utils.DynamicConfig;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import server.SdkServer;

/** The services the game reaches while it runs: toolbar, user centre, notices, exit, privacy, permissions, role info. */
@RunWith(RobolectricTestRunner.class)
public class InGameServicesTest {

    private static final String ROLE = "{\"GameUserId\":\"r1\",\"GameUserName\":\"Hero\",\"GameServerId\":\"s1\","
            + "\"GameServerName\":\"North\",\"GameUserLevel\":\"12\",\"GameRoleCreateAt\":\"1700000000\","
            + "\"GameUserVipLevel\":\"2\",\"GameUserPower\":\"900\",\"GameUserDiamond\":\"50\",\"ScenceType\":\"EnterServer\"}";

    private SdkServer server;
    private GameHost host;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server and the game, inits it and logs a player in through the login screen. */
    private void startLoggedIn() throws Exception {
        server = GameHost.startServer();
        logIn();
    }

    /** Logs in as the login screen lets a new player: registration with a user name. */
    private void logIn() throws Exception {
        host = new GameHost();
        host.startAndInit();
        host.call("login", null); // first run: the permission step comes first
        host.call("login", null);
        host.click("gg_btn_fast_registration");
        host.click("gg_btn_other_register_methods");
        host.click("gg_checkbox_privacy");
        host.type("gg_et_username", "player01");
        host.type("gg_et_password", "abc12345");
        host.click("gg_btn_register");
        assertTrue(GameHost.lastScript(), GameHost.lastScript().startsWith("TcBridge.loginSuccess("));
    }

    /** The shown view of that id name under root (pages of a ViewPager share ids). */
    private static View shown(View root, String idName) {
        if (root.getId() != View.NO_ID && root.getId() == root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), idName);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private boolean toolbarShown() {
        try {
            return host.find("gg_float_window").isShown();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private OriginalUserCenterWebActivity openUserCentre() {
        host.click("gg_float_window");
        host.click("gg_tx_float_user_center");
        return (OriginalUserCenterWebActivity) host.top();
    }

    private static String userId() {
        return GalvolinController.getInstance().getUserSession().getActiveUser().getUserId();
    }

    @Test
    public void toolbarFollowsTheGameAndItsMenuLogsOut() throws Exception {
        startLoggedIn();
        assertTrue(toolbarShown());
        host.call("showOrhideToolBar", "false");
        assertFalse(toolbarShown());
        host.call("showOrhideToolBar", "true");
        assertTrue(toolbarShown());

        host.click("gg_float_window");
        host.click("gg_tx_float_logout");
        assertEquals("TcBridge.logoutSuccess()", GameHost.lastScript());
        assertFalse(toolbarShown());
        // no user: the game's show leaves the toolbar hidden
        host.call("showOrhideToolBar", "true");
        assertFalse(toolbarShown());
    }

    @Test
    public void userCentreLoadsItsPageAndItsBridgeAnswersThePage() throws Exception {
        startLoggedIn();
        OriginalUserCenterWebActivity centre = openUserCentre();
        WebView page = centre.findViewById(centre.getResources().getIdentifier("gg_webview_user_center", "id", centre.getPackageName()));
        assertEquals(server.getAddress() + "/ucenter?user_id=" + userId(), shadowOf(page).getLastLoadedUrl());
        assertFalse(toolbarShown());

        OriginalUserCenterWebActivity bridge = (OriginalUserCenterWebActivity) shadowOf(page).getJavascriptInterface("js2java");
        JSONObject info = new JSONObject(bridge.getInfo());
        assertEquals(userId(), info.getString("user_id"));
        assertEquals("1001", info.getString("app_id"));

        bridge.close_window();
        host.settle();
        assertTrue(centre.isFinishing());
        assertTrue(toolbarShown());
        assertNull(host.topDialog());
    }

    @Test
    public void badgesLeaveOutExpiredAndReadMessagesOnly() throws Exception {
        startLoggedIn();
        long now = System.currentTimeMillis() / 1000;
        int unread = server.addMessage(10, "Unread", "u");
        int expiredRead = server.addMessage(10, "Expired", "e");
        int read = server.addMessage(10, "Read", "r");
        server.setMessageExpiry(expiredRead, now - 60);

        OriginalUserCenterWebActivity centre = openUserCentre();
        WebView page = centre.findViewById(centre.getResources().getIdentifier("gg_webview_user_center", "id", centre.getPackageName()));
        OriginalUserCenterWebActivity bridge = (OriginalUserCenterWebActivity) shadowOf(page).getJavascriptInterface("js2java");
        // the page marks two messages read
        bridge.readInformation("" + expiredRead, "" + (now - 60));
        bridge.readInformation("" + read, "" + (now + 3600));
        bridge.close_window();
        host.settle();

        JSONArray badges = GalvolinController.getInstance().getRequestBadgeInfo();
        assertEquals(badges.toString(), 1, badges.length());
        assertEquals("" + unread, badges.getJSONObject(0).getString("msg_id"));
        assertEquals("1", ((TextView) host.find("gg_tv_num_text")).getText().toString());
    }

    @Test
    public void customerServiceIsAToastTheContactTextOrTheBrowserAsTheSettingsSay() throws Exception {
        startLoggedIn();
        OriginalUserCenterWebActivity centre = openUserCentre();
        WebView page = centre.findViewById(centre.getResources().getIdentifier("gg_webview_user_center", "id", centre.getPackageName()));
        OriginalUserCenterWebActivity bridge = (OriginalUserCenterWebActivity) shadowOf(page).getJavascriptInterface("js2java");

        DynamicConfig.csUrl = null;
        DynamicConfig.csInfo = null;
        bridge.onlineService();
        host.settle();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());

        DynamicConfig.csUrl = "http://127.0.0.1/help";
        DynamicConfig.csInfo = "Mail help@example.com";
        bridge.onlineService();
        host.settle();
        Dialog dialog = host.topDialog();
        assertEquals("Mail help@example.com", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        DynamicConfig.csInfo = null;
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);
        bridge.onlineService();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/help", opened.getDataString());
    }

    @Test
    public void aNoticeAtLoginOpensItsPageAndIsReportedOnce() throws Exception {
        server = GameHost.startServer();
        server.addMessage(10, "Maintenance", "Servers restart at 04:00.");
        logIn();
        assertTrue(host.top() instanceof NotifyActivity);
        assertEquals("Maintenance", ((TextView) host.find("gg_tv_title")).getText().toString());
        assertEquals("Servers restart at 04:00.", ((TextView) host.find("gg_tv_content")).getText().toString());
        host.click("gg_btn_close");
        assertFalse(host.top() instanceof NotifyActivity);

        // reported as shown: the next request gets no more notices
        GalvolinController.getInstance().requestNotify(10);
        host.settle();
        assertFalse(host.top() instanceof NotifyActivity);
    }

    @Test
    public void noticePagesShowEachActionAndANonCancelableSetClosesTheGame() throws Exception {
        startLoggedIn();
        JSONArray notices = new JSONArray()
                .put(notice(1, "redirect", "http://127.0.0.1/event", "Go", true))
                .put(notice(2, "url", server.getAddress() + "/privacy/news", "", true))
                .put(notice(3, "text", "", "", false));
        GalvolinController.getInstance().requestNotifyActivity(notices.toString());
        host.settle();
        NotifyActivity activity = (NotifyActivity) host.top();
        View pages = activity.getWindow().getDecorView();

        TextView button = (TextView) shown(pages, "gg_btn_confirm");
        assertEquals("Go", button.getText().toString());
        button.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/event", opened.getDataString());

        ((ViewPager) host.find("gg_vp")).setCurrentItem(1);
        host.settle();
        WebView web = (WebView) shown(pages, "gg_webview_notify");
        assertEquals(server.getAddress() + "/privacy/news", shadowOf(web).getLastLoadedUrl());

        AppActivity game = (AppActivity) TcObject.appActivity;
        host.click("gg_btn_close");
        assertTrue(activity.isFinishing());
        assertTrue(game.isFinishing());
    }

    private static JSONObject notice(int id, String action, String url, String button, boolean cancelable) throws JSONException {
        return new JSONObject().put("id", id).put("subject", "Notice " + id).put("content", "Text " + id).put("url", url)
                .put("report", false).put("cancelable", cancelable).put("action", action).put("btn_name", button);
    }

    @Test
    public void exitAsksAndOnlyExitReachesTheGameAndEndsTheProcess() throws Exception {
        startLoggedIn();
        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();
        host.call("exitGame", null);
        assertTrue(host.topDialog() instanceof AlertDialog);
        host.click("button2");
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.getScripts().size());
        assertNull(GameHost.exitStatus);

        host.call("exitGame", null);
        host.click("button1");
        assertEquals("TcBridge.exitSuccess()", GameHost.lastScript());
        assertEquals(Integer.valueOf(0), GameHost.exitStatus);
    }

    @Test
    public void privacyShowsItsPageAgreeClosesItAndLinksOpenThePrivacyScreen() throws Exception {
        startLoggedIn();
        host.call("showPrivacy", null);
        Dialog dialog = host.topDialog();
        WebView page = (WebView) host.find("gg_webview_dialog_show_privacy");
        assertEquals(DynamicConfig.getPrivacyUrl(), shadowOf(page).getLastLoadedUrl());

        String link = server.getAddress() + "/privacy/terms";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        host.settle();
        assertTrue(host.top() instanceof PrivacyActivity);
        WebView linked = (WebView) host.find("gg_webview_privacy");
        assertEquals(link, shadowOf(linked).getLastLoadedUrl());
        host.top().onBackPressed(); // the privacy screen's back, not the dialog's
        host.settle();

        host.click("gg_button_show_privacy_agree");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionSettingsListTheConfiguredPermissionsAndNothingOpensForNone() throws Exception {
        startLoggedIn();
        Map<String, String> permissions = GalvolinPlatform.getInstance().getStaticConfig().getExtraPermissionMap();
        assertEquals("Phone", permissions.get("READ_PHONE_STATE")); // from the shipped config
        host.call("permissionSet", null);
        assertTrue(host.top() instanceof PermissionSetActivity);
        ListView list = (ListView) host.find("gg_list_permission");
        assertEquals(1 + permissions.size(), list.getAdapter().getCount()); // header + a row each
        host.find("gg_permission_setting").performClick();
        assertTrue(shadowOf(host.top()).getNextStartedActivity().getAction().startsWith("android.settings."));
        host.click("gg_permission_return");
        assertFalse(host.top() instanceof PermissionSetActivity);

        permissions.clear();
        host.call("permissionSet", null);
        assertFalse(host.top() instanceof PermissionSetActivity);
    }

    @Test
    public void roleInfoAndLoadingEventsReachTheServerAndAMissingKeyStopsBeforeTheSdk() throws Exception {
        startLoggedIn();
        host.call("updateGameInfo", ROLE);
        host.call("updateEvent", "{}");
        List<String> events = server.getPingbackEvents();
        assertTrue(events.toString(), events.contains("EnterServer"));
        assertTrue(events.toString(), events.contains("START_LOADING"));

        int before = server.getPingbackEvents().size();
        try {
            host.call("updateGameInfo", new JSONObject(ROLE).put("ScenceType", "LevelUp").toString().replace("\"GameUserPower\"", "\"Power\""));
            fail("a missing key must throw");
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof JSONException);
        }
        host.settle();
        assertFalse(server.getPingbackEvents().subList(before, server.getPingbackEvents().size()).contains("LevelUp"));
    }
}
