/*
 * Connects the game engine to LSCore in three ways: lifecycle forwarding, login and payment. The
 * constructor registers handlers that pass activity lifecycle and permission events on to LSCore,
 * and the SDK itself is initialized only after a PrivacyAllowedEvent, on the main thread. The
 * LSCore listener turns the SDK's init code into the platform init callback, sends the SDK login
 * string to a server login request, and routes pay results into PaymentManagerProxy. A payment
 * first creates a server order, then builds an LSOrder and keeps it in orderInfoRequest so that
 * paySuccess can read its order id and product id. Role updates are mapped to numeric LSCore event
 * ids before they are reported.
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.order.LSOrder;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.Handle;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.PrivacyAllowedEvent;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.exevent.ActivityNewIntentEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityRequestPermissionsResultEvent;
import com.galvolin.event.exevent.ActivityRestartEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStartEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.utils.Debug;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the LSCore SDK to GalvolinPlatform. Activity lifecycle events go to LSCore, and LSCore's
 * login, pay and logout callbacks go back into the managers created in createManager.
 */
public class JiuXiaoPlatformProxy extends GalvolinPlatform {

    private static final String TAG = "JiuXiao-proxy";
    /**
     * Most recent order handed to LSCore.pay. It is written on the main thread in doPay and read
     * in paySuccess, so a second payment replaces the first before its result arrives.
     */
    private LSOrder orderInfoRequest;

