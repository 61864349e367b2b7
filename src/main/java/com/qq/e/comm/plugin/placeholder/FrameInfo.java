package com.qq.e.comm.plugin.placeholder;

/**
 * State of an ad video player as its listeners see it. UNINITIALIZED: no player yet; END: playback reached its end
 * (exposure reports); SPECIAL: progress of the special (second) segment; FORCED_STATE: the player is shown full
 * screen and its own state does not count.
 */
public enum FrameInfo {
    UNINITIALIZED,
    IDLE,
    PREPARED,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR,
    END,
    SPECIAL,
    FORCED_STATE
}
