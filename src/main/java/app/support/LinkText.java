/*
 * Builds styled text in which chosen substrings become clickable. create() gives an empty builder,
 * appendClickable() adds text and spans, and applyTo() puts the result into a TextView with link
 * movement enabled. Each method returns the builder, so calls chain. A click reports the index of
 * the matched keyword to a SpanClickListener.
 */
package app.support;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkText {

    /**
     * 为文本中指定的关键字设置可点击样式的构建器
     */
    public static class SpanTextBuilder {
        private final boolean enabled;
        private final SpannableStringBuilder text;

        private SpanTextBuilder(){
            enabled = false;
            this.text = new SpannableStringBuilder();
        }


        /**
         * ClickableSpan only receives taps under LinkMovementMethod. The transparent highlight
         * hides the background drawn while a link is pressed.
         */
        public SpanTextBuilder applyTo(TextView textView) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(text);
            return this;
        }

        public SpanTextBuilder appendClickable(CharSequence str, final int color, SpanClickListener listener, String... urls) {
            int start = text.length();
            text.append(str);
            for (int p = 0; p < urls.length; p++) {
                String url = urls[p];
                // Only the first occurrence of each keyword in str becomes clickable. Offsets are
                // shifted by start because str lands at the end of the text. Example: with 5 chars
                // already present and str "Read Terms", keyword "Terms" is found at 5 and spans 10
                // to 15.
                int indexOf = str.toString().indexOf(url);
                if (indexOf >= 0) {
                    // Copies the loop index into a variable the anonymous span can capture. It is
                    // the keyword's position in urls.
                    int pos = p;
                    text.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            // 回调被点击关键字在参数中的序号
                            if (listener != null) {
                                listener.onSpanClick(pos);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Replaces the default link color that super just set.
                            ds.setColor(color);
                            ds.setUnderlineText(false);      //去除超链接的下划线
                        }
                    }, start + indexOf, start + indexOf + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }
    }


    public interface SpanClickListener {
        void onSpanClick(int pos);
    }

    public static SpanTextBuilder create() {
        return new SpanTextBuilder();
    }
}
