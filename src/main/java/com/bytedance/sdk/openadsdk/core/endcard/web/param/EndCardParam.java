package com.bytedance.sdk.openadsdk.core.endcard.web.param;

/**
 * Handed to EndCardWebController by the end card's owner; the controller binds it once the end
 * card is set up, so the owner can tell a ready end card from one still being built.
 */
public class EndCardParam {
    private volatile EndCardParam bound;

    public void bind(EndCardParam endCard) {
        this.bound = endCard;
    }

    public boolean isBound() {
        return bound != null;
    }
}
