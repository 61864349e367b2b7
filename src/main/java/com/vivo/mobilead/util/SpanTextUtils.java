package com.vivo.mobilead.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text in two colours, for the fixed descriptions on cards and dialogs.
 */
public class SpanTextUtils {

    /**
     * first in firstColor followed by second in secondColor; colours as for
     * ColorUtils.parseColor. A null part is left out.
     */
    public static CharSequence buildColoredText(String first, String second, String firstColor, String secondColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, first, firstColor);
        append(builder, second, secondColor);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String text, String color) {
        if (text == null) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(color)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
