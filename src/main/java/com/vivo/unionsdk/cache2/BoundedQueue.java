/*
 * A thread-safe FIFO queue that keeps at most capacity elements by evicting the oldest entry
 * whenever adding a new one would go past the bound.
 */
package com.vivo.unionsdk.cache2;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BoundedQueue<E> extends ConcurrentLinkedQueue<E> {

    private final int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Synchronized so concurrent offers cannot both pass the size check; when full, the head is
     * dropped and offer retried, so a capacity-3 queue holding a,b,c becomes b,c,d.
     */
    @Override
    public synchronized boolean offer(E e) {
        try {
            if (this.size() < capacity) {
                return super.offer(e);
            } else {
                this.poll();
                return offer(e);
            }
        } catch (Throwable e1) {
            LOG.d(decrypt_string.decrypt(new int[]{
                53738, 166, 131, 135, 131, 158, 169, 133, 132, 137,
                159, 152, 152, 143, 132, 158, 166, 131, 132, 129,
                143, 142
            }), decrypt_string.decrypt(new int[]{
                61533, 50, 59, 59, 56, 47
            }), e1);
        }
        return false;
    }
}
