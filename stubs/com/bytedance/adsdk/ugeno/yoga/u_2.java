// Stand-in for the Yoga flexbox layout fork (com.bytedance.adsdk.ugeno.yoga, an outside library not in the tree):
// size / position mode: ci auto (default), u relative, z absolute.
package com.bytedance.adsdk.ugeno.yoga;

public enum u_2 {
    ci("auto"), u("relative"), z("absolute");

    private final String text;

    u_2(String text) {
        this.text = text;
    }

    /** The value of that name, ci for an unknown one. */
    public static u_2 u(String name) {
        for (u_2 value : values()) {
            if (value.text.equals(name)) {
                return value;
            }
        }
        return ci;
    }

    /** The value as a number. */
    public int u() {
        return ordinal();
    }
}
