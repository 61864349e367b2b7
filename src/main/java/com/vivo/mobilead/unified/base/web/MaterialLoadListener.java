package com.vivo.mobilead.unified.base.web;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;

/**
 * The answer of an ad's material load (pictures, video, template): the ad, ready to show, or the
 * error.
 */
public interface MaterialLoadListener {
    void onMaterialSuccess(AdItem adItem);

    void onMaterialFailed(AdError adError);
}
