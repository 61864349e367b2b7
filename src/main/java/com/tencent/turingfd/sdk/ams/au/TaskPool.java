package com.tencent.turingfd.sdk.ams.au;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
