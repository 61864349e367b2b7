package com.welsavel.ignite.authenticator.events;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.authenticator.utils.events.ErrorEventParams;
import com.fyber.inneractive.sdk.network.q;
import com.fyber.inneractive.sdk.network.s;
import com.fyber.inneractive.sdk.util.IAlog;

/**
 * Manages sending events
 */
public final class EventReporter {

    /**
     * Single shared instance. The static methods read the listener from it, so a setListener call
     * applies to every later report.
     */
    public static final EventReporter instance = new EventReporter();
    public EventListener2 listener;

    public static void setListener(EventListener2 listener) {
        instance.listener = listener;
    }

    /**
     * The params come from the exception's details, with null as the second argument, and go
     * through the same path as report.
     */
    public static void reportError(EventType type, Exception e) {
        report(type, ErrorEventParams.collectErrorDetails(e, null));
    }
    public static void report(EventType type, Object... params) {
        Logger2.debug(
                decrypt_string.decrypt(new int[]{24089, 60, 106, 57, 35, 57, 125, 112, 106, 105, 120, 109, 122, 113,
                        112, 119, 126, 57, 124, 111, 124, 119, 109}),
                decrypt_string.decrypt(new int[]{56592, 89, 119, 126, 121, 100, 117, 85, 102, 117, 126, 100, 84, 121,
                        99, 96, 113, 100, 115, 120, 117, 98})
        );

        // With no listener set, nothing is sent, but the debug line above is still written.
        if (instance.listener != null) {
            q event = q.a(type);
            // A type with no mapping is only logged and then dropped. It is never sent.
            if (event == null) {
                IAlog.f(
                        decrypt_string.decrypt(new int[]{53088, 69, 19, 64, 90, 64, 47, 14, 5, 64, 36, 52, 64, 37, 18,
                                18, 15, 18, 90, 64, 69, 19, 64, 9, 19, 64, 13, 9, 19, 19, 9, 14, 7, 64, 9, 14, 64, 41,
                                33, 50, 5, 16, 15, 18, 20, 37, 18, 18, 15, 18, 64, 13, 1, 16}),
                        decrypt_string.decrypt(new int[]{48605, 148, 186, 179, 180, 169, 184, 152, 171, 184, 179, 169,
                                153, 180, 174, 173, 188, 169, 190, 181, 184, 175, 138, 175, 188, 173, 173, 184, 175}),
                        type
                );
            } else {
                new s.a(event).a(params).a((String) null);
            }
        }
    }
}
