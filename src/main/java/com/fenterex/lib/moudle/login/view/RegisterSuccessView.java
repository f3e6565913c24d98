/*
 * Shows the account details after registration and continues the login flow when the user
 * confirms. The constructor inflates a layout looked up by name through ResourceUtils. It fills
 * the username and password texts from PrefsHelper, sets the app icon and the device model, and
 * adds game info decoded from CoreData's game data when present. The game info becomes an extra
 * TextView appended to infoLayout. A click on the confirm button finishes the hosting activity. It
 * then either opens LSBindInfoActivity or notifies LoginManager, depending on the AppConfig
 * binding flags. Every view lookup depends on a name from NativeBridge.decodeString matching a
 * packaged resource.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.AppConfig;
import com.fenterex.DeviceInfo3;
import com.fenterex.DisplayUtils;
import com.fenterex.LoginManager;
import com.fenterex.PrefsHelper;
import com.fenterex.ResourceUtils;
import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ZipString;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;

public class RegisterSuccessView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    /**
     * Set only when the inflating context is a LoginRegisterActivity; otherwise it stays null,
     * which onClick checks before finishing.
     */
    private LoginRegisterActivity activity;
    private Button confirmButton;
    private LinearLayout infoLayout;

    /**
     * Passes a default style of 0 to the three-argument constructor, so all setup happens in
     * initView.
     */
    public RegisterSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (context instanceof LoginRegisterActivity) {
            this.activity = (LoginRegisterActivity) context;
        }

        int layoutId = ResourceUtils.getLayoutId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{}));
        // Inflating with this view as parent attaches the layout, so the returned rootView is this
        // view and the inflated children become its children.
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, this);

        confirmButton = rootView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
        confirmButton.setOnClickListener(this);
        infoLayout = rootView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));

        TextView usernameText = rootView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
        // setElevation is available only from API 21, so older devices skip the 2dp shadow; the
        // same check guards the password text below.
        if (Build.VERSION.SDK_INT >= 21) {
            usernameText.setElevation(DisplayUtils.dpToPx(getContext(), 2.0F));
        }

        TextView passwordText = rootView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
        if (Build.VERSION.SDK_INT >= 21) {
            passwordText.setElevation(DisplayUtils.dpToPx(getContext(), 2.0F));
        }

        // The username and password come from preferences and are each passed as the single
        // argument of a format string.
        String username = PrefsHelper.getPrefText(context);
        String password = PrefsHelper.getPrefJson(context);

        usernameText.setText(context.getResources().getString(ResourceUtils.getStringId(context, NativeBridge.decodeString(new byte[]{}, new byte[]{})), new Object[]{username}));
        // Making the text selectable lets the user copy the shown credentials; the password text
        // is treated the same way.
        usernameText.setTextIsSelectable(true);

        passwordText.setText(context.getResources().getString(ResourceUtils.getStringId(context, NativeBridge.decodeString(new byte[]{}, new byte[]{})), new Object[]{password}));
        passwordText.setTextIsSelectable(true);

        // Set app icon
        PackageManager pm = context.getPackageManager();
        // getApplicationIcon returns this package's icon, or the system default icon when the app
        // declares none.
        Drawable appIcon = pm.getApplicationIcon(context.getApplicationInfo());
        ImageView iconImageView = rootView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
        iconImageView.setImageDrawable(appIcon);

        String deviceInfo = DeviceInfo3.getDeviceModel(getContext());
        TextView deviceText = rootView.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
        deviceText.setText(deviceInfo);

        // The property defaults to null, so missing game data adds no extra line; an empty result
        // from zipString2Json also adds none.
        String gameInfoZip = CoreData.getInstance().getGameData(getContext()).getProperty(NativeBridge.decodeString(new byte[]{}, new byte[]{}), null);
        if (gameInfoZip != null) {
            String gameInfo = ZipString.zipString2Json(gameInfoZip);
            if (!TextUtils.isEmpty(gameInfo)) {
                TextView gameText = new TextView(getContext());
                gameText.setIncludeFontPadding(false);
                gameText.setTextColor(ResourceUtils.getColorId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
                gameText.getPaint().setFakeBoldText(true);
                gameText.setTextSize(11.0F);
                gameText.setText(getContext().getString(ResourceUtils.getStringId(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})), gameInfo));
                gameText.setTextIsSelectable(true);

                // The extra line wraps its content and is appended at the end of infoLayout, 13dp
                // below the previous child.
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DisplayUtils.dpToPx(getContext(), 13.0F);
                infoLayout.addView(gameText, params);
            }
        }
    }

    /**
     * Returns the container that may hold the added game-info line.
     */
    public View getInfoLayout() {
        return this.infoLayout;
    }

    public View getView() {
        return this.rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only clicks on the confirm button are handled; clicks on any other view do nothing.
            if (v == confirmButton) {
                if (activity != null) {
                    activity.finish();
                }
                
                // The next screen is started from CoreData's context rather than from the activity
                // that was just finished, and it opens when any one of the three flags is set.
                if (AppConfig.enableBindPhone || AppConfig.enableRealNameAuth || AppConfig.enableBindAccount) {
                    CoreData.getInstance().getContext().startActivity(
                        LSBindInfoActivity.newIntent(CoreData.getInstance().getContext(), true)
                    );
                } else {
                    LoginManager.getInstance().notifyLoginState();
                }
            }
        } catch (Exception e) {
            // An exception from finishing, launching or notifying is printed instead of being
            // thrown out of the click handler.
            e.printStackTrace();
        }
    }
}
