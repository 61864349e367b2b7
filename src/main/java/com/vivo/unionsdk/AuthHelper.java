package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

/**
 * The session clock of a signed-in game of app type 0 or 1: paused while the game is in the
 * background, restarted when the game comes to the front or the session is renewed.
 */
public class AuthHelper {
    private final Context context;
    private final int appType;
    private boolean paused;
    private long sessionStart;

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

    public void onForeground() {
        sessionStart = SystemClock.elapsedRealtime();
    }

    public void onReset() {
        sessionStart = SystemClock.elapsedRealtime();
    }

    /** A new signed-in session: running from now. */
    public void refreshAuth() {
        paused = false;
        onReset();
    }
}
