package com.qq.ads.comm.plugin.util;

import java.util.concurrent.atomic.AtomicLong;

/** Process-wide increasing ids (one per AdRecord instance). */
public class IdGenerator {

    private static final AtomicLong NEXT = new AtomicLong(1);

    private IdGenerator() {
    }

    public static long nextId() {
        return NEXT.getAndIncrement();
    }
}
