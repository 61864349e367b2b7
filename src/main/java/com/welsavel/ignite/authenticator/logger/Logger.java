package com.welsavel.ignite.authenticator.logger;

/**
 * The Ignite client's logger: lines go to the ILogger set on INSTANCE, and nowhere while none is.
 */
public enum Logger {
    INSTANCE;

    public volatile ILogger logger;

    public static void debug(String format, Object... args) {
        ILogger l = INSTANCE.logger;
        if (l != null) {
            l.d(format, args);
        }
    }

    public static void i(String format, Object... args) {
        ILogger l = INSTANCE.logger;
        if (l != null) {
            l.i(format, args);
        }
    }

    public static void w(String format, Object... args) {
        ILogger l = INSTANCE.logger;
        if (l != null) {
            l.w(format, args);
        }
    }

    public static void error(String format, Object... args) {
        ILogger l = INSTANCE.logger;
        if (l != null) {
            l.e(format, args);
        }
    }
}
