package com.qq.e.dl.layout.render;

/**
 * Whether the media of a rendered template is playing, as its nodes and its host set it: status 0
 * is stopped, any other status is playing.
 */
public class PlayState {
    private volatile int status;

    public boolean isPlaying() {
        return status != 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
