// Stand-in for the Unity Android runtime's rendering surface (obfuscated class
// com.unity3d.player.a of the runtime, named a_2 here; not part of the project). There is no
// renderer: it is a plain SurfaceView that records the render scale.
package com.unity3d.player;

import android.content.Context;
import android.view.SurfaceView;

class a_2 extends SurfaceView {
    private final UnityPlayer player;
    private float scale = 1.0f;

    a_2(Context context, UnityPlayer player) {
        super(context);
        this.player = player;
    }

    /** Render scale of the surface. */
    void a(float scale) {
        this.scale = scale;
    }

    /** Whether the surface can be drawn on. */
    boolean a() {
        return getHolder().getSurface() != null && getHolder().getSurface().isValid();
    }
}
