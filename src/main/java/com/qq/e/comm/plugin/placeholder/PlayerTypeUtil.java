package com.qq.e.comm.plugin.placeholder;

/** Maps a player's engine to the number its playback report carries (0: unknown). */
final class PlayerTypeUtil {

    private PlayerTypeUtil() {
    }

    static int toReportValue(PlayerType type) {
        return type == null ? 0 : type.ordinal() + 1;
    }
}
