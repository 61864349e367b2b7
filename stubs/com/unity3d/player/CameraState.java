// Stand-in for the Unity Android runtime's camera state (com.unity3d.player.CameraState, not part
// of the project).
package com.unity3d.player;

public enum CameraState {
    CLOSED, PREVIEWING, STOPPED
}
