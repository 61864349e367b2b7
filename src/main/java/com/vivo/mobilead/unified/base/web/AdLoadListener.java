package com.vivo.mobilead.unified.base.web;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;

import java.util.List;

/**
 * The answer of an ad list request: the ads and how long the request took (ms), or the error.
 */
public interface AdLoadListener {
    void onSuccess(List<AdItem> adItems, long costTime);

    void onFailed(AdError adError);
}
