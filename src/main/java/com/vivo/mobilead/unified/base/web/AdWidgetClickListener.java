package com.vivo.mobilead.unified.base.web;

import android.view.View;

import com.vivo.mobilead.model.AdModel;

/**
 * Told of a click on an ad widget: the view clicked and the click's details (points, area, jump).
 */
public interface AdWidgetClickListener {
    void onAdWidgetClick(View view, AdModel adModel);
}
