// Stand-in for the Yoga flexbox layout fork (com.bytedance.adsdk.ugeno.yoga, an outside library not in the tree):
// justify content: u flex-start (default), z center, f flex-end, it space-between, ci space-around.
package com.bytedance.adsdk.ugeno.yoga;

public enum p {
    u("flex-start"), z("center"), f("flex-end"), it("space-between"), ci("space-around");

    private final String text;

    p(String text) {
        this.text = text;
    }

    /** The value of that name, u for an unknown one. */
    public static p u(String name) {
        for (p value : values()) {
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
