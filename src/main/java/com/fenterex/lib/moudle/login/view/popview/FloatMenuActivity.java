/*
 * An Android activity shows a side panel, 320 dp wide, holding a web view and three tabs; each tab
 * loads a different page into the same web view. onCreate binds the views and wires every click
 * area to onClick, then calls switchTab with the static tabIndex so the panel reopens on the last
 * chosen tab. switchTab is the single path that sets the current tab, recolors icons and labels,
 * and loads the URL with history cleared. The overlay view and the back key both walk web history
 * first, and only close the panel or reset the tabs when there is none.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.AppConfig;
import com.fenterex.PropertyTokenReplacer;
import com.fenterex.ResourceUtils;
import com.fenterex.WindowUtil;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.views.activitys.BaseActivity;
import com.fenterex.lib.views.weidgets.ProgressWebView;

/**
 * The activity is its own click listener, and onClick tells the sources apart by comparing view
 * references against the stored fields.
 */
public class FloatMenuActivity extends BaseActivity implements View.OnClickListener {


    /**
     * View components
     */

    private ProgressWebView webView;
    private TextView titleView;
    private ImageView firstTabIcon;
    private ImageView secondTabIcon;
    private ImageView thirdTabIcon;
    private TextView firstTabLabel;
    private TextView secondTabLabel;
    private TextView thirdTabLabel;

