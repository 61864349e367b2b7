package com.bytedance.sdk.openadsdk.adapter.api.nativead.callback;

import android.view.View;

/**
 * Hears how an ad's render ended: the view to show and its size in dp; rendered is false when no
 * template view was made (the host then lays the ad out from its material).
 */
public interface ExpressRenderListener {
    void onRenderSuccess(View view, float width, float height, boolean rendered);
}
