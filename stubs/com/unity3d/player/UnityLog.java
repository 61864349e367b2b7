// Stand-in for the Unity Android runtime's log (com.unity3d.player.UnityLog, not part of the
// project): writes to the Android log under the tag "Unity".
package com.unity3d.player;

public class UnityLog {
    public static void Log(int priority, String message) {
        android.util.Log.println(priority, "Unity", message);
    }
}