    /**
     * The URL last loaded. It starts as the intent extra and is replaced by a tab's configured URL
     * whenever switchTab moves to a different tab.
     */
    private String pageUrl;
    /**
     * Static, so it outlives this instance and is shared by every launch in the process. onCreate
     * reads it to restore the tab, and switchTab writes it on each real tab change.
     */
    public static int tabIndex = 1;
    /**
     * Intent extra key read in onCreate for the initial page URL, with tabKey beside it as the key
     * for a tab number.
     */
    public static final String pageUrlKey = NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{});
    public static final String tabKey = NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{});

    /**
     * Color strings handed to Color.parseColor when tab labels are recolored. A value that isn't a
     * valid color string makes that call throw.
     */
    private final String colorSelected = NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{});
    private final String colorNormal = NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{});

    /**
     * Per-instance tab, starting at 1. It differs from the static tabIndex, which is why the first
     * switchTab call after launch can take either branch.
     */
    public int currentTab = 1;

    /**
     * When true, the next overlay tap clears it, returns to the first tab and hides the overlay
     * instead of navigating back.
     */
    boolean tapToHide = false;

    private View secondTabButton;
    private View thirdTabButton;
    private View firstTabButton;
    View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setupWindow(getWindow());
        // Anchoring the window at the start edge, together with finishing on an outside touch,
        // makes the window act as a dismissable drawer.
        getWindow().setGravity(Gravity.START);
        setFinishOnTouchOutside(true);
        setContentView(ResourceUtils.getLayoutId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));

        // Set window width to menu width
        getWindow().setLayout(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics()),
                WindowManager.LayoutParams.MATCH_PARENT
        );

        String tag = AppConfig.TAG;

        // Views are looked up by name through ResourceUtils at runtime, so a missing layout entry
        // shows up as a null here and fails at the first use below.
        overlayView = findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));

        // WebView and content title
        webView = (ProgressWebView) findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        titleView = (TextView) findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));

        // Tab buttons and icons
        firstTabIcon = (ImageView) findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        secondTabIcon = (ImageView) findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        thirdTabIcon = (ImageView) findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));


        firstTabLabel = (TextView) findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        secondTabLabel = (TextView) findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        thirdTabLabel = (TextView) findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));

        // Tab click areas
        firstTabButton = findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        secondTabButton = findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        thirdTabButton = findViewById(ResourceUtils.getViewId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        int normalId = ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
        // The first tab icon gets a starting image before any tab is selected, and switchTab
        // replaces it moments later.
        firstTabIcon.setImageResource(normalId);

        // Set click listeners
        firstTabButton.setOnClickListener(this);
        secondTabButton.setOnClickListener(this);
        thirdTabButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);


        // Listen to the web view's loading state
        webView.setViewVisibilty(new WebViewVisibilityListener(this));


        // Handle intent data
        getIntent().getIntExtra(tabKey, 1);
        // The page URL from the intent is kept only for the first tab: if the restored tab is 1,
        // switchTab matches currentTab and loads this URL unchanged.
        pageUrl = getIntent().getStringExtra(pageUrlKey);

        // Restore the last selected tab
        int logLevel = Logger.level;
        // Example: if tabIndex is 2 from an earlier launch, currentTab (1) differs, so pageUrl
        // becomes secondTabUrl and the intent URL is never loaded. If tabIndex is 1, the intent
        // URL loads.
        switchTab(tabIndex);
    }

    @Override
    public void finish() {
        // The transition override comes after super.finish so the named enter and exit animations
        // replace the default close animation.
        super.finish();
        String tag = AppConfig.TAG;
        String animationName = NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{});
        overridePendingTransition(ResourceUtils.getAnimId(this, animationName),
                ResourceUtils.getAnimId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
    }

    @Override
    public void onBackPressed() {
        // Handle WebView back navigation
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        // If the overlay is tapped with tapToHide false and no web history, the tap does nothing.
        if (v == overlayView) {
            if (tapToHide) {
                tapToHide = false;
                switchTab(1);
                overlayView.setVisibility(View.GONE);
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        } else if (v == firstTabButton) {
            switchTab(1);
        } else if (v == secondTabButton) {
            switchTab(2);
        } else if (v == thirdTabButton) {
            switchTab(3);
        }
    }

    /**
     * The parameter shadows the static tabIndex, so the static field is always written with the
     * class name below.
     */
    private void switchTab(int tabIndex) {
        // A second tap on the selected tab skips the icon changes and reloads pageUrl with history
        // cleared, so the tab returns to its start page.
        if (this.currentTab == tabIndex) {
            if (this.currentTab == 1) {
                highlightFirstTab();
            } else if (this.currentTab == 2) {
                highlightSecondTab();
            } else if (this.currentTab == 3) {
                highlightThirdTab();
            }
            String url = pageUrl;
            webView.setNeedClearHistory(true);
            webView.setWebViewLoadUrl(url);
            return;

        }
        // currentTab is set before the switch, so a value other than 1 to 3 still becomes current
        // while no case runs and the previous pageUrl reloads.
        this.currentTab = tabIndex;
        switch (tabIndex) {
            case 1:
                FloatMenuActivity.tabIndex = 1;
                pageUrl = PropertyTokenReplacer.firstTabUrl;
                firstTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                secondTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                thirdTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                highlightFirstTab();
                break;
            case 2:
                FloatMenuActivity.tabIndex = 2;
                pageUrl = PropertyTokenReplacer.secondTabUrl;
                firstTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                secondTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                thirdTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                highlightSecondTab();
                break;
            case 3:
                FloatMenuActivity.tabIndex = 3;
                pageUrl = PropertyTokenReplacer.thirdTabUrl;
                firstTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                secondTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                thirdTabIcon.setImageResource(ResourceUtils.getDrawableId(this, NativeBridge.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
                highlightThirdTab();
                break;
        }
        // Clearing history before the load stops back navigation from returning to pages of the
        // tab just left.
        String url = pageUrl;
        webView.setNeedClearHistory(true);
        webView.setWebViewLoadUrl(url);
    }

    /**
     * The three highlight methods each color exactly one label with colorSelected and the other
     * two with colorNormal.
     */
    private void highlightFirstTab() {
        // Highlight the first tab
        firstTabLabel.setTextColor(Color.parseColor(colorSelected));
        secondTabLabel.setTextColor(Color.parseColor(colorNormal));
        thirdTabLabel.setTextColor(Color.parseColor(colorNormal));
    }

    private void highlightSecondTab() {
        firstTabLabel.setTextColor(Color.parseColor(colorNormal));
        secondTabLabel.setTextColor(Color.parseColor(colorSelected));
        thirdTabLabel.setTextColor(Color.parseColor(colorNormal));
    }

    private void highlightThirdTab() {
        firstTabLabel.setTextColor(Color.parseColor(colorNormal));
        secondTabLabel.setTextColor(Color.parseColor(colorNormal));
        thirdTabLabel.setTextColor(Color.parseColor(colorSelected));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String tag = AppConfig.TAG;
    }

    /**
     * Static with an explicit instance so package callers can set the title. The null check covers
     * a call made before onCreate has bound titleView.
     */
    static void setTitleText(FloatMenuActivity floatMenuActivity, String title) {
        TextView titleView = floatMenuActivity.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
