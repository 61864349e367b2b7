package com.brabedex.android;

import android.app.Application;

import com.unity3d.player.UnityPlayer;

/**
 * Game-side helper: keeps the application and tells the game to hide what a shielded
 * (blacklisted) user must not see.
 */
public class Helper {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void onShield() {
        UnityPlayer.UnitySendMessage(JavaUnity.GAME_OBJECT, "OnShield", "");
    }
}
