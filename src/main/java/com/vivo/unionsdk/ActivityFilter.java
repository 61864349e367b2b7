package com.vivo.unionsdk;

/**
 * Tells the game's own activities from the pages the SDK shows on top of them.
 */
public class ActivityFilter {
    private static final String[] SDK_PACKAGES = {"com.vivo.unionsdk.", "com.vivo.sdkplugin."};

    /** True for an activity of the game, false for the SDK's own pages or an unnamed class. */
    public static boolean matches(String className) {
        if (className == null) {
            return false;
        }
        for (String prefix : SDK_PACKAGES) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
