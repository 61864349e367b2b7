package com.vivo.mobilead.smallcard;

import com.vivo.ad.model.AdItem;

/** The outcome of a small card's load: its card, rendered, or nothing. */
public interface SmallCardLoadCallback {
    void onLoadSuccess(SmallCardRenderer card, AdItem adItem);

    void onLoadFailed();
}
