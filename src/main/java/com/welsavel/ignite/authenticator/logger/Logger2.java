package com.welsavel.ignite.authenticator.logger;

/**
 * The log calls of the client's callbacks, parsers and handlers: debug and log lines at debug
 * level, error and logError lines at error level, all through Logger's ILogger.
 */
public final class Logger2 {

    public static void debug(String format, Object... args) {
        Logger.debug(format, args);
    }

    public static void log(String format, Object... args) {
        Logger.debug(format, args);
    }

    public static void error(String format, Object... args) {
        Logger.error(format, args);
    }

    public static void logError(String format, Object... args) {
        Logger.error(format, args);
    }
}
