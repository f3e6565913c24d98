/*
 * Holds two Dimension values and an optional Spacing as one immutable value with null-tolerant
 * equality and hashing, and nests a RelativeLayout row for showing it. The row puts a title with a
 * leading icon at the start and a padded value text at the end. On API 21 and later it also puts a
 * small spinning indicator right after the title. Sizes are given in dp and turned into pixels by
 * dpToPx, and resources are fetched through ResourceUtils with keys from
 * NativeBridge.decodeString.
 */
package com.fenterex;

import android.content.Context;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;

final class ActionItem {

  private final Dimension primary;
  private final Dimension secondary;
  private final Spacing tertiary;

  ActionItem(Dimension primary, Dimension secondary, Spacing tertiary, boolean enableMargin) {
    this.primary = primary;
    this.secondary = secondary;
    this.tertiary = tertiary;
  }

  /**
   * Returns 0 for null, so a missing component adds nothing to the XOR in hashCode.
   */
  private static int hashOf(Object o) {
    return o == null ? 0 : o.hashCode();
  }

  private static boolean equalsNullSafe(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * Two items are equal only when all three components match, with null matching only null; the
   * instanceof test also returns false for a null argument.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ActionItem)) {
      return false;
    }
    ActionItem other = (ActionItem) o;
    return equalsNullSafe(this.primary, other.primary) && equalsNullSafe(this.secondary, other.secondary)
        && equalsNullSafe(this.tertiary, other.tertiary);
  }

  @Override
  public int hashCode() {
    // Equal components give equal hashes, which keeps this consistent with equals. XOR ignores
    // order: primary hash 5, secondary hash 3 and no tertiary give 5^3^0 = 6, and so do the same
    // values swapped.
    return hashOf(this.primary) ^ hashOf(this.secondary) ^ hashOf(this.tertiary);
  }

  @Override
  public String toString() {
    // A null tertiary is printed as a decoded placeholder, so getSize is called only when one is
    // present.
    return NativeBridge.decodeString(new byte[]{}, new byte[]{}) + primary + NativeBridge.decodeString(new byte[]{}, new byte[]{}) + secondary + NativeBridge.decodeString(new byte[]{}, new byte[]{}) + (tertiary == null ? NativeBridge.decodeString(new byte[]{}, new byte[]{}) : tertiary.getSize())
        + NativeBridge.decodeString(new byte[]{}, new byte[]{});
  }

  /**
   * True only when the item was built without a secondary dimension.
   */
  public boolean hasNoSecondary() {
    return secondary == null;
  }

  Dimension getPrimary() {
    return primary;
  }

  Spacing getTertiary() {
    return tertiary;
  }

  Dimension getSecondary() {
    return secondary;
  }

  /**
   * Non-static inner class, so each row is created through an enclosing ActionItem instance.
   */
  class ActionItemView extends RelativeLayout {

    /**
     * Package-visible so other classes in the package can change the value text or its enabled
     * state.
     */
    TextView valueView;
    private TextView titleView;

    public ActionItemView(Context context) {
      super(context);
      initViews();
    }

    private void initViews() {
      setBackground(ResourceUtils.getDrawable(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
      titleView = new TextView(getContext());
      RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      titleViewParams.setMarginStart(dpToPx(19));
      titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
      titleView.setLayoutParams(titleViewParams);
      titleView.setCompoundDrawablesWithIntrinsicBounds(
          ResourceUtils.getDrawable(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})),
          null, null, null);
      titleView.setCompoundDrawablePadding(dpToPx(10));
      titleView.setGravity(Gravity.CENTER_VERTICAL);
      titleView.setTextColor(ResourceUtils.getColor(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
      titleView.setTextSize(13);
      titleView.setIncludeFontPadding(false);
      // The generated id lets the indicator's END_OF rule anchor to the title; the rule and setId
      // must use the same value.
      final int titleViewId = generateViewId();
      titleView.setId(titleViewId);
      addView(titleView);
      // Below API 21 no indicator is added, and the row holds only the title and the value.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ProgressBar progressBar = new ProgressBar(getContext());
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(dpToPx(13), dpToPx(13));
        progressParams.setMarginStart(dpToPx(7));
        progressParams.addRule(RelativeLayout.END_OF, titleViewId);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RotateDrawable rotateDrawable = new RotateDrawable();
        rotateDrawable.setDrawable(ResourceUtils.getDrawable(getContext(),
            NativeBridge.decodeString(new byte[]{}, new byte[]{})));
        // 10000 is the top of the drawable level range, so the RotateDrawable starts at its end
        // angle.
        rotateDrawable.setLevel(10000);
        progressBar.setIndeterminateDrawable(rotateDrawable);
        progressBar.setLayoutParams(progressParams);
        progressBar.setScrollBarFadeDuration(1000);
        addView(progressBar);

      }
      // The value spans the row's full height, aligns to the end, and centres its text, with 12dp
      // of padding on each side.
      valueView = new TextView(getContext());
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      contentParams.addRule(RelativeLayout.ALIGN_PARENT_END);
      valueView.setPadding(dpToPx(12), 0, dpToPx(12), 0);
      valueView.setTextColor(ResourceUtils.getColor(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
      valueView.setText(ResourceUtils.getString(getContext(), NativeBridge.decodeString(new byte[]{}, new byte[]{})));
      valueView.setLayoutParams(contentParams);
      valueView.setGravity(Gravity.CENTER);
      valueView.setTextSize(13);
      valueView.setIncludeFontPadding(false);
      addView(valueView);
    }

    /**
     * applyDimension multiplies by the screen density and the cast truncates. For example, 13dp at
     * density 2.75 gives 35.75, which becomes 35px.
     */
    int dpToPx(int dp) {
      return (int) TypedValue
          .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
  }
}
