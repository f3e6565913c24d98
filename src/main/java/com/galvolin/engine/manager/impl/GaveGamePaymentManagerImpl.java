/*
 * Creates orders on the server for the channel named galvolin and drives the payment UI around
 * them. doPay sends a CreateOrderRequest. On success it stores the optional guest_bind_mobile
 * value, starts PayActivity with the order id and merchant URL, caches the order and tracks a
 * CREATE_ORDER event. On failure it maps server status codes to a token, phone-binding or
 * identity-check response. Final results come back as ActivityPayResultEvent through a handler
 * registered in the constructor, which turns the result code into the matching notify call, and UI
 * work is posted to the main thread through the controller.
 */
package com.galvolin.engine.manager.impl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.entity.Order;
import com.galvolin.event.Handle;
import com.galvolin.event.exevent.ActivityPayResultEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.ui.IdentityAuthenticationActivity;
import com.galvolin.ui.TouristsBindActivity;
import com.galvolin.ui.pay.PayActivity;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

/**
 * 调用GaveGame渠道支付
 */
@SuppressLint("JavascriptInterface")
public class GaveGamePaymentManagerImpl extends AbstractPaymentManager {

    protected static final String GAVEGAME_PLATFORM_NAME = "galvolin";

    /**
     * Result codes carried by ActivityPayResultEvent; the constructor's handler switches on these
     * values and ignores any other code.
     */
    public static final int GALVOLIN_RESPONSE_RESULT_OK = 0;
    public static final int GALVOLIN_RESPONSE_RESULT_FAILED = 1;
    public static final int GALVOLIN_RESPONSE_RESULT_CANCEL = 5;
    public static final int GALVOLIN_RESPONSE_RESULT_PROCESSING = 4;

    //订单绑定的游客手机
    protected String guestBindMobile;

    public GaveGamePaymentManagerImpl() {
        // 监听支付结果事件
        GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
            @Handle(ActivityPayResultEvent.class)
            private void onActivityPayResult(ActivityPayResultEvent event) {
                int resultCode = event.getResultCode();
                switch (resultCode) {
                    // Only success and cancel forward the order id from the event; failure and
                    // processing notify without it.
                    case GALVOLIN_RESPONSE_RESULT_OK:
                        Debug.i("GalvolinPayManager", "onActivityResult returns result ok.");
                        notifyPaySuccess(event.getOrderId(), event.getProductId());
                        break;
                    case GALVOLIN_RESPONSE_RESULT_FAILED:
                        Debug.i("GalvolinPayManager", "onActivityResult returns result failed.");
                        notifyPayFailed();
                        break;
                    case GALVOLIN_RESPONSE_RESULT_PROCESSING:
                        Debug.i("GalvolinPayManager", "onActivityResult returns result processing.");
                        notifyPayProcessing();
                        break;
                    case GALVOLIN_RESPONSE_RESULT_CANCEL:
                        Debug.i("GalvolinPayManager", "onActivityResult returns result cancel.");
                        notifyCancelPay(event.getOrderId());
                        break;
                }

            }

        });
    }

    public void checkAdultRequestAlertDialog(final String message) {

        // Posted to the main thread because Android dialogs must be built and shown on the UI
        // thread; the message is the server text from the failed order request.
        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext(),
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setMessage(message).setPositiveButton(GalvolinString.guest_bind_mobile_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // openReturnButton is passed as true, exactly as in the phone-binding
                        // dialog, which differs only in the activity it opens.
                        Intent intent = new Intent(getActivityContext(), IdentityAuthenticationActivity.class);
                        intent.putExtra("openReturnButton", true);
                        getActivityContext().startActivity(intent);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    protected void doPay(final PaymentManager.PaymentRequest request) {

        // The anonymous subclass receives the request outcome through the two callbacks below;
        // nothing is sent until connect is called at the end.
        CreateOrderRequest req = new CreateOrderRequest(GAVEGAME_PLATFORM_NAME, request) {

            @Override
            protected void onCreateOrderFailed(int statusCode, String message) {
                // Token expiry (-16) reports only notifyUserTokenUnavailable, with no failure
                // notice; -226 and -212 show a prompt and also report failure; any other code
                // reports failure and shows the server message as a toast.
                switch (statusCode) {
                    // token 失效
                    case -16:
                        notifyUserTokenUnavailable();
                        break;
                    // 游客需绑定手机
                    case -226:
                        guestBindMobileAlertDialog(message);
                        notifyPayFailed();
                        break;
                    // 需实名认证
                    case -212:
                        checkAdultRequestAlertDialog(message);
                        notifyPayFailed();
                        break;
                    default:
                        notifyPayFailed();
                        GalvolinController.getInstance().showToast(message);
                }
            }

            @Override
            protected void onCreateOrderSuccess(String orderId, String merchantUrl,
                                                JSONObject jsonObj) {
                // 启动支付界面
                try {
                    // getString throws when the key is missing, and a null jsonObj throws as well;
                    // either way the catch stores an empty string, so every path overwrites the
                    // value left by a previous order.
                    guestBindMobile = jsonObj.getString("guest_bind_mobile");
                } catch (Exception e) {
                    guestBindMobile = "";
                }

                // The launch is posted to the main thread, while the caching and tracking below
                // run on the callback's thread.
                toGaveGamePaymentActivity(request, orderId, merchantUrl);
                //记录订单
                Order order = new Order(request);
                // setOrderId puts the server-issued id on the order built from the request before
                // it is cached.
                order.setOrderId(orderId);
                GalvolinController.getInstance().putOrderToCache(order);

                //记录下单事件
                GalvolinController.getInstance().getTrackManager().trackEvent(new TrackManager.TrackEvent("CREATE_ORDER"));
            }
        };
        req.connect();
    }

    public void guestBindMobileAlertDialog(final String message) {

        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext(),
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setMessage(message).setPositiveButton(GalvolinString.guest_bind_mobile_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivityContext(), TouristsBindActivity.class);
                        intent.putExtra("openReturnButton", true);
                        getActivityContext().startActivity(intent);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void notifyActivityPayResult(int responseCode, String orderId, String productId) {
        // Only logs; outcomes reach the caller through the ActivityPayResultEvent handler
        // registered in the constructor.
        Debug.d("GalvolinPayManager", "notifyActivityPayResult. responseCode = " + responseCode
                + " , orderId = " + orderId + ", productId = " + productId);
    }

    /**
     * GaveGame付款界面PayActivity
     */
    public void toGaveGamePaymentActivity(final PaymentManager.PaymentRequest request, final String orderId,
                                          final String merchantUrl) {

        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivityContext(), PayActivity.class);
                // The user id is read when the runnable runs, from the session's active user at
                // that moment.
                intent.putExtra("userId", GalvolinController.getInstance().getUserSession()
                        .getActiveUser().getUserId());
                intent.putExtra("orderId", orderId);
                intent.putExtra("screen_orientation", GalvolinController.getInstance()
                        .getScreenOrientation());
                intent.putExtra("merchantUrl", merchantUrl);
                try {
                    getActivityContext().startActivity(intent);
                } catch (Exception e) {
                    Debug.w("GalvolinPayManager", "toGaveGamePaymentActivity failed.");
                    Debug.w(e);
                    notifyPayFailed();
                }
            }
        });
    }

}
