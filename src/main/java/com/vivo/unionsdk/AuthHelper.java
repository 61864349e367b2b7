package com.vivo.unionsdk;

import android.content.Context;

/**
 * The session state of a signed-in game of app type 0 or 1: paused while the game is in the
 * background. The session's start time is not kept: nothing in the project reads it (the service
 * that would be told the session time is not rebuilt), so coming to the front and a new session
 * only end a pause.
 */
public class AuthHelper {
    private final Context context;
    private final int appType;
    private boolean paused;

    public AuthHelper(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The game came to the front: the session runs. */
    public void onForeground() {
        paused = false;
    }

    /** The session starts over: it runs. */
    public void onReset() {
        paused = false;
    }

    /** A new signed-in session: running from now. */
    public void refreshAuth() {
        onReset();
    }
}
