/*
 * Reads an InputStream ahead on an executor thread into a bounded pool of fixed-size buffers and
 * hands the filled buffers to a consumer in order. The reader task takes an empty buffer, fills it
 * with one read and appends it to the ready list. read() takes from that list, and recycle()
 * returns buffers to the queue the reader draws from. Each list has its own lock, and each side
 * takes a whole list at once into a private batch, so most takes need no lock. End of stream, a
 * read failure or close() sets endOfStream, after which read() throws once no filled buffers
 * remain.
 */
package com.ss.android.socialbase.downloader.reader;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.config.BufferClosedException;
import com.ss.android.socialbase.downloader.config.BufferNode;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.util.concurrent.Future;

public class PrefetchReader implements ChunkReader {
    /**
     * Byte size of each buffer allocated; it is not validated.
     */
    private final int chunkSize;
    private volatile boolean closed;
    /**
     * Batch of recycled buffers taken by the reader thread; only that thread touches it, so it is
     * unlocked.
     */
    private BufferNode pendingHead;
    /**
     * Batch of filled buffers taken by the consumer; only takeReady touches it.
     */
    private BufferNode freeHead;
    private BufferNode readyHead;
    /**
     * Buffers created so far, changed under queueLock and capped at maxChunks.
     */
    private int allocatedCount;
    private volatile Future readerFuture;
    private final InputStream source;
    private final int maxChunks;
    private final Object queueLock = new Object();
    /**
     * Recycled buffers waiting for the reader, guarded by queueLock together with queueTail.
     */
    private BufferNode queueHead;
    private BufferNode queueTail;
    private final Object readyLock = new Object();
    private BufferNode readyTail;
    private volatile boolean endOfStream;
    /**
     * Failure recorded by the reader task and reported by throwReadError.
     */
    private volatile Throwable readError;
    /**
     * Set when the reader task begins running; close() uses it to tell whether the task will do
     * its own end-of-stream work.
     */
    private volatile boolean started;
    // Background task filling buffers from the source until end of stream or failure.
    private final Runnable readerTask = new Runnable() {
        @Override
        public void run() {
            started = true;
            // Priority 10 is the Android background level, so prefetching yields to foreground
            // threads.
            android.os.Process.setThreadPriority(10);
            int bytesRead;
            while (true) {
                try {
                    BufferNode bufferNode = takeChunk();
                    bytesRead = source.read(bufferNode.data);
                    // At end of stream bytesRead is -1, and the buffer is still published with
                    // length -1 before the loop exits, so the consumer sees that length as the end
                    // marker.
                    bufferNode.length = bytesRead;
                    markReady(bufferNode);
                } catch (Throwable th) {
                    try {
                        readError = th;
                        th.printStackTrace();
                    } finally {
                        // endOfStream is set under readyLock with a notify, so a consumer blocked
                        // in takeReady wakes up and sees it.
                        synchronized (readyLock) {
                            endOfStream = true;
                            readyLock.notify();
                        }
                        NetworkUtils.closeQuietly(new Closeable[]{source});
                    }
                    return;
                }
                if (bytesRead == -1) {
                    break;
                }
            }
            synchronized (readyLock) {
                endOfStream = true;
                readyLock.notify();
            }
            NetworkUtils.closeQuietly(new Closeable[]{source});
        }
    };

    public PrefetchReader(final InputStream inputStream, final int chunkSize, final int maxChunks) throws Throwable {
        this.source = inputStream;
        this.chunkSize = chunkSize;
        // maxChunks is clamped to the range 1..64; for example, 0 becomes 1 and 100 becomes 64.
        if (maxChunks < 1) {
            this.maxChunks = 1;
        } else if (maxChunks > 64) {
            this.maxChunks = 64;
        } else {
            this.maxChunks = maxChunks;
        }
        // The reader starts at once, so the stream is being read before the first call to read().
        startReader();
    }

    @Override
    public BufferNode read() throws BaseException, InterruptedException {
        return takeReady();
    }

    @Override
    public void recycle(final BufferNode bufferNode) {
        enqueue(bufferNode);
    }

    @Override
    public void close() {
        // Setting closed under queueLock and notifying wakes a reader waiting for a recycled
        // buffer, which then throws BufferClosedException.
        synchronized (queueLock) {
            closed = true;
            queueLock.notify();
        }
        final Future future = readerFuture;
        if (future != null) {
            try {
                // cancel(true) interrupts a running task; an interrupted wait throws
                // InterruptedException, which the catch in readerTask turns into end of stream.
                future.cancel(true);
            } catch (final Throwable ignored) {
            }
            // A task cancelled before it started never runs, so its end-of-stream work is done
            // here.
            if (!started) {
                synchronized (readyLock) {
                    endOfStream = true;
                    readyLock.notify();
                }
                NetworkUtils.closeQuietly(new Closeable[]{source});
            }
            readerFuture = null;
        }
    }

