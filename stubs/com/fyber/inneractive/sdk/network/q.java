// Stand-in for the Fyber (Inneractive) ad SDK's event types (com.fyber.inneractive.sdk.network.q, not part of the
// project). With the SDK absent no event type maps to one of its events: a() gives null.
package com.fyber.inneractive.sdk.network;

public final class q {
    private q() {
    }

    public static q a(Object type) {
        return null;
    }
}
