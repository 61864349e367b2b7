package com.qq.e.comm.plugin.dl.media;

import android.content.Context;

/**
 * A media view drawn over a MediaBackgroundView of the same side: its disc takes the middle half,
 * so the background's ring shows around it. (A template may start it as soon as it is shown.)
 */
public class LayeredMediaView extends PlainMediaView {

    public LayeredMediaView(Context context, int size) {
        super(context, size);
    }

    @Override
    protected float getRadius() {
        return size / 4f;
    }
}
