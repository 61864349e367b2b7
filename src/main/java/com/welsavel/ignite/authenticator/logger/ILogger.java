package com.welsavel.ignite.authenticator.logger;

/**
 * Where the Ignite client's log lines go; each takes a format and its arguments.
 */
public interface ILogger {
    void d(String format, Object... args);

    void i(String format, Object... args);

    void w(String format, Object... args);

    void e(String format, Object... args);
}
