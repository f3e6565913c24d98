/*
 * Shrinks the activity's first content child to the window's visible height when that height is
 * more than a quarter below the root view's height, and otherwise sets it back to the full root
 * height. assist builds an instance whose global-layout listener calls resizeContent on every
 * layout pass. resizeContent measures through the static contentView and changes layoutParams only
 * when the visible height differs from the previous pass. Because contentView is static, the
 * latest assist call decides which view every instance measures.
 */
package cache;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class KeyboardResizer {
    private static View contentView;
    /**
     * Visible height seen on the previous pass; it starts at 0, so the first nonzero measurement
     * always triggers a resize.
     */
    private int usableHeight;

    private FrameLayout.LayoutParams layoutParams;
    private boolean firstLayout = true;
    private int initialHeight;

    private KeyboardResizer(Activity activity, final WebView webView) {

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);

        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        // The view's own params object is kept, so writing its height and then requesting a layout
        // changes the view's size.
        layoutParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
    }

    static int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height of the window area not covered by system windows such as an open soft keyboard.
        return r.bottom - r.top ;
    }

    public static void assist(Activity activity, WebView webView) {
        new KeyboardResizer(activity, webView);
    }

    public static boolean isFirstLayout(KeyboardResizer resizer) {
        return resizer.firstLayout;
    }

    public static void setFirstLayout(KeyboardResizer resizer, boolean firstLayout) {
        resizer.firstLayout = firstLayout;
    }

    public static void setInitialHeight(KeyboardResizer resizer, int initialHeight) {
        resizer.initialHeight = initialHeight;
    }

    public static View getContentView(KeyboardResizer resizer) {
        return contentView;
    }

    public static void onLayoutChanged(KeyboardResizer resizer) {
        resizer.resizeContent();
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != usableHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - visibleHeight;
            // Example: root 2000 and visible 1200 give a difference of 800, which is more than
            // 500, so the height becomes 1200; visible 1900 gives 100, so the height goes back to
            // 2000.
            if (heightDifference > (screenHeight/4)) {
                layoutParams.height = screenHeight - heightDifference;
            } else {
                layoutParams.height = screenHeight;
            }
            contentView.requestLayout();
            // Recorded after the layout request, so the listener call caused by that layout sees
            // no change and does nothing.
            usableHeight = visibleHeight;
        }
    }
}
