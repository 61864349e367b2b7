package com.qq.e.comm.plugin.link;

import android.content.Context;
import android.widget.TextView;

/**
 * A one-line text bar about an ad (UrlFactory.createTracker).
 */
public abstract class Tracker extends TextView {

    protected Tracker(Context context) {
        super(context);
    }
}
