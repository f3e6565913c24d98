/*
 * Shows a modal prompt asking the user to rate the running app, and opens another app or a link
 * for the rating when the user agrees. showIfNeeded reads a rating section from AppConfig.config
 * and a version from the device config, and checks counters stored through PrefsHelper2. Only if
 * those checks pass does it construct the dialog, call createDialog and then show it. launchTarget
 * uses the TargetApp that showIfNeeded set on the dialog, or else the first matching entry in the
 * static list filled by initTargets, and starts an intent built from it. If no target is found or
 * the launch throws, it shows a MessageDialog instead.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingDialog extends Dialog {
    /**
     * Static, so all instances share it and it is never cleared. launchTarget scans it in
     * insertion order, so the first entry whose matcher accepts the package name wins.
     */
    private final static List<TargetApp> targetApps = new ArrayList<>();

    private Button rateButton;
    private Button neutralButton;
    private Button cancelButton;
    private ViewGroup contentContainer;

    /**
     * showIfNeeded sets this after createDialog. When it is null, launchTarget falls back to the
     * static list.
     */
    private TargetApp target = null;

    // Called on every construction, so the list gains a new set of entries each time.
    private static void initTargets() {
        targetApps.add(new TargetApp(
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            s -> s.endsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))
        ));
        // The second argument depends on Build.VERSION.SDK_INT, so this entry carries one value
        // above API level 28 and another at 28 and below.
        targetApps.add(new TargetApp(
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            Build.VERSION.SDK_INT > 28 ? NativeBridge.decode(new byte[]{}, new byte[]{103, 115}) : NativeBridge.decode(new byte[]{}, new byte[]{88, -101}),
            s -> s.endsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))
        ));
        targetApps.add(new TargetApp(
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            s -> s.endsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))
        ));
        targetApps.add(new TargetApp(
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            s -> s.endsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))
        ));
        // Unlike the other entries, this one tests a prefix of the package name rather than a
        // suffix.
        targetApps.add(new TargetApp(
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            s -> s.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))
        ));
        targetApps.add(new TargetApp(
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            s -> s.endsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))
        ));
        targetApps.add(new TargetApp(
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            NativeBridge.decode(new byte[]{}, new byte[]{}),
            s -> s.endsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))
        ));
    }

    public RatingDialog(Context context) {
        // The theme is looked up by name at runtime through ResourceUtils rather than through a
        // generated resource constant.
        super(context, ResourceUtils.getStyleId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
        initTargets();
    }

    /**
     * Must run before show and before any button field is used, because those fields stay null
     * until the layout is inflated here. It returns this so construction can be chained, as in
     * showIfNeeded.
     */
    public RatingDialog createDialog() {
        View v = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})), null);

        rateButton = v.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        rateButton.setBackground(DrawableFactory.getBackground());

        contentContainer = v.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));

        neutralButton = v.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        neutralButton.setBackground(DrawableFactory.getBackground());

        cancelButton = v.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        cancelButton.setBackground(DrawableFactory.getBackground());

        TextView textView = v.findViewById(ResourceUtils.getViewId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
        // The format string is filled with the app name taken from DeviceInfo3.
        textView.setText(String.format(NativeBridge.decode(new byte[]{}, new byte[]{}), DeviceInfo3.getAppName(getContext())));

        // Dismissing after the launch closes the dialog on both the success and the
        // fallback-message paths. No listener is attached to neutralButton here; showIfNeeded
        // attaches one.
        rateButton.setOnClickListener(clickedView -> {
            launchTarget(this);
            dismiss();
        });
        cancelButton.setOnClickListener(clickedView -> dismiss());

        setContentView(v);

        return this;
    }

    // Uses the configured target, else the first registered one matching this app's package name.
    static void launchTarget(RatingDialog dialog) {
        Context context = dialog.getContext();
        // The package name is the matcher input. For example, if the first and third list entries
        // both accept it, the first one is used.
        TargetApp target = dialog.target != null ? dialog.target : targetApps.stream().filter(t -> t.matches(dialog.getContext().getPackageName())).findFirst().orElse(null);
        String packageName = dialog.getContext().getPackageName();

        try {
            // Throwing here sends a missing target into the same catch block as a failed
            // startActivity, so the user sees the fallback message in both cases.
            if (target == null) throw new RuntimeException(NativeBridge.decode(new byte[]{}, new byte[]{}));
            // A null or empty uri is replaced by a fixed prefix followed by this app's package
            // name.
            String uri = TextUtils.isEmpty(target.getUri()) ? NativeBridge.decode(new byte[]{}, new byte[]{}) + packageName : target.getUri();

            Intent intent = new Intent(NativeBridge.decode(new byte[]{}, new byte[]{}));
            // With no package set, the system resolves the intent to any activity that handles it.
            if (!TextUtils.isEmpty(target.getPackageName2())) intent.setPackage(target.getPackageName2());
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);

            // This boolean preference is written only after startActivity returns without
            // throwing.
            PrefsHelper2.putBoolean(context, NativeBridge.decode(new byte[]{}, new byte[]{}), true);
        } catch (Exception e) {
            e.printStackTrace();

            // Uses a fixed text when the target is null or has no fallback text.
            String text = target != null && !TextUtils.isEmpty(target.getFallbackText()) ? target.getFallbackText() : NativeBridge.decode(new byte[]{}, new byte[]{});

            new MessageDialog(context)
                .build()
                .setDialogTitle(NativeBridge.decode(new byte[]{}, new byte[]{}))
                .setMessage(NativeBridge.decode(new byte[]{}, new byte[]{}) + text + NativeBridge.decode(new byte[]{}, new byte[]{}))
                .setMessageGravity(Gravity.CENTER)
                .setButtonText(NativeBridge.decode(new byte[]{}, new byte[]{}))
                .setListener(new DismissCallback())
                .show();
        }
    }

    /**
     * Places the argument between two fixed pieces. showIfNeeded passes it the configured message
     * text, not a package name.
     */
    private static String buildUrl(String packageName) {
        return NativeBridge.decode(new byte[]{}, new byte[]{}) + packageName + NativeBridge.decode(new byte[]{}, new byte[]{});
    }

    /**
     * A missing required key makes getJSONObject or getString throw JSONException, and a null
     * deviceConfig throws NullPointerException. The catch at the end handles both, so in either
     * case nothing is shown.
     */
    public static void showIfNeeded(Context context, JSONObject deviceConfig) {
        try {
            JSONObject ratingConfig = AppConfig.config.getJSONObject(NativeBridge.decode(new byte[]{}, new byte[]{}));
            String messageText = ratingConfig.getString(NativeBridge.decode(new byte[]{}, new byte[]{}));
            String messageTextUrl = buildUrl(messageText);
            // optLong returns 0 when the key is absent, so if both versions are missing,
            // configVersion >= requiredVersion still holds.
            long configVersion = deviceConfig.optLong(NativeBridge.decode(new byte[]{}, new byte[]{}));
            long requiredVersion = ratingConfig.optLong(NativeBridge.decode(new byte[]{}, new byte[]{}));

            TargetApp targetApp = null;
            try {
                // The target block is optional. If it or its required string is missing, the
                // exception is swallowed and targetApp stays null, which sends launchTarget to the
                // static list.
                JSONObject targetApp1 = ratingConfig.getJSONObject(NativeBridge.decode(new byte[]{}, new byte[]{}));
                // optString yields an empty string for absent keys, and launchTarget treats empty
                // as unset for both the package and the uri.
                targetApp = new TargetApp(targetApp1.getString(NativeBridge.decode(new byte[]{}, new byte[]{})), targetApp1.optString(NativeBridge.decode(new byte[]{}, new byte[]{})), targetApp1.optString(NativeBridge.decode(new byte[]{}, new byte[]{})), null);
            } catch (JSONException ignored) {}

            // AtomicInteger lets the runnable below increment a value captured from this scope.
            AtomicInteger showCount = new AtomicInteger(PrefsHelper2.getInt2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), 0));

            // Show at most three times, once per day, for a new version that is not below the required one.
            if (
                PrefsHelper2.getLong2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), 0L) != configVersion &&
                configVersion >= requiredVersion &&
                !PrefsHelper2.getBoolean2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), false) &&
                showCount.intValue() < 3 &&
                !DateUtils.isToday(PrefsHelper2.getLong2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), 0L))
            ) {
                // If the stored count is 2, this is the last showing the count check allows. After
                // the runnable the count reads 3, so the check fails from then on.
                RatingDialog dialog = new RatingDialog(context).createDialog();
                dialog.target = targetApp;

                // messageText cannot be null here, because getString throws instead of returning
                // null.
                if (!messageText.isEmpty()) dialog.contentContainer.setVisibility(View.VISIBLE);
                else dialog.contentContainer.setVisibility(View.GONE);

                // The neutral button opens a second dialog showing the URL built from the message
                // text. The rating dialog stays open underneath it.
                View.OnClickListener listener = v -> new MessageDialog(context)
                    .build()
                    .setDialogTitle(NativeBridge.decode(new byte[]{}, new byte[]{}))
                    .setMessage(messageTextUrl)
                    .setMessageGravity(Gravity.CENTER)
                    .setButtonText(NativeBridge.decode(new byte[]{}, new byte[]{}))
                    .setListener(new MessageDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(MessageDialog messageDialog) {
                            messageDialog.dismiss();
                        }
                    }).show();
                dialog.neutralButton.setOnClickListener(listener);

                // Stores the version, the current time and the incremented count. The stored time
                // makes DateUtils.isToday block another showing until the next day. For example, a
                // first showing stores count 1.
                Runnable runnable = () -> {
                    PrefsHelper2.putLong(context, NativeBridge.decode(new byte[]{}, new byte[]{}), configVersion);
                    showCount.incrementAndGet();
                    PrefsHelper2.putLong(context, NativeBridge.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                    PrefsHelper2.putInt(context, NativeBridge.decode(new byte[]{}, new byte[]{}), showCount.intValue());
                };
                dialog.show();
                // The counters are written as soon as the dialog is shown, not when the user acts,
                // so leaving through cancel still counts as a showing.
                runnable.run();
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and taps outside cannot close the dialog, so the rate and cancel listeners,
        // which call dismiss, are the ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Single-method test that TargetApp uses on the package name.
     */
    public interface Matcher2<T> {
        boolean test(T t);
    }

    /**
     * Holds where a rating is sent: the package the intent is limited to, an optional uri, and the
     * text shown when launching fails.
     */
    public static class TargetApp {
        private final String fallbackText;
        private final String packageName;
        private final Matcher2<String> matcher;
        /**
         * Not final because only the four-argument constructor sets it. Otherwise it stays null,
         * which launchTarget treats like an empty uri.
         */
        private String uri;

        public TargetApp(String fallbackText, String packageName, Matcher2<String> matcher) {
            this.fallbackText = fallbackText;
            this.packageName = packageName;
            this.matcher = matcher;
        }

        public TargetApp(String fallbackText, String packageName, String uri, Matcher2<String> matcher) {
            this(fallbackText, packageName, (Matcher2<String>) null);
            this.uri = uri;
        }

        public String getPackageName2() {
            return this.packageName;
        }

        public String getFallbackText() {
            return this.fallbackText;
        }

        /**
         * Returns false when there is no matcher, so such an entry is never chosen by the list
         * search.
         */
        public boolean matches(String id) {
            if (matcher != null) return matcher.test(id);
            return false;
        }

        public String getUri() {
            return uri;
        }
    }
}