    public JiuXiaoPlatformProxy(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
        super(config, callback);
        // @Handle binds each private method to one event type, so the event manager reaches these
        // methods and nothing here calls them directly.
        GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
            @Handle(ActivityRequestPermissionsResultEvent.class)
            private void onActivityRequestPermissions(ActivityRequestPermissionsResultEvent event) {
                Debug.i(TAG, " proxy onActivityRequestPermissions " + event.getRequestCode());
                Debug.i(TAG, " proxy onActivityRequestPermissions " + Arrays.toString(event.getPermissions()));
                Debug.i(TAG, " proxy onActivityRequestPermissions " + Arrays.toString(event.getGrantResults()));
                // The request code, permissions and grant results are passed to LSCore unchanged,
                // after all three are logged.
                LSCore.getInstance().onRequestPermissionsResult(event.getRequestCode(), event.getPermissions(), event.getGrantResults());
            }

            @Handle(ActivityNewIntentEvent.class)
            private void onPlatformNewIntent(ActivityNewIntentEvent event) {
                Debug.i(TAG, "onNewIntent");
                LSCore.getInstance().onNewIntent(event.getData());
            }

            @Handle(ActivityPauseEvent.class)
            private void onPlatformPause(ActivityPauseEvent event) {
                Debug.i(TAG, "onPause");
                LSCore.getInstance().onPause();
            }

            // LSCore.onDestroy is driven by the platform release event rather than by an activity
            // destroy event.
            @Handle(PlatformReleaseEvent.class)
            private void onPlatformRelease(PlatformReleaseEvent event) {
                Debug.i(TAG, "onDestroy");
                LSCore.getInstance().onDestroy();
            }

            @Handle(ActivityRestartEvent.class)
            private void onPlatformRestart(ActivityRestartEvent event) {
                Debug.i(TAG, "onRestart");
                LSCore.getInstance().onRestart();
            }

            @Handle(ActivityResumeEvent.class)
            private void onPlatformResume(ActivityResumeEvent event) {
                Debug.i(TAG, "onResume");
                LSCore.getInstance().onResume();
            }

            @Handle(ActivityStartEvent.class)
            private void onPlatformStart(ActivityStartEvent event) {
                Debug.i(TAG, "onStart");
                LSCore.getInstance().onStart();
            }

            @Handle(ActivityStopEvent.class)
            private void onPlatformStop(ActivityStopEvent event) {
                Debug.i(TAG, "onStop");
                LSCore.getInstance().onStop();
            }

            @Handle(PrivacyAllowedEvent.class)
            private void onPrivacyAllowed(PrivacyAllowedEvent event) {
                Debug.i(TAG, "proxy onPrivacyAllowed");
                // Posting makes SDK initialization run on the main thread, whichever thread
                // delivered the event.
                GalvolinController.getInstance().post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        event.isFirstEnter = true;
                        GalvolinController.getInstance().setPermissionRequireState();
                        // config is the constructor argument captured by the anonymous handler;
                        // its context is also the one that the exit callback casts to an Activity.
                        initProxySDK(config.getContext());
                    }
                });
            }
        });
    }

    //初始化
    private void initProxySDK(final Context context) {
        Debug.i(TAG, "initProxySDK");

        // The listener is added before init is called, so it is in place when LSCore reports the
        // init result.
        LSCore.getInstance().addCallback(new LSListener() {
            @Override
            public void init(int i, String s) {
                //i = 0 初始化成功，其他初始化失败
                if (i == 0) {
                    // An SDK code of 0 reports 0 to the platform; any other code reports -2 and
                    // shows the SDK message s in a long Toast.
                    callback.onPlatformInitComplete(0);
                } else {
                    callback.onPlatformInitComplete(-2);
                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                }
            }

            // The context given to initProxySDK must be an Activity here, because exit casts it in
            // order to finish it.
            @Override
            public void exit() {
                ((Activity) context).finish();
            }

            @Override
            public void payCancel() {
                // A cancel is passed on as result -1 with no order data, which
                // notifyActivityPayResult treats as a failure.
                Debug.i("payCancel");
                ((PaymentManagerProxy) paymentManager).notifyActivityPayResult(-1, null, null);
            }

            // The SDK code i becomes the result code, so only 0 counts as success; the order id
            // and product id come from orderInfoRequest, and s is only logged.
            @Override
            public void paySuccess(int i, String s) {
                ((PaymentManagerProxy) paymentManager).notifyActivityPayResult(i, orderInfoRequest.getDsn(), orderInfoRequest.getDpid());
                Debug.i("paySuccess: " + i + "   " + s);
            }

            @Override
            public void login(int i, String s) {
                // The SDK login string s is sent as the token of a server login under the name
                // "jx" with no extra parameters; i is not used.
                new TPLoginRequest("jx", s, new HashMap<String, String>()) {
                    @Override
                    protected void onLoginFailed(String errorMessage) {
                        // A failed login is broadcast as a UserLoginEvent with code 2, no user
                        // data and the error message.
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null, errorMessage));
                        Debug.i(TAG, "gave login failed callback errorMessage = " + errorMessage);
                    }

                    @Override
                    protected void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId) {
                        // The ids, display name and token returned by the server are handed to the
                        // controller, which completes the login.
                        GalvolinController.getInstance().notifyTokenLoginSuccess(userId, displayName, loginToken, tpName, tpUserId);
                        Debug.i(TAG, " login success callback \nuserId = " + userId + " ,\ntpUserId = " + tpUserId);
                    }
                }.connect();
            }

            // A logout started from the SDK side is reported as an account change through the
            // toolbar manager.
            @Override
            public void logout() {
                ((AbstractToolBarManager) toolbarManager).notifyAccountChange();
            }
        });
        LSCore.getInstance().init(context);
    }

    @Override
    protected void createManager() {
        // The LSListener callbacks cast paymentManager and toolbarManager to these proxy types, so
        // the three fields must keep these classes.
        userManager = new UserManagerProxy();
        paymentManager = new PaymentManagerProxy();
        toolbarManager = new ToolBarManagerProxy();
    }

    @Override
    protected void doExit(Activity activity) {
        Debug.i(TAG, "doExit");
        // Exit is delegated to LSCore; finishing the Activity happens in the listener's exit
        // callback.
        LSCore.getInstance().exit(activity);
    }

    @Override
    protected void deleteUser() {
        super.deleteUser();
        // The base deleteUser runs first, then a short Toast tells the user that this is not yet
        // supported.
        Toast.makeText(GalvolinController.getApplicationContext(), "暂不支持!", Toast.LENGTH_SHORT).show();
    }

    private class UserManagerProxy extends AbstractUserManager {

        @Override
        protected void doLogin() {
            Debug.i(TAG, " doLogin");
            // The login result does not come back here; it arrives later through LSListener.login.
            LSCore.getInstance().login(getActivityContext());
        }

        @Override
        protected void doLogout() {
            Debug.i(TAG, " doLogout");
            LSCore.getInstance().logout(getActivityContext());
        }

        @Override
        protected void doSwitchUser() {
            // Switching is a logout followed at once by a login, without waiting for any logout
            // callback.
            doLogout();
            doLogin();
        }

        @Override
        public void updateGameUserInfo(UserManager.GameUserInfo info) {
            super.updateGameUserInfo(info);
            // powerNum and gameMoney are read as strings from the extra data; a missing key gives
            // null, which is passed on to the builder as it is.
            HashMap<String, String> extraData = info.getExtraData();
            String powerNum = extraData.get("powerNum");
            String gameMoney = extraData.get("gameMoney");
            // One builder carries the role fields that every event type shares, and each branch
            // below only adds its event id.
            LSEventData.Build samSungEventData = new LSEventData.Build()
                    .setDsid(info.gameServerId)
                    .setDsname(info.gameServerName)
                    .setDrid(info.gameUserId)
                    .setDrname(info.gameUserName)
                    .setDrlevel(info.gameUserLevel)
                    .setDrvip(info.gameUserVipLevel)
                    .setDrce(powerNum)
                    .setDrbalance(gameMoney);
            Debug.i("proxytest", powerNum + "  " + gameMoney);
            // The info type picks the event id: CreateRole gives 31, EnterServer 32, LevelUp 35,
            // ExitGame 41, and ChangeName 405 with type 2; a LevelUp update, for example, reports
            // id 35 together with the same role fields.
            LSEventData eventData = null;
            if (Objects.equals(info.getType(), "CreateRole")) {
                //创建角色
                eventData = samSungEventData.setEid(31).build();
            } else if (Objects.equals(info.getType(), "EnterServer")) {
                //进入服务器
                eventData = samSungEventData.setEid(32).build();
            } else if (Objects.equals(info.getType(), "LevelUp")) {
                //角色升级
                eventData = samSungEventData.setEid(35).build();
            } else if (Objects.equals(info.getType(), "ExitGame")) {
                eventData = samSungEventData.setEid(41).build();
            } else if (Objects.equals(info.getType(), "ChangeName")) {
                eventData = samSungEventData.setEid(405)
                        .setType(2).build();
            }

            // A type that matches no branch leaves eventData null, and that null is still passed
            // to reportData.
            LSCore.getInstance().reportData(eventData);
        }
    }

    private class PaymentManagerProxy extends AbstractPaymentManager {

        @Override
        protected void doPay(final PaymentManager.PaymentRequest request) {
            // A server order is created under "jx" first, and LSCore.pay starts only after that
            // succeeds.
            new CreateOrderRequest("jx", request) {
                @Override
                protected void onCreateOrderSuccess(final String orderId, String merchantUrl, final JSONObject extraData) {
                    // Building the LSOrder and calling LSCore.pay are posted to the main thread.
                    GalvolinController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LSOrder order = new LSOrder();
                                order.setDsn(orderId);
                                order.setDpid(request.getProductId());
                                order.setDpname(request.getProductName());
                                // rate must be present in the server's extra data as an integer
                                // string; a missing key throws JSONException, which is reported as
                                // a pay failure below.
                                order.setDradio(Integer.parseInt(extraData.getString("rate")));
                                // The amount is scaled by 100 as a float, so an amount of 6
                                // becomes 600.
                                order.setDmoney((request.getAmount() * 100.0F));
                                order.setDsid(request.getServerId());
                                order.setDsname(request.getServerName());
                                order.setDrid(request.getGameUserId());
                                order.setDrname(request.getGameUsername());
                                order.setDrlevel(request.getGameUserLevel());
                                // orderId is used both as dsn and as dext.
                                order.setDext(orderId);

                                // The order is stored before pay is called, so paySuccess can read
                                // its dsn and dpid.
                                orderInfoRequest = order;

                                // The payment uses the controller's context, not the activity
                                // context that login uses.
                                LSCore.getInstance().pay(GalvolinController.getInstance().getContext(), order);
                            } catch (JSONException e) {
                                notifyPayFailed();
                                Debug.w(TAG, "pay failed Exception:");
                                Debug.w(e);
                            }
                        }
                    });
                }

                @Override
                protected void onCreateOrderFailed(int code, String msg) {
                    // When order creation fails, payment fails without LSCore ever being called.
                    notifyPayFailed();
                    Debug.w(TAG, "pay failed code : " + code + " msg : " + msg);
                }
            }.connect();
        }

        @Override
        public void notifyActivityPayResult(int result, String dsn, String dpid) {
            Debug.i(TAG, "notifyActivityPayResult");
            if (result == 0) {
                notifyPaySuccess(dsn, dpid);
                Debug.i(TAG, "pay success ");
            } else {
                notifyPayFailed();
            }
        }
    }

    private class ToolBarManagerProxy extends AbstractToolBarManager {
        /**
         * show, hide and release do nothing; in this class the toolbar manager is used only for
         * notifyAccountChange on logout.
         */
        @Override
        public void show() {

        }

        @Override
        public void hide() {

        }

        @Override
        public void release() {

        }

    }


}
