/*
 * Connects the game's activity to the GalvolinPlatform SDK for start-up, login and logout,
 * payments, game-user reports, the toolbar, exit, and forwarding of activity lifecycle calls. The
 * static fields hold the shared state: the activity, the IDs cached at login, and the initSuccess
 * flag. init must run first. Its success callback posts initSuccess to the main thread, which
 * registers account events, sets the flag and notifies AppActivity. Results go back to the game
 * only through AppActivity's static methods. Start, stop, resume and pause reach the SDK only once
 * the flag is set; the other lifecycle calls are forwarded unconditionally.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galvolin.engine.OwnedProductRequestListener;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.Product;
import com.galvolin.entity.Track;
import com.galvolin.entity.User;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TcObject {
    public static String TAG = "";
    public static String appID = "";
    public static String channelID = "";
    /**
     * Read once, when TcObject is first initialized. Later reassignments of
     * AppActivity.appActivity are not seen here, so that field must already be set when this class
     * is first used.
     */
    public static AppActivity appActivity = AppActivity.appActivity;
    /**
     * Boxed flag that is set to true only in initSuccess() and never reset; it gates the four
     * lifecycle forwards below.
     */
    public static Boolean initSuccess = false;

    public static void init() {
        GalvolinPlatform.init(appActivity, new GalvolinPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int code) {
                // Any nonzero code ends the process immediately; only zero continues to
                // initSuccess.
                if (code != 0) {
                    System.exit(0);
                } else {
                    // Posting to the main looper runs initSuccess on the UI thread, whatever
                    // thread delivered the SDK callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TcObject.initSuccess();
                        }
                    });
                }
            }
        });
    }

    public static void initSuccess() {
        GalvolinPlatform.registerAccountEvent(appActivity, new AccountEventHandler() {
            @Override
            protected void onAccountChange() {
                // An account change is reported to the game as a logout; the login and logout
                // events here are ignored.
                AppActivity.logoutSuccess();
            }

            @Override
            protected void onAccountLogin() {

            }

            @Override
            protected void onAccountLogout() {

            }
        });

        // The flag is set before AppActivity is notified, so lifecycle forwarding is already
        // enabled when the game reacts to initialization.
        initSuccess = true;

        AppActivity.initSuccess();
    }

    public static void login() {
        GalvolinPlatform.requestLogin(appActivity, new UserLoginHandler() {
            @Override
            protected void onLoginSuccess(User user) {
                String uid = user.getUserId();
                String token = user.getToken();
                // Channel and app IDs are cached on every successful login, overwriting earlier
                // values.
                TcObject.channelID = GalvolinPlatform.getChannelID();
                TcObject.appID = GalvolinPlatform.getAppID();

                // Builds a JSON object with the keys appId, uid, token and channel_id. A null
                // value leaves its key out, and if put throws, the trace is printed and the partly
                // filled object is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("appId", TcObject.appID);
                    jsonObject.put("uid", uid);
                    jsonObject.put("token", token);
                    jsonObject.put("channel_id", TcObject.channelID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppActivity.loginSuccess(jsonObject.toString());
            }

            // Login failure, third-party login failure and cancellation are all ignored, so
            // AppActivity receives no callback in those cases.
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
    }

    public static void logout() {
        GalvolinPlatform.requestLogout(new UserLogoutHandler() {
            @Override
            protected void onLogoutSuccess(User user) {
                AppActivity.logoutSuccess();
            }

            @Override
            protected void onUserNotLogin() {

            }
        });
    }

    public static void showPrivacy() {
        GalvolinPlatform.showPrivacy(appActivity);
    }

    public static void exitGame() {
        GalvolinPlatform.exit(appActivity, new ExitHandler() {
            @Override
            protected void onCancel() {

            }

            @Override
            protected void onExit() {
                // The game is notified before the process exits; cancelling the exit dialog does
                // nothing.
                AppActivity.exitSuccess();
                System.exit(0);
            }
        });
    }

    public static void isSupportSubscribe() {
        GalvolinPlatform.isSupportSubscribe(appActivity);
    }

    /**
     * Despite its name, the parameter is a JSON string that must contain all ten keys read below.
     * Any missing key makes getString throw JSONException before anything is sent to the SDK.
     */
    public static void updateGameInfo(String uid) throws JSONException {
        JSONObject jsonObject = new JSONObject(uid);
        String userId = jsonObject.getString("GameUserId");
        String userName = jsonObject.getString("GameUserName");
        String ServerId = jsonObject.getString("GameServerId");
        String ServerName = jsonObject.getString("GameServerName");
        String level = jsonObject.getString("GameUserLevel");
        String GameRoleCreateAt = jsonObject.getString("GameRoleCreateAt");
        String GameUserVipLevel = jsonObject.getString("GameUserVipLevel");
        String GameUserPower = jsonObject.getString("GameUserPower");
        String GameUserDiamond = jsonObject.getString("GameUserDiamond");
        String scence = jsonObject.getString("ScenceType");

        UserManager.GameUserInfo gameUserInfo = new UserManager.GameUserInfo();
        gameUserInfo.setGameUserId(userId);
        gameUserInfo.setGameUserName(userName);
        gameUserInfo.setGameServerId(ServerId);
        gameUserInfo.setGameServerName(ServerName);
        gameUserInfo.setGameUserLevel(level);
        gameUserInfo.setGameRoleCreateAt(GameRoleCreateAt);
        gameUserInfo.setGameUserVipLevel(GameUserVipLevel);
        gameUserInfo.setType(scence);

        // Power and diamond values are not set directly on the info object; they travel as extra
        // data under the keys powerNum and gameMoney.
        HashMap<String, String> payload = new HashMap<>();
        payload.put("powerNum", GameUserPower);
        payload.put("gameMoney", GameUserDiamond);
        gameUserInfo.setExtraData(payload);
        // Logs the whole raw JSON input at error level.
        Log.e("onSuccess: ", uid);
        GalvolinPlatform.updateGameUserInfo(gameUserInfo);
    }

    /**
     * Passing null unboxes to a NullPointerException.
     */
    public static void showOrhideToolBar(Boolean isShow) {
        if (isShow) {
            GalvolinPlatform.getInstance().getToolbarManager().show();
        } else {
            GalvolinPlatform.getInstance().getToolbarManager().hide();
        }
    }

    /**
     * Every field is read as a string, and numbers are parsed here. For example, "Amount":"6"
     * becomes 6.0f and "Count":"1" becomes 1. A non-numeric value throws NumberFormatException,
     * which is not declared. Key spelling matters: "Servername" and "GameUsername" use lower-case
     * n.
     */
    public static void PayFunc(String data) throws JSONException {
        PaymentManager.PaymentRequest request = new PaymentManager.PaymentRequest();
        JSONObject jObject = new JSONObject(data);
        String ProductId = jObject.getString("ProductId");
        String ProductName = jObject.getString("ProductName");
        String ProductDescription = jObject.getString("ProductDescription");
        float Amount = Float.parseFloat(jObject.getString("Amount"));
        String ServerId = jObject.getString("ServerId");
        String Servername = jObject.getString("Servername");
        String GameUserId = jObject.getString("GameUserId");
        String GameUsername = jObject.getString("GameUsername");
        String Currency = jObject.getString("Currency");
        String GameExtra = jObject.getString("GameExtra");
        int Count = Integer.parseInt(jObject.getString("Count"));
        String GameUserLevel = jObject.getString("GameUserLevel");
        request.setProductId(ProductId);
        request.setProductName(ProductName);
        request.setProductDescription(ProductDescription);
        request.setAmount(Amount);
        request.setServerId(ServerId);
        request.setServerName(Servername);
        request.setGameUserId(GameUserId);
        request.setGameUsername(GameUsername);
        request.setCurrency(Currency);
        request.setGameExtra(GameExtra);
        request.setCount(Count);
        request.setGameUserLevel(GameUserLevel);

        // Every payment outcome is only logged; nothing is reported back to AppActivity.
        GalvolinPlatform.requestPay(appActivity, request, new PaymentHandler() {
            @Override
            protected void onPaymentFailed() {
                Log.e(TcObject.TAG, "Payment Failed.");
            }

            @Override
            protected void onPaymentSuccess(PaymentEvent paymentEvent) {
                Log.e(TcObject.TAG, "Payment Success , orderId : " + paymentEvent.getOrderId());
            }

            @Override
            protected void onServerError() {
                Log.e(TcObject.TAG, "Payment Failed Cause Server Error.");
            }

            @Override
            protected void onUserCancel() {
                Log.e(TcObject.TAG, "User Cancel Payment.");
            }

            @Override
            protected void onUserTokenUnavailable() {
                Log.e(TcObject.TAG, "The token of user is unavailable.");
            }
        });
    }

    public static void requestOwnedProduct() {
        // Both the failure and success results are discarded, so this call has no visible effect
        // in the game.
        GalvolinPlatform.getInstance().requestOwnedProduct(new OwnedProductRequestListener() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(List<Product> list) {

            }
        });
    }

    public static void permissionSet() {
        GalvolinPlatform.permissionSet(appActivity);
    }

    /**
     * The data argument is ignored; every call reports the start-loading track event with a null
     * payload.
     */
    public static void updateEvent(String data) {
        GalvolinPlatform.reportTrackEvents(Track.EVENTS_START_LOADING, null);
    }

    /***********生命周期**********/
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded without checking initSuccess, as are the configuration, new-intent, restart,
        // permission and focus calls below.
        GalvolinPlatform.onActivityResult(requestCode, resultCode, data);
    }

    public static void onResume() {
        // Skips the SDK call until platform initialization has succeeded, so a resume before init
        // completes is dropped rather than forwarded.
        if (initSuccess) {
            GalvolinPlatform.onActivityResume();
        }
    }

    public static void onPause() {
        if (initSuccess) {
            GalvolinPlatform.onActivityPause();
        }
    }

    public static void onStop() {
        if (initSuccess) {
            GalvolinPlatform.onActivityStop();
        }
    }

    public static void onStart() {
        if (initSuccess) {
            GalvolinPlatform.onActivityStart();
        }
    }

    public static void onConfigurationChanged(Configuration configuration) {
        GalvolinPlatform.onActivityConfigurationChanged(configuration);
    }

    public static void onNewIntent(Intent intent) {
        GalvolinPlatform.onActivityNewIntent(intent);
    }

    public static void onRestart() {
        GalvolinPlatform.onActivityRestart();
    }

    /**
     * Releases the SDK and then terminates the process with status 1, so nothing after this call
     * runs.
     */
    public static void onDestroy() {
        GalvolinPlatform.release();
        System.exit(1);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GalvolinPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        GalvolinPlatform.onWindowFocusChanged(hasFocus);
    }
}
