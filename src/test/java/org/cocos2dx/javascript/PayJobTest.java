package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvolin.engine.CheckCouponRequestListener;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.OwnedProductRequestListener;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.Product;
import com.galvolin.event.handler.CheckUserTypeHandler;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.ui.IdentityAuthenticationActivity;
import com.galvolin.ui.TouristsBindActivity;
import com.galvolin.ui.pay.PayActivity;
import com.galvolin.ui.user.OpenCouponInfoWebActivity;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.TR;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private static final String ORDER = "{\"ProductId\":\"gem60\",\"ProductName\":\"60 gems\",\"ProductDescription\":\"a bag\","
            + "\"Amount\":\"6.00\",\"ServerId\":\"s1\",\"Servername\":\"Server 1\",\"GameUserId\":\"r1\",\"GameUsername\":\"hero\","
            + "\"Currency\":\"CNY\",\"GameExtra\":\"x\",\"Count\":\"1\",\"GameUserLevel\":\"3\"}";

    private SdkServer server;
    private GameHost host;
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void startGame() throws Exception {
        server = GameHost.startServer();
        host = new GameHost();
        host.startAndInit();
    }

    /** A guest logs in and the app settles. */
    private void logInAsGuest() {
        host.loginGuest();
        host.settle();
    }

    /** What TcObject's PaymentHandler logged for the game. */
    private static List<String> gameLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TcObject.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    private PayActivity payPage() {
        assertTrue(host.top().toString(), host.top() instanceof PayActivity);
        return (PayActivity) host.top();
    }

    private static Object bridge(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("js2java");
    }

    private String pay() throws Exception {
        host.call("PayFunc", ORDER);
        return payPage().getIntent().getStringExtra("orderId");
    }

    private void report(int ret, String orderId) {
        ((PayActivity) bridge(payPage(), TR.id.gg_webview_payment)).payResult("{\"ret\":" + ret + ",\"orderId\":\"" + orderId + "\"}");
        host.settle();
    }

    private CheckUserTypeHandler userTypeHandler() {
        return new CheckUserTypeHandler() {
            @Override
            protected void onUserType(int type) {
                events.add("type " + type);
            }

            @Override
            protected void onCheckClose() {
                events.add("type closed");
            }
        };
    }

    private IdentityHandler identityHandler() {
        return new IdentityHandler() {
            @Override
            protected void onIdentitySuccess(int identify) {
                events.add("identity " + identify);
            }

            @Override
            protected void onIdentityFailed(int code, String msg) {
                events.add("identity failed " + code);
            }

            @Override
            protected void onIdentityClose(int code, String msg) {
                events.add("identity closed " + code);
            }
        };
    }

    @Test
    public void payOpensTheUnpaidOrderPageAndThePageResultReachesTheGameOnce() throws Exception {
        startGame();
        logInAsGuest();
        String orderId = pay();
        String page = shadowOf((WebView) payPage().findViewById(TR.id.gg_webview_payment)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Order " + orderId) && page.contains("unpaid"));
        assertEquals(new ArrayList<String>(), gameLog());

        report(0, orderId);
        assertEquals(List.of("Payment Success , orderId : " + orderId), gameLog());
        assertFalse(host.top() instanceof PayActivity);
    }

    @Test
    public void eachPageResultIsItsOwnCallbackAndProcessingTellsTheGameNothing() throws Exception {
        startGame();
        logInAsGuest();
        report(5, pay());
        report(1, pay());
        pay();
        host.click("gg_iv_close");
        assertEquals(List.of("User Cancel Payment.", "Payment Failed.", "User Cancel Payment."), gameLog());

        report(4, pay());
        assertEquals(3, gameLog().size());
        String orderId = pay();
        report(0, orderId);
        assertEquals("Payment Success , orderId : " + orderId, gameLog().get(3));
        assertEquals(4, gameLog().size());
    }

    @Test
    public void aPaymentReachesTheGameOnceAfterAnUnansweredOneAndAnUnreachableServerFailsIt() throws Exception {
        startGame();
        server.setPayType("2");
        logInAsGuest();
        report(2, pay());
        assertEquals(0, gameLog().size());
        String orderId = pay();
        report(0, orderId);
        assertEquals(List.of("Payment Success , orderId : " + orderId), gameLog());

        server.stop();
        server = null;
        host.call("PayFunc", ORDER);
        assertEquals("Payment Failed.", gameLog().get(1));
    }

    @Test
    public void payStopsWithoutAUserAndBeforeTheRequestOnAMissingKeyOrBadNumber() throws Exception {
        startGame();
        host.call("PayFunc", ORDER);
        assertEquals(List.of("The token of user is unavailable."), gameLog());

        logInAsGuest();
        try {
            TcObject.PayFunc(ORDER.replace("\"Currency\"", "\"currency\""));
            fail();
        } catch (JSONException expected) {
        }
        try {
            TcObject.PayFunc(ORDER.replace("\"Count\":\"1\"", "\"Count\":\"one\""));
            fail();
        } catch (NumberFormatException expected) {
        }
        host.settle();
        assertTrue(host.top() instanceof AppActivity);
        assertEquals(1, gameLog().size());
    }

    @Test
    public void aGuestMustBindAPhoneBeforePaying() throws Exception {
        startGame();
        server.setGuestBindRequired(true);
        logInAsGuest();
        host.call("PayFunc", ORDER);
        assertEquals(List.of("Payment Failed."), gameLog());
        AlertDialog dialog = (AlertDialog) host.topDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("bind a mobile"));

        host.click("button1");
        assertTrue(host.top() instanceof TouristsBindActivity);
        GalvolinPlatform.getInstance().registerEventHandler(userTypeHandler());
        host.type("gg_et_phone_number", "13800000001");
        host.click("gg_tv_get_validate_code");
        host.type("gg_et_bind_verify_code", server.getIdentifyCode("13800000001"));
        host.type("gg_et_password", "secret123");
        host.click("gg_bt_tourist_bind");
        assertEquals(List.of("type 1"), events);
        assertTrue(host.top() instanceof AppActivity);

        pay();
    }

    @Test
    public void realNameIsNeededBeforePayingAndTheFormRefusesABadIdLocally() throws Exception {
        startGame();
        server.setRealNameRequired(true);
        logInAsGuest();
        host.call("PayFunc", ORDER);
        assertTrue(((TextView) host.topDialog().findViewById(android.R.id.message)).getText().toString().contains("real-name"));
        host.click("button1");
        assertTrue(host.top() instanceof IdentityAuthenticationActivity);
        GalvolinPlatform.getInstance().registerEventHandler(identityHandler());
        host.click("gg_btn_identity_authentication_close");
        assertEquals(List.of("identity closed -1"), events);

        host.call("PayFunc", ORDER);
        host.click("button1");
        host.type("gg_et_identity_authentication_id", "110101199001011234");
        host.click("gg_btn_identity_authentication");
        assertEquals(GalvolinString.please_enter_name, ShadowToast.getTextOfLatestToast());
        host.type("gg_et_identity_authentication_username", "Li Lei");
        host.type("gg_et_identity_authentication_id", "11010119900101123x");
        host.click("gg_btn_identity_authentication");
        assertEquals(GalvolinString.id_card_format_error, ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof IdentityAuthenticationActivity);

        GalvolinPlatform.getInstance().registerEventHandler(identityHandler());
        host.type("gg_et_identity_authentication_id", "110101199001011234");
        host.click("gg_btn_identity_authentication");
        assertTrue(host.top() instanceof AppActivity);
        assertEquals(List.of("identity closed -1", "identity -1"), events);
        pay();
    }

    @Test
    public void couponCountAndCouponPage() throws Exception {
        startGame();
        logInAsGuest();
        server.setCouponCount(GalvolinController.getInstance().getUserSession().getActiveUser().getUserId(), 2);
        GalvolinPlatform.checkCoupon("r1", "s1", new CheckCouponRequestListener() {
            @Override
            public void onSuccess(boolean haveCoupon) {
                events.add("coupon " + haveCoupon);
            }
        });
        host.settle();
        assertEquals(List.of("coupon true"), events);

        GalvolinPlatform.openCouponInfo(host.top(), "r1", "s1");
        host.settle();
        Activity page = host.top();
        assertTrue(page instanceof OpenCouponInfoWebActivity);
        String html = shadowOf((WebView) page.findViewById(TR.id.gg_webview_user_center)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("2 coupon(s)"));
        ((OpenCouponInfoWebActivity) bridge(page, TR.id.gg_webview_user_center)).close_window();
        host.settle();
        assertTrue(host.top() instanceof AppActivity);
    }

    @Test
    public void accountChecksOwnedProductsAndSubscribeAsPublicCalls() throws Exception {
        startGame();
        server.setRealNameRequired(true);
        logInAsGuest();
        Activity game = host.top();
        GalvolinPlatform.Identity(game, identityHandler());
        GalvolinPlatform.CheckUserType(game, userTypeHandler());
        GalvolinPlatform.getInstance().registerEventHandler(identityHandler());
        GalvolinPlatform.getInstance().requestCheckAdult(game, "CP", null);
        host.settle();
        GalvolinPlatform.getInstance().registerEventHandler(userTypeHandler());
        GalvolinPlatform.getInstance().requestCheckUserType(game, "CP", null);
        host.settle();
        assertEquals(List.of("identity closed -1", "type closed", "identity closed -212", "type closed"), events);

        GalvolinPlatform.requestOwnedProducts(new OwnedProductRequestListener() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                events.add("owned " + errorCode);
            }

            @Override
            public void onSuccess(List<Product> list) {
                events.add("owned " + list);
            }
        });
        assertEquals("owned -1", events.get(4));
        assertFalse(GalvolinPlatform.isSupportSubscribe(game));
    }
}
