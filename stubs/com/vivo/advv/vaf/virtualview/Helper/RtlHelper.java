// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {
    /** Bits of the template gravity: left 1, right 2. */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    /** Mirrors left and right of a template gravity for right-to-left layouts. */
    public static int resolveRtlGravity(int gravity) {
        int horizontal = gravity & (LEFT | RIGHT);
        if (horizontal == LEFT || horizontal == RIGHT) {
            gravity ^= LEFT | RIGHT;
        }
        return gravity;
    }
}
