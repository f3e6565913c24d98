/*
 * Builds an agreement prompt entirely in code. The window is a fixed size and holds a message with
 * two clickable spans above a bottom row of two buttons split by a thin divider. The left button
 * only closes the dialog; the right one closes it and then calls AgreementCallback.onAgree. Each
 * span handler is given the dialog itself. Touches outside the window do not cancel it.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;

public class AgreementDialog extends Dialog {
   /**
    * Set once in the constructor. The right button calls onAgree on it after dismissing.
    */
   final AgreementCallback callback;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setCanceledOnTouchOutside(false);
      RelativeLayout layout = new RelativeLayout(this.getContext());
      layout.setBackground(ResourceUtils.getDrawable2(this.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));

      // Vertical divider between the two buttons at the bottom.
      View divider = new View(this.getContext());
      // A generated id lets the line and both buttons position themselves relative to the divider.
      int dividerId = View.generateViewId();
      divider.setId(dividerId);
      divider.setBackgroundColor(ResourceUtils.getColorId(this.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(this.getContext(), 0.67F), DisplayUtils.dpToPx(this.getContext(), 38.0F));
      // Rules 14 and 12 are RelativeLayout CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM, which pin
      // the 38 dp divider to the bottom middle.
      dividerParams.addRule(14);
      dividerParams.addRule(12);
      layout.addView(divider, dividerParams);

      // Horizontal line above the buttons.
      View line = new View(this.getContext());
      line.setBackgroundColor(ResourceUtils.getColorId(this.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      // Width -1 is MATCH_PARENT, and rule 2 (ABOVE) places the line directly over the divider,
      // across the top of the button row.
      RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPx(this.getContext(), 0.67F));
      lineParams.addRule(2, dividerId);
      layout.addView(line, lineParams);

      TextView leftButton = new TextView(this.getContext());
      leftButton.setText(ResourceUtils.getStringId(this.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      leftButton.setTextColor(ResourceUtils.getColorId(this.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      leftButton.setTextSize(14.0F);
      this.getContext();
      leftButton.setBackground(DrawableFactory.createBackground());
      leftButton.setGravity(Gravity.CENTER);
      leftButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            AgreementDialog.this.dismiss();
         }
      });
      // The MATCH_PARENT width is cut by rule 16 (START_OF) to the space before the divider. Rule
      // 6 (ALIGN_TOP) lines its top up with the divider, and rule 12 keeps it on the bottom edge.
      RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(-1, -2);
      leftParams.addRule(6, dividerId);
      leftParams.addRule(16, dividerId);
      leftParams.addRule(12);
      layout.addView(leftButton, leftParams);

      TextView rightButton = new TextView(this.getContext());
      rightButton.setText(ResourceUtils.getStringId(this.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      rightButton.setTextColor(ResourceUtils.getColorId(this.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      rightButton.setTextSize(14.0F);
      this.getContext();
      rightButton.setBackground(DrawableFactory.createBackground());
      rightButton.setGravity(Gravity.CENTER);
      rightButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Dismisses first, so onAgree runs after the dialog has begun closing.
            AgreementDialog.this.dismiss();
            AgreementDialog.this.callback.onAgree();
         }
      });
      RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-1, -2);
      rightParams.addRule(6, dividerId);
      // Rule 17 (END_OF) mirrors the left button into the space after the divider.
      rightParams.addRule(17, dividerId);
      rightParams.addRule(12);
      layout.addView(rightButton, rightParams);

      // Message text with two clickable spans.
      TextView message = new TextView(this.getContext());
      String text = message.getResources().getString(ResourceUtils.getStringId(message.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      SpannableString spannable = new SpannableString(text);
      String firstLink = message.getResources().getString(ResourceUtils.getStringId(message.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      // The message string must contain each link string verbatim for its span to cover that text.
      int firstIndex = text.indexOf(firstLink);
      // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join
      // the span.
      spannable.setSpan(new SpanClickNegative(this), firstIndex, firstLink.length() + firstIndex, 33);
      String secondLink = message.getResources().getString(ResourceUtils.getStringId(message.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      int secondIndex = text.indexOf(secondLink);
      spannable.setSpan(new SpanClickPositive(this), secondIndex, secondLink.length() + secondIndex, 33);
      message.setText(spannable);
      // LinkMovementMethod routes taps to the clickable spans. Highlight color 0 stops a tapped
      // span from showing a tint.
      message.setMovementMethod(LinkMovementMethod.getInstance());
      message.setHighlightColor(0);
      message.setTextSize(16.0F);
      message.setTextColor(ResourceUtils.getColorId(this.getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));
      message.setGravity(Gravity.CENTER);
      // The message has no position rule, so it sits at the top with a height of 96 dp. Adding
      // 0.67 dp for the line and 38 dp for the button row gives about the 136 dp window height set
      // below.
      layout.addView(message, new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPx(this.getContext(), 96.0F)));
      this.setContentView(layout, new ViewGroup.LayoutParams(-1, -1));
      // The size is applied only when the dialog has a window.
      if (this.getWindow() != null) {
         this.getWindow().setLayout(DisplayUtils.dpToPx(this.getContext(), 292.0F), DisplayUtils.dpToPx(this.getContext(), 136.0F));
      }
   }

   public AgreementDialog(Context context, AgreementDialog.AgreementCallback callback) {
      // The theme comes from a style resource looked up by name through ResourceUtils.
      super(context, ResourceUtils.getStyleId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
      this.callback = callback;
   }

   public interface AgreementCallback {
      void onAgree();

      void onSelect(int value);
   }
}
