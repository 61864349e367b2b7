package com.vivo.mobilead.unified.base.view.listener;

import android.view.View;

import com.vivo.mobilead.model.AdModel;

/**
 * Told of the interactions that open an ad besides a tap: a shake of the phone, or a slide across
 * the ad view; each with the click details for the report.
 */
public interface SlideListener {
    void onShake(AdModel adModel);

    void onSlide(View view, AdModel adModel);
}
