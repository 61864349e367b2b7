package com.tencent.turingfd.sdk.ams.au;

import java.util.concurrent.atomic.AtomicReference;

// Binder callback that holds the value Aquila receives for the thread waiting on result.
public class Perseus extends Aquila {
    public volatile boolean finished;
    public final AtomicReference<String> result = new AtomicReference<>();
}
