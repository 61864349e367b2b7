// Stand-in for the Yoga flexbox layout fork (com.bytedance.adsdk.ugeno.yoga, an outside library not in the tree):
// margin unit: z point, f auto (default), u percent.
package com.bytedance.adsdk.ugeno.yoga;

public enum ns {
    z("point"), f("auto"), u("percent");

    private final String text;

    ns(String text) {
        this.text = text;
    }

    /** The value of that name, f for an unknown one. */
    public static ns u(String name) {
        for (ns value : values()) {
            if (value.text.equals(name)) {
                return value;
            }
        }
        return f;
    }

    /** The value as a number. */
    public int u() {
        return ordinal();
    }
}
