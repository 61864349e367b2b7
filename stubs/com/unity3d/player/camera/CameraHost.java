// Stand-in for the Unity Android runtime's camera host (com.unity3d.player.camera.CameraHost,
// not part of the project): the owner a CameraController belongs to.
package com.unity3d.player.camera;

public interface CameraHost {
}
