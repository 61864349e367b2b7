package com.vivo.mobilead.unified.base.web;

import com.vivo.mobilead.model.AdModel;

/**
 * Events of a light (H5) component page, as WebAdBridge passes them on from its JavaScript.
 */
public interface LightComponentsListener {
    void onCommonClick(int clickArea, AdModel adModel);

    void onClose();

    void onLoadFinish();
}
