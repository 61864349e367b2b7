package com.vivo.mobilead.unified.base.view.interaction;

/**
 * The interaction layer's life over a video: shown (which component), finished (its result),
 * hidden, and closed (restore: the page's own button comes back).
 */
public interface InteractionLayerListener {
    void onLayerShown(int componentId, int componentType, String extra);

    void onLayerFinished(String result, String extra);

    void onLayerHidden(int type);

    void onLayerClosed(int type, boolean restore);
}
