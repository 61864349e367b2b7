package com.bytedance.sdk.component.io;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * A timeout that acts from a watchdog thread: when an operation runs past its timeout, timedOut()
 * is called (e.g. to close a socket) and the operation's failure is reported as a timeout.
 */
public abstract class AsyncTimeout extends Timeout {
    private static final Timer WATCHDOG = new Timer("AsyncTimeout", true);
    private TimerTask pending;
    private boolean timedOut;

    protected abstract IOException newTimeoutException(IOException cause);

    protected void timedOut() {
    }

    private synchronized void enter() {
        timedOut = false;
        long nanos = timeoutNanos();
        if (hasDeadline()) {
            long untilDeadline = deadlineNanoTime() - System.nanoTime();
            nanos = nanos == 0 ? untilDeadline : Math.min(nanos, untilDeadline);
        } else if (nanos == 0) {
            return;
        }
        pending = new TimerTask() {
            @Override
            public void run() {
                synchronized (AsyncTimeout.this) {
                    timedOut = true;
                }
                timedOut();
            }
        };
        WATCHDOG.schedule(pending, Math.max(0, TimeUnit.NANOSECONDS.toMillis(nanos)));
    }

    /** Cancels the watchdog and returns true if it fired. */
    private synchronized boolean exit() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
        return timedOut;
    }

    private IOException exit(IOException cause) {
        return exit() ? newTimeoutException(cause) : cause;
    }

    public final Sink sink(final Sink sink) {
        return new Sink() {
            @Override
            public void write(Buffer2 source, long byteCount) throws IOException {
                enter();
                try {
                    sink.write(source, byteCount);
                } catch (IOException e) {
                    throw exit(e);
                }
                if (exit()) throw newTimeoutException(null);
            }

            @Override
            public void flush() throws IOException {
                enter();
                try {
                    sink.flush();
                } catch (IOException e) {
                    throw exit(e);
                }
                if (exit()) throw newTimeoutException(null);
            }

            @Override
            public Timeout timeout() {
                return AsyncTimeout.this;
            }

            @Override
            public void close() throws IOException {
                enter();
                try {
                    sink.close();
                } catch (IOException e) {
                    throw exit(e);
                }
                if (exit()) throw newTimeoutException(null);
            }
        };
    }

    public final Source2 source(final Source2 source) {
        return new Source2() {
            @Override
            public long read(Buffer2 sink, long byteCount) throws IOException {
                enter();
                long result;
                try {
                    result = source.read(sink, byteCount);
                } catch (IOException e) {
                    throw exit(e);
                }
                if (exit()) throw newTimeoutException(null);
                return result;
            }

            @Override
            public Timeout timeout() {
                return AsyncTimeout.this;
            }

            @Override
            public void close() throws IOException {
                try {
                    source.close();
                } catch (IOException e) {
                    throw exit(e);
                }
            }
        };
    }
}
