package com.bytedance.sdk.openadsdk.api.nativead;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeController;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.express.api.listener.adapter.ExpressAdListenerAdapter;

/**
 * Renders an express (template) ad into its view: the express listener hears the render result,
 * the show and the clicks; the dislike dialog and the download listener belong to the rendered ad.
 */
public interface ExpressAdRender {
    void render();

    void setExpressListener(ExpressAdListenerAdapter listener);

    void setAdEventListener(DownloadEventListener listener);

    void attachActivity(Activity activity);

    DislikeController getDislikeDialog(Activity activity);

    void setDislikeCallback(Activity activity, DislikeInteractionCallback callback);

    void setDislikeDialog(Dialog dialog, int[] filterWords);

    void destroy();
}
