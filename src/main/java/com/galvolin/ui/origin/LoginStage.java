/*
 * Main sign-in screen, offering account and password login, guest login, and links to registration
 * and phone-based password recovery; both login paths require the privacy checkbox to be ticked.
 * onCreateView wires every control, and login and the history popup read the fields it fills. Each
 * login path sends a network request: success notifies GalvolinController and leaves through
 * exitLogin(false), and failure goes through onRequestFailed. Saved usernames from the user
 * session pre-fill the username field and feed a drop-down popup whose rows can select a name or
 * delete it from the session.
 */
package com.galvolin.ui.origin;

import widget.InputFieldHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.GuestRegisterRequest;
import com.galvolin.network.LoginRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import app.support.LinkText;

import java.util.ArrayList;

public class LoginStage extends BaseLoginStage {

    private InputFieldHelper usernameField;
    private InputFieldHelper passwordField;
    private View rootView;
    private ImageView usernameHistoryIcon;
    private ImageView passwordEyeIcon;
    private EditText passwordInput;
    /**
     * Starts false and is flipped after each eye click, so the branch taken depends on how many
     * clicks came before.
     */
    private Boolean passwordVisible = false;
    private PopupWindow historyPopup;
    private UsernameHistoryAdapter historyAdapter;
    private FrameLayout usernameHistoryBox;
    /**
     * Mirrors the checkbox; login and guestLogin refuse to send a request while it is false.
     */
    private Boolean privacyAgreed = false;

    /**
     * Checks run in the order username, password, agreement and stop at the first failure. The
     * first two go through onRequestFailed and so reset the stage, while a missing agreement only
     * shows a toast and leaves the typed inputs alone.
     */
    private void login() {
        final String username = usernameField.getText().trim().toString();
        final String password = passwordField.getText().trim().toString();
        if (!validateUsername(username)) {
            usernameField.showAlert();
            return;
        }
        if (!validatePassword(password)) {
            passwordField.showAlert();
            return;
        }
        if (!privacyAgreed) {
            Toast.makeText(getActivity(), TR.string.gg_register_agreement_text, Toast.LENGTH_LONG).show();
            return;
        }
        new LoginRequest(username, password) {
            @Override
            protected void onFailure(int error_code, String message) {
                onRequestFailed(message);
            }

            @Override
            protected void onSuccess(String mobile, String username, String password, String userId, String displayName, String token) {
                GalvolinController.getInstance().notifyNormalLoginSuccess(mobile, username, password, userId, displayName, token);
                exitLogin(false);
            }
        }.connect();
    }

