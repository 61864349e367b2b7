package app.env;

/**
 * Keeps the last exception that the SDK recorded, for ExceptionTraceHandler.
 */
final class ExceptionRecorder {
    private static final ExceptionRecorder instance = new ExceptionRecorder();
    private volatile Throwable lastException;

    static ExceptionRecorder getInstance() {
        return instance;
    }

    Throwable getLastException() {
        return lastException;
    }
}
