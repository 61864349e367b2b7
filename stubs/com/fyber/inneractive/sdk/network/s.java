// Stand-in for the Fyber (Inneractive) ad SDK's event sender (com.fyber.inneractive.sdk.network.s, not part of the
// project): the event service is not rebuilt, so building an event sends nothing.
package com.fyber.inneractive.sdk.network;

public final class s {
    private s() {
    }

    public static final class a {
        public a(q event) {
        }

        public a a(Object... params) {
            return this;
        }

        public void a(String sessionId) {
        }
    }
}
