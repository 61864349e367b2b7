package com.vivo.ad.model;

import java.io.Serializable;

/**
 * What the SDK notes about one ad while it is shown: how it was rendered, and whether its close
 * and the user's feedback have been reported already (each is reported once).
 */
public class CacheConfig implements Serializable {
    private String name;
    private int renderType;
    private boolean closeReported;
    private boolean feedbackSubmitted;

    /**
     * Null until a name is given; AdItem.getCacheName then falls back to its default.
     */
    public String getName() {
        return name;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getRenderType() {
        return renderType;
    }

    public boolean isCloseReported() {
        return closeReported;
    }

    public void setCloseReported(boolean closeReported) {
        this.closeReported = closeReported;
    }

    public boolean isFeedbackSubmitted() {
        return feedbackSubmitted;
    }

    public void setFeedbackSubmitted(boolean feedbackSubmitted) {
        this.feedbackSubmitted = feedbackSubmitted;
    }
}
