/*
 * Builds a dialog title from text segments. setTextColor and setTextSize style the segment that was
 * added last, so a highlighted word is added, styled, and then followed by plain text.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class DialogTitle {

    public static class Builder {
        public SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * Where the last added segment starts.
         */
        public int lastStart = 0;

        public void addText(String segment) {
            lastStart = text.length();
            text.append(segment);
        }

        public void setTextColor(int color) {
            style(new ForegroundColorSpan(color));
        }

        public void setTextSize(float px) {
            style(new AbsoluteSizeSpan((int) px));
        }

        private void style(Object span) {
            text.setSpan(span, lastStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public Spannable build() {
            return text;
        }
    }
}
