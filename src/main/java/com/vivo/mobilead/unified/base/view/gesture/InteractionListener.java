package com.vivo.mobilead.unified.base.view.gesture;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/** Told of the gestures that open an ad besides a tap: a shake of the phone or a slide. */
public interface InteractionListener {
    void onShake(ClickInfo info);

    void onSlide(View view, ClickInfo info);
}
