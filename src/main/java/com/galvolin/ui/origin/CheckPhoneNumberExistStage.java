/*
 * Lets a user who forgot a password enter a phone number, confirm that an account uses it, and
 * receive a verification code. A click on the verification button validates the trimmed number,
 * ignores repeats within three seconds, and then chains two requests: CheckUserExistsRequest and,
 * only when the account exists, GetIdentifyCodeRequest. When the code request succeeds, the
 * restore-password stage opens with the number in a "mobile" argument. Every failure, including a
 * number with no account, goes through onRequestFailed. A second button opens a help page with
 * signed app and channel identifiers.
 */
package com.galvolin.ui.origin;

import widget.InputFieldHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.CheckUserExistsRequest;
import com.galvolin.network.GetIdentifyCodeRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CheckPhoneNumberExistStage extends BaseLoginStage {

    private InputFieldHelper phoneNumberField;
    /**
     * Loaded in onAttach on the first attach only; onAvailable shows it.
     */
    private String phoneNotExistMessage = null;
    /**
     * Time of the last accepted click; starts at 0, so the first valid click always passes the
     * throttle.
     */
    private long lastClickTime = 0L;

    @Override
    protected void resetInputs() {
        this.phoneNumberField.setText("");
        super.resetInputs();
    }

    @Override
    protected void goBack() {
        ((OriginalLoginActivity) getActivity()).showLoginStage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (phoneNotExistMessage == null) {
            phoneNotExistMessage = getString(TR.string.gg_phone_number_not_exist);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(TR.layout.gg_check_phone_number_exist, null);
        view.findViewById(TR.id.gg_iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OriginalLoginActivity) getActivity()).showLoginStage();
            }
        });
        view.findViewById(TR.id.gg_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin(true);
            }
        });
        phoneNumberField = new InputFieldHelper((EditText)view.findViewById(TR.id.gg_et_phone_number), (ImageView)view.findViewById(TR.id.gg_iv_phone_number_clear), (ImageView)view.findViewById(TR.id.gg_iv_phone_number_alert));
        view.findViewById(TR.id.gg_btn_verification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneNumber = phoneNumberField.getText().trim().toString();
                if (!validatePhoneNumber(phoneNumber)) {
                    phoneNumberField.showAlert();
                    return;
                }

                // Ignore repeated clicks within three seconds
                long currentTime = System.currentTimeMillis();
                // Strictly greater than 3000 ms: after a click accepted at 10000 ms, a click at
                // 12000 ms (difference 2000) is dropped. A click rejected by validation returns
                // earlier and never updates lastClickTime.
                if ((currentTime - lastClickTime) > (Long.parseLong("3000"))) {
                    Debug.i("currentTime - lastClickTime : " + (currentTime - lastClickTime));
                    lastClickTime = currentTime;

                    // Here onAvailable means that no account uses the number, which is an error
                    // for password recovery, so it shows phoneNotExistMessage; only onExists goes
                    // on to request a code.
                    new CheckUserExistsRequest("0", phoneNumber) {
                        @Override
                        protected void onFailure(int error_code, String message) {
                            Debug.w("CheckPhoneNumberExistStage", "onVerifyFailed " + error_code + " , " + message);
                            CheckPhoneNumberExistStage.this.onRequestFailed(message);
                        }

                        @Override
                        protected void onAvailable(String username, String mobile) {
                            Debug.w("CheckPhoneNumberExistStage", "username " + username + " , " + mobile);
                            CheckPhoneNumberExistStage.this.onRequestFailed(phoneNotExistMessage);
                        }

                        @Override
                        protected void onExists() {
                            new GetIdentifyCodeRequest(phoneNumber) {
                                @Override
                                protected void onFailure(int error_code, String message) {
                                    CheckPhoneNumberExistStage.this.onRequestFailed(message);
                                }

                                @Override
                                protected void onSuccess() {
                                    Bundle bundle = new Bundle();
                                    // RestorePasswordByPhoneStage reads this key in onCreateView
                                    // to know which number the code was sent to.
                                    bundle.putString("mobile", phoneNumber);
                                    // The fragment may have been detached while the request was in
                                    // flight; getActivity() is then null and navigation is
                                    // skipped.
                                    OriginalLoginActivity activity = (OriginalLoginActivity) getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.showRestorePasswordStage(bundle);
                                }
                            }.connect();
                        }
                    }.connect();
                }
            }
        });
        view.findViewById(TR.id.gg_btn_contacts_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction("android.intent.action.VIEW");
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", GalvolinController.getInstance().getAppId());
                params.put("channel_id", GalvolinController.getInstance().getChannelId());
                // The signed payload is URL-encoded and sent as the single query parameter a,
                // followed by a trailing &. If encoding throws, the URL carries only a=&.
                String jsonParams = NetworkUtil.buildSignedPayload(params);
                StringBuilder requestUrl = new StringBuilder();
                String curParaName = "a";
                requestUrl.append(curParaName + "=");
                try {
                    requestUrl.append(URLEncoder.encode(jsonParams, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                requestUrl.append("&");
                // Launched as an ACTION_VIEW intent, so another app on the device, such as a
                // browser, opens the page.
                i.setData(Uri.parse(NetworkUtil.getHostAddress() + "/privacy/game_help" + "?" + requestUrl.toString()));
                startActivity(i);
            }
        });
        return view;
    }

}
