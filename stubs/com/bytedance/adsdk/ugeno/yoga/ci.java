// Stand-in for the Yoga flexbox layout fork (com.bytedance.adsdk.ugeno.yoga, an outside library not in the tree):
// align items: z stretch (default), u flex-start, f center, it flex-end.
package com.bytedance.adsdk.ugeno.yoga;

public enum ci {
    z("stretch"), u("flex-start"), f("center"), it("flex-end");

    private final String text;

    ci(String text) {
        this.text = text;
    }

    /** The value of that name, z for an unknown one. */
    public static ci u(String name) {
        for (ci value : values()) {
            if (value.text.equals(name)) {
                return value;
            }
        }
        return z;
    }

    /** The value as a number. */
    public int u() {
        return ordinal();
    }
}
