package com.qq.e.comm.plugin.link;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * The bar UrlFactory builds: the given text on one line, cut at the end, centred vertically in a
 * bar UrlFactory.defaultCode (35 dp) high.
 */
class UrlTracker extends Tracker {

    UrlTracker(Context context, String text) {
        super(context);
        setText(text);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setHeight(UrlFactory.defaultCode);
    }
}
