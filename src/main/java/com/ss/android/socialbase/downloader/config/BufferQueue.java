/*
 * Passes BufferNode objects between two sides through two linked lists, each guarded by its own
 * lock. takeReady hands out nodes from the ready list, creating new ones until maxCount exist and
 * then blocking until pushReady returns one. Nodes given to pushWait queue on the wait list, and
 * take removes them in order, grabbing the whole waiting chain at once. close sets a volatile flag
 * and wakes waiters on both locks, so blocked calls end in BufferClosedException.
 */
package com.ss.android.socialbase.downloader.config;

import com.common.decrypt_string;

class BufferQueue implements BufferWriter, BufferChannel {
    private BufferNode readyHead;
    private BufferNode readyTail;
    private final Object writeLock = new Object();
    private final Object readLock = new Object();
    private final int maxCount;
    private final int bufferSize;
    private volatile boolean closed;
    private BufferNode waitHead;
    private BufferNode recycled;
    private BufferNode waitTail;
    private int allocated;

    /**
     * Sizes are raised to minimums, so new BufferQueue(10, 4096) allows 64 nodes of 8192 bytes
     * each.
     */
    BufferQueue(int maxCount, int bufferSize) {
        if (bufferSize < 8192) {
            bufferSize = 8192;
        }

        if (maxCount < 64) {
            maxCount = 64;
        }

        this.maxCount = maxCount;
        this.bufferSize = bufferSize;
    }

    @Override
    public BufferNode take() throws BufferClosedException, InterruptedException {
        // Nodes left from the chain grabbed by an earlier take are served first, without locking,
        // until that chain runs out.
        BufferNode head = recycled;
        if (head != null) {
            recycled = head.next;
            head.next = null;
            return head;
        }
        synchronized (readLock) {
            head = waitHead;
            // The loop re-reads waitHead after every wakeup. It throws only when the list is empty
            // and closed is set, so nodes queued before close are still returned.
            while (head == null) {
                if (!closed) {
                    readLock.wait();
                    head = waitHead;
                } else {
                    throw new BufferClosedException(decrypt_string.decrypt(new int[]{20807, 53, 34, 38, 35}));
                }
            }
            // Take the whole waiting chain; later calls consume it without locking
            recycled = head.next;
            waitTail = null;
            waitHead = null;
            head.next = null;
        }
        return head;
    }

    @Override
    public void pushReady(BufferNode node) {
        synchronized (writeLock) {
            if (readyTail == null) {
                readyHead = node;
                readyTail = node;
            } else {
                readyTail.next = node;
                readyTail = node;
            }
            // Wakes one takeReady caller blocked in wait, which then re-reads readyHead.
            writeLock.notify();
        }
    }

    @Override
    public BufferNode takeReady() throws BufferClosedException, InterruptedException {
        synchronized (writeLock) {
            // Unlike take, this throws on close even if returned nodes are still on the ready
            // list.
            if (closed) {
                throw new BufferClosedException(decrypt_string.decrypt(new int[]{8803, 12, 1, 23, 2, 10, 13}));
            }
            BufferNode head = readyHead;
            // allocated counts every node ever created, so new nodes are made only while the ready
            // list is empty and fewer than maxCount exist.
            if (head == null && allocated < maxCount) {
                allocated++;
                return new BufferNode(bufferSize);
            }
            while (head == null) {
                writeLock.wait();
                if (closed) {
                    throw new BufferClosedException(decrypt_string.decrypt(new int[]{3087, 96, 109, 123, 110, 102, 97}));
                }
                head = readyHead;
            }
            readyHead = head.next;
            // Clearing the tail when the last node leaves keeps pushReady's empty-list check
            // correct.
            if (head == readyTail) {
                readyTail = null;
            }
            head.next = null;
            return head;
        }
    }

    @Override
    public void pushWait(BufferNode node) {
        synchronized (readLock) {
            if (waitTail == null) {
                waitHead = node;
                waitTail = node;
                // Notifies only when the list goes from empty to non-empty, because take removes
                // the entire chain at once.
                readLock.notify();
            } else {
                waitTail.next = node;
                waitTail = node;
            }
        }
    }

    public void close() {
        // The flag is set before the notifies, so every woken waiter sees it on its next check.
        closed = true;
        synchronized (writeLock) {
            writeLock.notifyAll();
        }
        synchronized (readLock) {
            readLock.notifyAll();
        }
    }
}