    private void startReader() throws Throwable {
        readerFuture = DownloadManager2.getChunkThreadExecutor().submit(readerTask);
    }

    // Returns a recycled buffer, allocates a new one while under the limit, or waits for one to be recycled.
    private BufferNode takeChunk() throws BufferClosedException, InterruptedException {
        final BufferNode existingPending = pendingHead;
        if (existingPending != null) {
            // closed is read without the lock here, but it is volatile, so a close() is seen
            // before a pending buffer is handed out.
            if (closed) {
                throw new BufferClosedException(
                        decrypt_string.decrypt(new int[]{40061})
                );
            }
            pendingHead = existingPending.next;
            existingPending.next = null;
            return existingPending;
        }
        synchronized (queueLock) {
            if (closed) {
                throw new BufferClosedException(
                        decrypt_string.decrypt(new int[]{51435})
                );
            }
            BufferNode consumer = queueHead;
            // New buffers are created only when nothing has been recycled. For example, with
            // maxChunks 4, the first four takes allocate and the fifth waits for recycle().
            if (consumer == null && allocatedCount < maxChunks) {
                allocatedCount++;
                return new BufferNode(chunkSize);
            }
            // The loop rechecks after every wakeup, handling both spurious wakeups and close().
            while (consumer == null) {
                queueLock.wait();
                if (closed) {
                    throw new BufferClosedException(
                            decrypt_string.decrypt(new int[]{27400})
                    );
                }
                consumer = queueHead;
            }
            // The whole queue is taken at once: its first node is returned, and the rest becomes
            // the private pending batch, leaving the shared queue empty.
            pendingHead = consumer.next;
            queueTail = null;
            queueHead = null;
            consumer.next = null;
            return consumer;
        }
    }

    private void enqueue(final BufferNode bufferNode) {
        synchronized (queueLock) {
            final BufferNode queueTail = this.queueTail;
            if (queueTail == null) {
                this.queueTail = bufferNode;
                queueHead = bufferNode;
                // Only the change from empty to non-empty notifies, since the reader waits only
                // while the queue is empty.
                queueLock.notify();
            } else {
                queueTail.next = bufferNode;
                this.queueTail = bufferNode;
            }
        }
    }

    // Returns the next filled buffer, waiting for the reader; fails once the stream has ended with nothing queued.
    private BufferNode takeReady() throws BaseException, InterruptedException {
        final BufferNode existingFree = freeHead;
        if (existingFree != null) {
            freeHead = existingFree.next;
            existingFree.next = null;
            return existingFree;
        }
        synchronized (readyLock) {
            BufferNode readyNode = readyHead;
            // Filled buffers already queued are handed out before end of stream is reported, so
            // data read before a failure or the end is still delivered.
            while (readyNode == null) {
                if (endOfStream) {
                    // throwReadError always throws, so the wait below is reached only while the
                    // stream is still running.
                    throwReadError();
                }
                readyLock.wait();
                readyNode = readyHead;
            }
            // As on the reader side, the whole ready list is taken: the head is returned, and the
            // rest becomes the consumer's private batch.
            freeHead = readyNode.next;
            readyTail = null;
            readyHead = null;
            readyNode.next = null;
            return readyNode;
        }
    }

    private void markReady(final BufferNode bufferNode) {
        synchronized (readyLock) {
            final BufferNode tail = readyTail;
            if (tail == null) {
                readyTail = bufferNode;
                readyHead = bufferNode;
                // Notifies only when the list goes from empty to non-empty, the only case in which
                // the consumer can be waiting.
                readyLock.notify();
            } else {
                readyTail.next = bufferNode;
                readyTail = bufferNode;
            }
        }
    }

    /**
     * Always throws. A BufferClosedException gives code 1068; any other error is passed to
     * NetworkUtils.rethrowAsBaseException. Code 1069 is thrown when no error was recorded or that
     * call returns.
     */
    private void throwReadError() throws BaseException {
        final Throwable error = this.readError;
        if (error != null) {
            if (error instanceof BufferClosedException) {
                throw new BaseException(1068,
                        decrypt_string.decrypt(new int[]{51371, 202, 216, 210, 197, 200, 139, 217, 206, 202, 207, 206, 217, 139, 200, 199, 196, 216, 206, 207, 138})
                );
            }
            NetworkUtils.rethrowAsBaseException(
                    error,
                    decrypt_string.decrypt(new int[]{57385, 72, 90, 80, 71, 74, 118, 91, 76, 72, 77})
            );
        }
        throw new BaseException(
                1069,
                decrypt_string.decrypt(new int[]{63214, 143, 157, 151, 128, 141, 206, 156, 139, 143, 138, 139, 156, 206, 154, 139, 156, 131, 135, 128, 143, 154, 139, 138, 207})
        );
    }
}
