package com.bytedance.sdk.openadsdk.ats;

/**
 * Looks up the optional services other modules provide for an interface. No such module is
 * bundled in this app, so every lookup answers null and callers skip the service.
 */
public final class AutoService {
    private AutoService() {
    }

    public static <T> T get(Class<T> service) {
        return null;
    }
}
