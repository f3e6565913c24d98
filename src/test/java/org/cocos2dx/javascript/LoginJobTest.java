package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.ui.PrivacyActivity;
import com.galvolin.ui.origin.OriginalLoginActivity;
import com.galvolin.utils.TR;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private SdkServer server;
    private GameHost host;

    /** The game starts and inits; the player agrees to the privacy terms. */
    @Before
    public void setUp() throws Exception {
        server = GameHost.startServer();
        // the first login waits for the permissions, then goes on by itself
        server.setSetting("enable_required_login", true);
        host = new GameHost();
        host.startAndInit();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The user the game was handed by the last loginSuccess. */
    private static JSONObject loggedIn() throws Exception {
        String script = GameHost.lastScript();
        assertTrue(script, script.startsWith("TcBridge.loginSuccess("));
        return new JSONObject(new JSONObject("{\"s\":" + script.substring(22, script.length() - 1) + "}").getString("s"));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String field(String idName) {
        return ((EditText) host.find(idName)).getText().toString();
    }

    private void register(String username, String password) throws Exception {
        host.click("gg_btn_fast_registration");
        host.click("gg_btn_other_register_methods");
        host.type("gg_et_username", username);
        host.type("gg_et_password", password);
        host.click("gg_checkbox_privacy");
        host.click("gg_btn_register");
    }

    @Test
    public void firstLoginAsksThePermissionsThenRegistersByUsernameAndLogsInByAccount() throws Exception {
        host.call("login", null);
        assertTrue(host.top() instanceof OriginalLoginActivity);
        register("player01", "secret123");
        JSONObject user = loggedIn();
        assertEquals("1001", user.getString("appId"));
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("token").isEmpty());
        assertFalse(host.top() instanceof OriginalLoginActivity);

        host.call("logout", null);
        assertEquals("TcBridge.logoutSuccess()", GameHost.lastScript());
        host.call("login", null);
        // the username history fills in the last name
        assertEquals("player01", field("gg_et_username"));
        host.type("gg_et_password", "wrongpass");
        host.click("gg_checkbox_privacy");
        host.click("gg_btn_login");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof OriginalLoginActivity);
        assertEquals("TcBridge.logoutSuccess()", GameHost.lastScript());

        host.type("gg_et_username", "player01");
        host.type("gg_et_password", "secret123");
        host.click("gg_btn_login");
        assertEquals(user.getString("uid"), loggedIn().getString("uid"));
        assertFalse(host.top() instanceof OriginalLoginActivity);
    }

    @Test
    public void emptyOrMalformedFieldsAndAnUntickedBoxStopTheLoginWithoutARequest() throws Exception {
        host.call("login", null);
        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();
        host.click("gg_btn_login");
        assertEquals(text(TR.string.tivic_username_blank), ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("gg_iv_username_alert").isShown());

        host.type("gg_et_username", "player01");
        host.type("gg_et_password", "abc");
        host.click("gg_btn_login");
        assertEquals(text(TR.string.tivic_password_format_incorrect), ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("gg_iv_password_alert").isShown());

        host.type("gg_et_username", "player01");
        host.type("gg_et_password", "secret123");
        host.click("gg_btn_login");
        assertEquals(text(TR.string.gg_register_agreement_text), ShadowToast.getTextOfLatestToast());
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.getScripts().size());
        assertTrue(host.top() instanceof OriginalLoginActivity);
    }

    @Test
    public void guestLoginThenTheCachedUserLogsInByTokenAndSwitchOpensTheLoginScreen() throws Exception {
        host.call("login", null);
        host.click("gg_checkbox_privacy");
        host.click("gg_btn_guest_login");
        String uid = loggedIn().getString("uid");

        host.call("login", null);
        assertNotNull(host.find("gg_btn_switch"));
        host.waitFor(1500);
        assertEquals(uid, loggedIn().getString("uid"));
        assertFalse(host.top() instanceof OriginalLoginActivity);

        host.call("login", null);
        host.click("gg_btn_switch");
        assertTrue(host.top() instanceof OriginalLoginActivity);
    }

    @Test
    public void aTokenTheServerRejectsOpensTheLoginScreen() throws Exception {
        host.call("login", null);
        host.click("gg_checkbox_privacy");
        host.click("gg_btn_guest_login");
        loggedIn();
        // a server that no longer knows the session
        server.stop();
        server = GameHost.startServer();
        host.call("login", null);
        host.waitFor(1500);
        assertTrue(host.top() instanceof OriginalLoginActivity);
    }

    @Test
    public void withTheServerUnreachableTheSavedTokenFallsBackToTheLoginScreen() throws Exception {
        host.call("login", null);
        host.click("gg_checkbox_privacy");
        host.click("gg_btn_guest_login");
        loggedIn();
        // no answer at all: the token check fails without a reply
        server.stop();
        server = null;
        host.call("login", null);
        host.waitFor(1500);
        assertTrue(host.top() instanceof OriginalLoginActivity);
    }

    @Test
    public void phoneRegistrationNeedsTheSmsCode() throws Exception {
        host.call("login", null);
        host.click("gg_btn_fast_registration");
        host.type("gg_et_phone_number", "13800000001");
        host.type("gg_et_password", "secret123");
        host.click("gg_checkbox_privacy");
        host.click("gg_btn_phone_registered_next");
        String code = server.getIdentifyCode("13800000001");
        assertNotNull(code);
        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();

        // a malformed code is refused on the spot and leaves resend open
        host.type("gg_et_verify_code", "12");
        host.click("gg_btn_confirm");
        assertTrue(host.find("gg_tv_resend").isClickable());

        host.type("gg_et_verify_code", code.equals("000000") ? "111111" : "000000");
        host.click("gg_btn_confirm");
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.getScripts().size());
        assertTrue(host.find("gg_et_verify_code").isShown());
        assertEquals("wrong identify code", ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("gg_tv_resend").isClickable());

        host.type("gg_et_verify_code", code);
        host.click("gg_btn_confirm");
        assertFalse(loggedIn().getString("uid").isEmpty());

        // the number is taken now
        host.call("logout", null);
        host.call("login", null);
        host.click("gg_btn_fast_registration");
        host.type("gg_et_phone_number", "13800000001");
        host.type("gg_et_password", "secret123");
        host.click("gg_checkbox_privacy");
        host.click("gg_btn_phone_registered_next");
        assertEquals(text(TR.string.tivic_registered_phone_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRecoveryByPhoneSetsTheNewPasswordAndLogsIn() throws Exception {
        host.call("login", null);
        host.click("gg_btn_fast_registration");
        host.type("gg_et_phone_number", "13800000002");
        host.type("gg_et_password", "secret123");
        host.click("gg_checkbox_privacy");
        host.click("gg_btn_phone_registered_next");
        host.type("gg_et_verify_code", server.getIdentifyCode("13800000002"));
        host.click("gg_btn_confirm");
        String uid = loggedIn().getString("uid");
        host.call("logout", null);

        host.call("login", null);
        host.click("gg_btn_forget_password");
        host.type("gg_et_phone_number", "13800000002");
        host.click("gg_btn_verification");
        String code = server.getIdentifyCode("13800000002");
        host.type("gg_et_verify_code", code.equals("000000") ? "111111" : "000000");
        host.type("gg_et_password", "newpass456");
        host.click("gg_btn_confirm");
        assertEquals("wrong identify code", ShadowToast.getTextOfLatestToast());
        assertEquals("TcBridge.logoutSuccess()", GameHost.lastScript());

        host.type("gg_et_verify_code", code);
        host.type("gg_et_password", "newpass456");
        host.click("gg_btn_confirm");
        assertEquals(uid, loggedIn().getString("uid"));
    }

    @Test
    public void usernameHistoryPicksAndRemovesNames() throws Exception {
        host.call("login", null);
        register("player01", "secret123");
        host.call("logout", null);
        host.call("login", null);
        register("player02", "secret123");
        host.call("logout", null);
        host.call("login", null);

        host.click("gg_box_username_history");
        TextView first = (TextView) host.find("gg_tv_username");
        String name = first.getText().toString();
        host.type("gg_et_username", "");
        first.performClick();
        host.settle();
        assertEquals(name, field("gg_et_username"));

        host.click("gg_box_username_history");
        host.click("gg_iv_name_clear");
        List<String> left = GalvolinController.getInstance().getUserSession().getUsernameHistory();
        assertFalse(left.contains(name));
        assertEquals(1, left.size());
    }

    @Test
    public void thePrivacyLinksOpenThePrivacyPage() throws Exception {
        host.call("login", null);
        TextView agreement = (TextView) host.find("gg_agree_agreement_tv");
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(agreement);
        host.settle();
        WebView page = (WebView) host.find("gg_webview_dialog_show_privacy");
        assertEquals(server.getAddress() + "/privacy/policy", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.getAddress() + "/privacy/terms");
        host.settle();
        assertTrue(host.top() instanceof PrivacyActivity);
    }

    @Test
    public void backGoesToThePreviousStageAndClosingCancelsTheLogin() throws Exception {
        host.call("login", null);
        host.click("gg_btn_fast_registration");
        assertTrue(host.find("gg_btn_phone_registered_next").isShown());
        host.back();
        assertTrue(host.find("gg_btn_login").isShown());

        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();
        host.back();
        assertFalse(host.top() instanceof OriginalLoginActivity);
        assertTrue(server.getPingbackEvents().toString(), server.getPingbackEvents().contains("LOGIN_CANCEL"));
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.getScripts().size());

        // the game may ask again
        host.call("login", null);
        assertTrue(host.top() instanceof OriginalLoginActivity);
    }

    @Test
    public void logoutWithNobodyLoggedInAnswersUserNotLogin() throws Exception {
        final String[] answer = new String[1];
        GalvolinPlatform.requestLogout(new UserLogoutHandler() {
            @Override
            protected void onLogoutSuccess(User user) {
                answer[0] = "success";
            }

            @Override
            protected void onUserNotLogin() {
                answer[0] = "not logged in";
            }
        });
        host.settle();
        assertEquals("not logged in", answer[0]);
    }
}
