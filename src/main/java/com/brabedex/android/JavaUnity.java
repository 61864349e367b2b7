package com.brabedex.android;

import com.unity3d.player.UnityPlayer;

/**
 * Results sent from Java to the game's scripts: a message to the game object below, with the
 * method named after the result.
 */
public class JavaUnity {
    /** Game object of the scene that receives the Java results. */
    public static final String GAME_OBJECT = "JavaUnity";

    /** The rewarded ad was watched: the game gives the reward. */
    public static void RewardCallBackSeccess() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "RewardCallBackSeccess", "");
    }

    /** The rewarded ad failed or was closed early: no reward. */
    public static void RewardCallBackFail() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "RewardCallBackFail", "");
    }
}
