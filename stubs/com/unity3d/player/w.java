// Stand-in for the Unity Android runtime's overlay helper of the player view (obfuscated class
// com.unity3d.player.w, not part of the project): b is the overlay view, if one is shown.
package com.unity3d.player;

import android.content.Context;
import android.view.View;

class w {
    View b;

    w(Context context) {
    }
}