    private void showUsernameHistory(final ArrayList<String> usernames) {
        // The popup is built once and kept until dismissUsernameHistory clears it, so the box's
        // click handler treats a non-null historyPopup as open.
        if (historyPopup == null) {
            View view = getActivity().getLayoutInflater().inflate(TR.layout.gg_usernames_history_popwindow, null);
            historyAdapter = new UsernameHistoryAdapter(usernames);
            ListView historyListView = (ListView) view.findViewById(TR.id.gg_lv_usernames);
            historyListView.setAdapter(historyAdapter);
            Debug.d("LoginStage", "size = " + historyAdapter.getCount());
            // Matches the username box's current width, which View.getWidth reports as 0 until
            // layout has measured the box.
            int historyPopWidth = rootView.findViewById(TR.id.gg_box_username).getWidth();
            Debug.d("LoginStage", "width = " + historyPopWidth);
            // Passing false makes the popup non-focusable, so focus stays with the window
            // underneath.
            historyPopup = new PopupWindow(view, historyPopWidth, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            historyPopup.setOutsideTouchable(true);
            historyPopup.setBackgroundDrawable(null);
            // Restores the expand icon however the popup closes.
            historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    usernameHistoryIcon.setBackgroundResource(TR.drawable.gg_ui_btn_username_history_expand);
                }
            });
        }
        historyPopup.showAsDropDown(rootView.findViewById(TR.id.gg_box_username));
    }

    private void dismissUsernameHistory() {
        if (historyPopup != null) {
            historyPopup.dismiss();
            // Setting the field to null makes the next open build a new popup and adapter over the
            // same list.
            historyPopup = null;
        }
    }

    /**
     * Checks only the agreement; the device-identifier check happens in the button's click handler
     * before this is called.
     */
    private void guestLogin() {
        if (!privacyAgreed) {
            Toast.makeText(getActivity(), TR.string.gg_register_agreement_text, Toast.LENGTH_LONG).show();
            return;
        }
        new GuestRegisterRequest() {
            @Override
            protected void onGuestRegisterFailed(int error_code, String message) {
                onRequestFailed(message);
            }

            @Override
            protected void onGuestRegisterSuccess(String userId, String token, String displayName, boolean isNewUser) {
                // A new guest account is reported as registered before the guest login
                // notification.
                if (isNewUser) {
                    GalvolinController.getInstance().notifyRegisterSuccess(null, null, null);
                }
                GalvolinController.getInstance().notifyGuestLoginSuccess(userId, token, displayName);
                exitLogin(false);
            }
        }.connect();
    }

    /**
     * Clears both fields; it does not call the base method, which is empty.
     */
    @Override
    protected void resetInputs() {
        this.usernameField.setText("");
        this.passwordField.setText("");
    }

    @Override
    protected void goBack() {
        exitLogin(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.i("LoginStage", "onCreateView");
        rootView = inflater.inflate(TR.layout.gg_login_stage, null);

        String privacyText = getResources().getString(TR.string.gg_register_agreement_document_text);
        int privacyLinkColor = getResources().getColor(TR.color.gg_privacy_link_color);
        // Each clickable span opens the same privacy page through showPrivacy; the index of the
        // tapped span is ignored.
        LinkText.create().appendClickable(privacyText, privacyLinkColor, new LinkText.SpanClickListener() {
            @Override
            public void onSpanClick(int index) {
                GalvolinPlatform.showPrivacy(getActivity());
            }
        }, "《用户协议》", "《隐私政策》").applyTo(((TextView) rootView.findViewById(TR.id.gg_agree_agreement_tv)));

        CheckBox privacyCheck = (CheckBox)rootView.findViewById(TR.id.gg_checkbox_privacy);
        privacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the state from the button, which gives the same new value as isChecked.
                privacyAgreed = buttonView.isChecked();
                Debug.d("LoginStage", "isPrivacyAllowed " + String.valueOf(privacyAgreed));
            }
        });

        rootView.findViewById(TR.id.gg_iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin(true);
            }
        });
        rootView.findViewById(TR.id.gg_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin(true);
            }
        });
        passwordInput = (EditText) rootView.findViewById(TR.id.gg_et_password);
        rootView.findViewById(TR.id.gg_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        rootView.findViewById(TR.id.gg_btn_guest_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login needs a persisted device identifier; without one a toast asks the
                // user to check permissions and no request is sent.
                if(GalvolinController.getInstance().getSystemInfo().isUdidPersistence){
                    guestLogin();
                }else{
                    Toast.makeText(getContext(), "无法获取安全的设备标识，若需要游客模式进入，请检查权限设置后重新进入游戏!", Toast.LENGTH_LONG).show();
                }
            }
        });
        rootView.findViewById(TR.id.gg_btn_fast_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OriginalLoginActivity) getActivity()).showRegisterStage();
            }
        });
        rootView.findViewById(TR.id.gg_btn_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OriginalLoginActivity) getActivity()).showCheckPhoneNumberStage();
            }
        });
        usernameField = new InputFieldHelper((EditText) rootView.findViewById(TR.id.gg_et_username), (ImageView) rootView.findViewById(TR.id.gg_iv_username_clear), (ImageView) rootView.findViewById(TR.id.gg_iv_username_alert));
        passwordField = new InputFieldHelper((EditText) rootView.findViewById(TR.id.gg_et_password), (ImageView) rootView.findViewById(TR.id.gg_iv_password_clear), (ImageView) rootView.findViewById(TR.id.gg_iv_password_alert));
        usernameHistoryIcon = (ImageView) rootView.findViewById(TR.id.gg_iv_username_history);
        // This list object is shared by the box's click handler and the adapter, so deletions made
        // in the popup are seen by both.
        final ArrayList<String> usernames = GalvolinController.getInstance().getUserSession().getUsernameHistory();
        usernameHistoryBox = (FrameLayout) rootView.findViewById(TR.id.gg_box_username_history);
        // With no saved names the drop-down box is hidden and nothing is pre-filled.
        if (usernames.size() > 0) {
            usernameHistoryBox.setVisibility(View.VISIBLE);
            usernameHistoryBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon is set on every click; in the dismiss branch it is replaced
                    // at once by the expand icon, and the popup's dismiss listener also sets that
                    // icon when the popup closes another way.
                    usernameHistoryIcon.setBackgroundResource(TR.drawable.gg_ui_btn_username_history_close);
                    if (historyPopup == null) {
                        showUsernameHistory(usernames);
                    } else {
                        dismissUsernameHistory();
                        usernameHistoryIcon.setBackgroundResource(TR.drawable.gg_ui_btn_username_history_expand);
                    }
                }
            });
            // Pre-fills the first saved name; a null first entry leaves the field empty.
            if (usernames.get(0) != null) {
                usernameField.setText(usernames.get(0));
            }
        } else {
            usernameHistoryBox.setVisibility(View.GONE);
        }
        passwordEyeIcon = (ImageView) rootView.findViewById(TR.id.gg_iv_eye);
        passwordEyeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText editText;
                TransformationMethod method;
                // Trace from the initial false: the first click applies
                // PasswordTransformationMethod, which masks the text, sets the crossed-eye icon
                // and flips the flag to true. The second click applies
                // HideReturnsTransformationMethod, which shows the text, and sets the open-eye
                // icon.
                if (passwordVisible) {
                    // Only the icon change is posted to the main thread; the transformation is
                    // applied directly in the click handler.
                    GalvolinController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            passwordEyeIcon.setBackgroundResource(TR.drawable.gg_ui_eye);
                        }
                    });
                    editText = passwordInput;
                    method = HideReturnsTransformationMethod.getInstance();
                } else {
                    GalvolinController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            passwordEyeIcon.setBackgroundResource(TR.drawable.gg_ui_eye_not_click);
                        }
                    });
                    editText = passwordInput;
                    method = PasswordTransformationMethod.getInstance();
                }
                editText.setTransformationMethod(method);
                passwordVisible = !passwordVisible;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        Debug.i("LoginStage", "onDestroy");
        // Drops the references so a rebuilt view starts with a fresh popup; the popup itself is
        // not dismissed here.
        historyAdapter = null;
        historyPopup = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Debug.i("LoginStage", "onDetach");
        super.onDetach();
    }

    /**
     * Holds the ArrayList the caller passed in rather than a copy, so removals here change the
     * caller's list too.
     */
    class UsernameHistoryAdapter extends BaseAdapter {
        ArrayList<String> usernames = new ArrayList<>();

        public UsernameHistoryAdapter(ArrayList<String> usernames) {
            this.usernames = usernames;
        }

        @Override
        public int getCount() {
            return usernames.size();
        }

        @Override
        public Object getItem(int position) {
            return usernames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class UsernameHistoryViewHolder {
            TextView usernameText;
            ImageView clearIcon;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UsernameHistoryViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new UsernameHistoryViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                convertView = layoutInflater.inflate(TR.layout.gg_username_history_listview_item, null);
                viewHolder.usernameText = (TextView) convertView.findViewById(TR.id.gg_tv_username);
                viewHolder.clearIcon = (ImageView) convertView.findViewById(TR.id.gg_iv_name_clear);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UsernameHistoryViewHolder) convertView.getTag();
            }
            viewHolder.usernameText.setText(usernames.get(position));
            // Listeners are attached again on every bind because a recycled row still carries
            // listeners that captured an earlier position.
            viewHolder.usernameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a name fills the username field and closes the popup; the password
                    // field is not touched.
                    usernameField.setText(usernames.get(position));
                    dismissUsernameHistory();
                }
            });
            viewHolder.clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the name from the stored session first, then from the in-memory
                    // list, and then refreshes. For example, deleting position 1 of [a, b, c]
                    // leaves [a, c], and c is rebound at position 1. When the last name goes, the
                    // popup closes.
                    GalvolinController.getInstance().getUserSession().removeUsername(usernames.get(position));
                    usernames.remove(position);
                    historyAdapter.notifyDataSetChanged();
                    if (usernames.size() == 0) {
                        dismissUsernameHistory();
                    }
                }
            });
            return convertView;
        }
    }
}
