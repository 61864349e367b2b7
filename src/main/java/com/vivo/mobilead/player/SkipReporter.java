package com.vivo.mobilead.player;

/**
 * The player's skip reporting. Only its name is used here: VideoPlayerView logs under it.
 */
public class SkipReporter {
}
