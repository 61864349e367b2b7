// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer of the Unity
// Android runtime, not part of the project). It is a plain FrameLayout; messages to the game's
// scripts are logged under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    /** Text of the soft input field: kind 0 while typing, 1 when done. */
    public void reportSoftInputStr(String text, int kind, boolean canceled) {
        Log.i("Unity", "soft input " + kind + (canceled ? " canceled" : "") + ": " + text);
    }

    public void reportSoftInputSelection(int start, int length) {
    }

    /** Part of the window the soft keyboard leaves visible. */
    public void reportSoftInputArea(Rect area) {
    }

    public void addViewToPlayer(View view, boolean bringToFront) {
        addView(view);
        if (bringToFront) {
            view.bringToFront();
        }
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }
}
