// Stand-in for the Yoga flexbox layout fork (com.bytedance.adsdk.ugeno.yoga, an outside library not in the tree):
// overflow: u visible (default), z hidden, f scroll.
package com.bytedance.adsdk.ugeno.yoga;

public enum ln {
    u("visible"), z("hidden"), f("scroll");

    private final String text;

    ln(String text) {
        this.text = text;
    }

    /** The value of that name, u for an unknown one. */
    public static ln u(String name) {
        for (ln value : values()) {
            if (value.text.equals(name)) {
                return value;
            }
        }
        return u;
    }

    /** The value as a number. */
    public int u() {
        return ordinal();
    }
}
