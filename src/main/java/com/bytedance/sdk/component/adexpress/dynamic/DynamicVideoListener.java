package com.bytedance.sdk.component.adexpress.dynamic;

/**
 * The video side of a rendered template: told the countdown text (with the seconds left, the kind of
 * countdown and whether sound is off) and the sound switch.
 */
public interface DynamicVideoListener {
    void updateCountdownText(CharSequence text, int remaining, int type, boolean mute);

    void setSoundMute(boolean mute);
}
