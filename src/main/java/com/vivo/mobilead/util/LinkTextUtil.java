package com.vivo.mobilead.util;

import android.text.Selection;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/** Text with links (link movement selects the link a tap hits). */
public class LinkTextUtil {
    private LinkTextUtil() {
    }

    /** The last tap on the text hit one of its links. */
    public static boolean isLinkClicked(TextView textView) {
        CharSequence text = textView == null ? null : textView.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        if (start < 0 || end < 0) {
            return false;
        }
        ClickableSpan[] links = ((Spanned) text).getSpans(Math.min(start, end), Math.max(start, end), ClickableSpan.class);
        return links.length > 0;
    }
}
