package com.vivo.unionsdk.cmd;

import android.app.Activity;

/**
 * Gives the activity to start a client jump from. The SDK runs inside the game's own process (no
 * plugin host activity wraps the game's), so the game's activity is used as it is.
 */
public class HookUtil {
    public Activity hookActivity(Activity activity, String packageName) {
        return activity;
    }
}
