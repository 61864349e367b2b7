package com.vivo.mobilead.unified.base.view.interaction;

import android.view.View;

/** The interaction layer's view shown over the video (the video plays locked), hidden, or the video restored. */
public interface InteractionVideoListener {
    void onViewShow(View view);

    void onViewHide(View view);

    void onRestore();
}
