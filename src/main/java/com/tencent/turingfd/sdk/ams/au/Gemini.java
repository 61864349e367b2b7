package com.tencent.turingfd.sdk.ams.au;

import java.util.LinkedList;

// The latest request times in milliseconds, oldest first, at most capacity of them.
public class Gemini {
    public final int capacity;
    public final LinkedList<Long> times = new LinkedList<>();

    public Gemini(int capacity) {
        this.capacity = capacity;
    }

    public void add(long time) {
        times.addLast(time);
        while (times.size() > capacity) {
            times.removeFirst();
        }
    }
}
