/*
 * Shows a one-time consent dialog for a privacy policy, records acceptance in shared preferences
 * and reports the user's choice through a Callback. The static show() is the entry point. It
 * either hands off to a registered Intercept, answers at once when consent is already on record,
 * or builds and displays a PrivacyPolicyDialog, reusing a cached one for the same Context. The
 * dialog's onCreate builds its whole view tree in code, taking text, colors, icons and a JSON item
 * list from resources looked up by decoded names. Tapping agree stores consent and calls onAgreed;
 * tapping disagree opens a nested PolicyConfirmDialog, and only a second refusal closes everything
 * and calls onDenied after a device report completes.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.ApiClientHolder;
import com.fenterex.DeviceSettings;
import com.fenterex.DrawableFactory;
import com.fenterex.ResourceUtils;
import com.fenterex.ResultCallback3;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.model.init.GameData;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the last dialog weakly so this cache does not by itself keep the dialog and its
     * Context alive; show() reuses it only while it is still reachable and was built for the same
     * Context instance.
     */
    private static WeakReference<PrivacyPolicyDialog> currentDialog;
    /**
     * Shared by every caller in the process; once set, show() no longer checks stored consent and
     * never builds this dialog.
     */
    private static Intercept intercept;
    /**
     * Not final because show() swaps in the newest caller's callback when it reuses a cached
     * dialog, so only the latest caller hears the result.
     */
    @NonNull Callback callback;
    private final String title;
    private final @ColorInt int linkColor;
    private TextView agreeButton;
    private TextView disagreeButton;
    /**
     * Kept apart from getContext() so show() can compare Context identity and the device report in
     * onClick receives the Context the dialog was built with.
     */
    private final Context context;
    /**
     * Both child dialogs are created on first need and then reused for the lifetime of this
     * dialog.
     */
    private TitledWebDialog detailDialog;
    private PolicyConfirmDialog confirmDialog;

    /**
     * onAgreed follows stored consent; onDenied follows a refusal that was confirmed in the second
     * step.
     */
    public interface Callback {
        void onAgreed();

        void onDenied();
    }

    // 用于拦截调用处理
    public interface Intercept {
        /**
         * The caller's result only arrives when the implementation calls cb; the wrapper passed in
         * by show() records consent before forwarding onAgreed.
         */
        void show(Context ctx, @NonNull Callback cb);
    }

    /**
     * Example flow without an Intercept and without stored consent: a first call builds a dialog
     * for ctx, a second call with the same ctx re-shows that dialog with the new callback, and a
     * call with another ctx replaces the cached dialog with a fresh one.
     */
    public static void show(final Context ctx, @NonNull final Callback callback) {
        if (intercept != null) {
            intercept.show(ctx, new Callback() {
                @Override
                public void onAgreed() {
                    // Consent is written before the caller's onAgreed runs, so
                    // isAgreedPrivacyPolicy called from inside that callback already returns true.
                    PrivacyPolicyDialog.agreePrivacyPolicy(ctx);
                    callback.onAgreed();
                }

                @Override
                public void onDenied() {
                    callback.onDenied();
                }
            });
            return;
        }
        // When consent is already recorded, no UI appears and onAgreed runs synchronously on the
        // calling thread.
        if (!isAgreedPrivacyPolicy(ctx)) {
            // The Context is compared by reference, so only the very same instance reuses the
            // cached dialog.
            if (currentDialog == null || currentDialog.get() == null || currentDialog.get().context != ctx) {
                if (currentDialog != null) {
                    currentDialog.clear();
                    if (currentDialog.get() != null) {
                        currentDialog.get().cancel();
                    }
                }
                currentDialog = new WeakReference<>(new PrivacyPolicyDialog(ctx, callback));
            }
            PrivacyPolicyDialog dialog = currentDialog.get();
            // The cached dialog may hold an earlier caller's callback; overwriting it routes the
            // result to this caller.
            dialog.callback = callback;
            dialog.show();
        } else {
            callback.onAgreed();
        }
    }

    public PrivacyPolicyDialog(Context context, @NonNull Callback callback) {
        // Light device-default dialog theme without an action bar; onCreate makes the window
        // background transparent so only the rounded white panel shows.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // Resolved once at construction, so the title view, link color and agree button fill in
        // onCreate all use these stored values.
        title = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        linkColor = ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.callback = callback;
        this.context = context;
    }

    /**
     * Builds one TitledWebDialog on first use and reuses it, so repeated calls reload the same
     * window with a new title and URL.
     */
    static void showDetailPage(PrivacyPolicyDialog dialog, String title, String url) {
        if (dialog.detailDialog == null) {
            dialog.detailDialog = new TitledWebDialog(dialog.getContext());
        }
        dialog.detailDialog.showPage(title, url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The back key and outside taps cannot close the dialog, leaving the two buttons as the
        // only exits.
        setCancelable(false);

        // contentView is the rounded white panel: the ScrollView fills its weight-1 slot, while
        // the button row added later sits below it outside the scroll, so the buttons stay visible
        // when the text is long.
        LinearLayout contentView = new LinearLayout(getContext());
        LinearLayout realContentView = new LinearLayout(getContext());

        realContentView.setOrientation(LinearLayout.VERTICAL);
        // At density 2.0, 16dp becomes 32px; the same pad is reused for the button row margins and
        // the agree button's start margin.
        int pad = (int) dpToPx(16);
        realContentView.setPadding(pad, pad, pad, pad);

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(realContentView);

        GradientDrawable gd = new GradientDrawable();
        // The corner radius value also serves as the gap below the title and the secondary text
        // and above the button row.
        int radius = (int) dpToPx(12);
        gd.setCornerRadius(radius);
        gd.setColor(Color.WHITE);

        contentView.setBackground(gd);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        { // 设置界面宽度
            // Fixed panel width of 328dp, for example 984px at density 3.0; the height follows the
            // content.
            setContentView(contentView,
                    new FrameLayout.LayoutParams((int) dpToPx(328), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        { // 标题
            TextView view = new TextView(getContext());
            view.setTextSize(18);
            view.setGravity(Gravity.CENTER);
            view.getPaint().setFakeBoldText(true);
            view.setTextColor(Color.BLACK);
            view.setText(title);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, radius);
            realContentView.addView(view, params);
        }
        { // 内容
            TextView view = new TextView(getContext());
            view.setMovementMethod(LinkMovementMethod.getInstance());
            // Pressed links get a translucent black highlight with alpha 0x30 out of 0xFF.
            view.setHighlightColor(0x30000000);
            view.setLinkTextColor(linkColor);
            view.setTextColor(Color.GRAY);
            view.setTextSize(14);
            // A non-empty GameData property overrides the bundled resource text and is parsed as
            // HTML.
            String str = GameData.get(getContext()).getProperty(NativeBridge.decode(new byte[]{}, new byte[]{}));
            Spannable spannable;
            if (!TextUtils.isEmpty(str)) {
                //如果有配置对应的属性则使用属性的内容
                spannable = (Spannable) (Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str));
                // Every URLSpan from the parsed HTML is removed and replaced over the same range
                // by a PolicyLinkSpan2 that gets this dialog and the same URL, so the URLSpan's
                // own click handling no longer applies.
                URLSpan[] urlSpans = spannable.getSpans(0, str.length(), URLSpan.class);
                for (URLSpan span : urlSpans) {
                    String url = span.getURL();
                    int start = spannable.getSpanStart(span);
                    int end = spannable.getSpanEnd(span);
                    spannable.removeSpan(span);
                    spannable.setSpan(new PolicyLinkSpan2(this, url), start, end
                            , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }else {
                //默认使用资源文件的内容
                String text = getContext().getResources().getString(ResourceUtils.getStringId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
                SpannableString spannableString = new SpannableString(text);
                spannable = spannableString;
                String param2 = ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}));
                // Each phrase is placed at its last occurrence and must be present, since
                // lastIndexOf gives -1 otherwise; for example, a 6-character phrase last found at
                // index 30 gets a span from 30 to 36.
                int i1 = text.lastIndexOf(param2);
                spannableString.setSpan(new PolicyLinkSpanAlt(this, param2), i1, param2.length() + i1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String param = ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}));
                int i = text.lastIndexOf(param);
                spannableString.setSpan(new PolicyLinkSpan(this, param), i, param.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(spannable);
            realContentView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        { // 二级文本
            // The secondary paragraph is added only when its resource string is non-empty.
            String text = ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(text)) {
                TextView view = new TextView(getContext());
                view.setTextColor(Color.GRAY);
                view.setTextSize(14);
                view.setText(text);

                // Height 0 with weight 1 lets this paragraph take any leftover vertical space in
                // realContentView.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                params.setMargins(0, 0, 0, radius);
                realContentView.addView(view, params);
            }
        }
        { // 带图标的条目列表
            // Expected shape is a JSON array of objects, each giving three string fields, read in
            // order as the icon name, the title and the body text of one row.
            String json = ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        realContentView.addView(createPolicyItem(
                                object.getString(NativeBridge.decode(new byte[]{}, new byte[]{})),
                                object.getString(NativeBridge.decode(new byte[]{}, new byte[]{})),
                                object.getString(NativeBridge.decode(new byte[]{}, new byte[]{}))));
                    }
                } catch (JSONException e) {
                    // A malformed entry ends the loop here: rows added before it stay, later ones
                    // are skipped, and the dialog still opens.
                    e.printStackTrace();
                }
            }
        }
        { // 同意 / 不同意
            // Fixed 44dp row; both buttons take weight 1 with zero width, so they get equal widths
            // with pad between them.
            LinearLayout view1 = new LinearLayout(getContext());
            view1.setOrientation(LinearLayout.HORIZONTAL);
            view1.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(44));
            params.setMargins(pad, radius, pad, pad);
            contentView.addView(view1, params);
            {
                // The disagree button has only a light gray 1dp outline and keeps the default text
                // color.
                disagreeButton = new TextView(getContext());
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dpToPx(6));
                drawable.setStroke((int) dpToPx(1), Color.LTGRAY);
                disagreeButton.setBackground(drawable);
                disagreeButton.setGravity(Gravity.CENTER);
                disagreeButton.setTextSize(18);
                disagreeButton.setText(ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
                disagreeButton.setOnClickListener(this);
                view1.addView(disagreeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            {
                agreeButton = new TextView(getContext());
                // The agree button is filled with the link color and fades slightly while pressed.
                agreeButton.setBackground(createStateBackground(dpToPx(6), linkColor));
                agreeButton.setTextColor(Color.WHITE);
                agreeButton.setGravity(Gravity.CENTER);
                agreeButton.setTextSize(18);
                agreeButton.setText(ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
                agreeButton.setOnClickListener(this);
                LinearLayout.LayoutParams params1;
                params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params1.setMarginStart(pad);
                view1.addView(agreeButton, params1);
            }
        }
    }

    /**
     * Static form of dpToPx for the nested dialog, which has no outer instance to call.
     */
    static float dpToPxWithContext(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A StateListDrawable picks the first matching entry, so the pressed entry comes before the
     * not-pressed one; the pressed shape uses alpha 0xbb, about 73 percent opacity.
     */
    static Drawable createStateBackground(float radius, @ColorInt int color) {
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{-android.R.attr.state_pressed};

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setColor(color);
        pressedDrawable.setAlpha(0xbb);
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setCornerRadius(radius);
        defaultDrawable.setColor(color);

        StateListDrawable background = new StateListDrawable();
        background.addState(states[0], pressedDrawable);
        background.addState(states[1], defaultDrawable);

        return background;
    }

    /**
     * Consent is stored as the value false; isAgreedPrivacyPolicy reads its entry with a default
     * of true and negates it, so a missing entry means no consent. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public static void agreePrivacyPolicy(Context context) {
        context.getApplicationContext()
                .getSharedPreferences(NativeBridge.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(NativeBridge.decode(new byte[]{}, new byte[]{}), false)
                .apply();
    }

    /**
     * When the GameData property equals a decoded value, consent counts as given without reading
     * preferences; otherwise the stored flag decides.
     */
    static public boolean isAgreedPrivacyPolicy(Context context) {
        if (!NativeBridge.decode(new byte[]{}, new byte[]{}).equals(GameData.get(context).getProperty(NativeBridge.decode(new byte[]{}, new byte[]{})))) {
            return !context.getApplicationContext()
                    .getSharedPreferences(NativeBridge.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE)
                    .getBoolean(NativeBridge.decode(new byte[]{}, new byte[]{}), true);
        }
        return true;
    }

    // 提供外部拦截机会
    static public void setIntercept(Intercept intercept) {
        // Replaces any earlier hook; passing null restores the built-in dialog.
        PrivacyPolicyDialog.intercept = intercept;
    }

    /**
     * Example: title "Camera" with text " takes photos" yields one line where characters 0 to 6
     * are black and the rest gray, with the drawable named by img drawn at the start at its
     * intrinsic size.
     */
    private View createPolicyItem(String img, String title, String text) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.GRAY);

        SpannableString spannableString = new SpannableString(title + text);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
        view.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable2(getContext(), img),
                null, null, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setCompoundDrawablePadding((int) dpToPx(6));

        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(14);
        int vp = (int) dpToPx(3);
        view.setPadding(0, vp, 0, vp);
        return view;
    }

    /**
     * Handles the two main buttons; any other view is ignored.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public void onClick(View v) {
        // Disagree does not close this dialog. It opens the confirm dialog, whose callback is
        // reset on every tap.
        if (v == disagreeButton) {
            if (confirmDialog == null) {
                confirmDialog = new PolicyConfirmDialog(getContext());
            }
            confirmDialog.setConfirmCallback(new Callback() {
                // Agreeing in the confirm step only closes that step, leaving the policy dialog
                // open for another choice.
                @Override
                public void onAgreed() {

                }

                @Override
                public void onDenied() {
                    // A confirmed refusal closes the policy dialog, then onDenied waits for the
                    // device report's callback. The callback field is read at that moment, so a
                    // callback swapped in by show() meanwhile receives it.
                    dismiss();
                    ApiClientHolder.getInstance().reportDeviceAsync(context, new com.fenterex.lib.http.Callback() {
                        @Override
                        public void callback(String url) {
                            callback.onDenied();
                        }
                    });
                }
            });
            confirmDialog.show();
        } else if (v == agreeButton) {
            // Consent is stored first so that onAgreed and the settings load already see it; the
            // user id is set only if the settings load succeeds, and errors are ignored.
            agreePrivacyPolicy(getContext());
            Context app = getContext().getApplicationContext();
            DeviceSettings.loadSettings(app, new ResultCallback3() {
                @Override
                public void onSuccess(@NonNull String info) {
                    ActionLogImp.setUserId(info);
                }

                @Override
                public void onError(@NonNull Exception e) {

                }
            });
            // onAgreed runs right after dismiss without waiting for the settings load.
            dismiss();
            callback.onAgreed();
        }
    }

    /**
     * Converts dp with this dialog's display metrics, for example 12dp to 36px at density 3.0.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Second-step dialog with an HTML message and two buttons; each button dismisses it and
     * forwards to confirmCallback when one is set.
     */
    private static class PolicyConfirmDialog extends Dialog implements View.OnClickListener {
        private Callback confirmCallback;

        private TextView agreeButton;
        private TextView disagreeButton;

        public PolicyConfirmDialog(@NonNull Context context) {
            // Uses the Context's default dialog theme, unlike the outer dialog.
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout mainView = new LinearLayout(getContext());
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius((int) dpToPxWithContext(getContext(), 8));
            gd.setColor(Color.WHITE);
            mainView.setBackground(gd);
            mainView.setOrientation(LinearLayout.VERTICAL);

            // Width is fixed at 250dp; the height wraps the message and the 32dp button row.
            setContentView(mainView,
                    new FrameLayout.LayoutParams((int) dpToPxWithContext(getContext(), 250),
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            {
                TextView tv = new TextView(getContext());
                String str = ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{}));
                // 解析HTML样式的文本
                tv.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str));
                int p = (int) dpToPxWithContext(getContext(), 24);
                tv.setPadding(p, p, p, p);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.GRAY);
                tv.setTextSize(11);

                mainView.addView(tv);
            }
            {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.GRAY);
                // Separators are 1 raw pixel rather than 1dp, so they stay hairline thin at every
                // density.
                mainView.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                mainView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPxWithContext(getContext(), 32));
                {
                    agreeButton = new TextView(getContext());
                    agreeButton.setText(ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
                    agreeButton.setGravity(Gravity.CENTER);
                    agreeButton.setBackground(DrawableFactory.createItemBackground());
                    agreeButton.setOnClickListener(this);
                    agreeButton.setTextColor(Color.GRAY);
                    agreeButton.setTextSize(12);
                    layout.addView(agreeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(Color.GRAY);
                    layout.addView(divider, 1, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                {
                    disagreeButton = new TextView(getContext());
                    disagreeButton.setText(ResourceUtils.getString3(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
                    disagreeButton.setGravity(Gravity.CENTER);
                    disagreeButton.setBackground(DrawableFactory.createItemBackground());
                    disagreeButton.setOnClickListener(this);
                    disagreeButton.setTextColor(Color.GRAY);
                    disagreeButton.setTextSize(12);
                    layout.addView(disagreeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }

        @Override
        public void onClick(final View v) {
            // This dialog closes before the callback runs, so on a confirmed refusal both dialogs
            // are dismissed before the device report starts.
            if (v == agreeButton) {
                dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onAgreed();
                }
            } else if (v == disagreeButton) { // 如果再次点击不同意
                dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onDenied();
                }
            }
        }

        /**
         * Replaces the previous callback; the outer dialog sets it on every disagree tap before
         * calling show().
         */
        public void setConfirmCallback(Callback confirmCallback) {
            this.confirmCallback = confirmCallback;
        }

    }
}
