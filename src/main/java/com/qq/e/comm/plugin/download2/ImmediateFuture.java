package com.qq.e.comm.plugin.download2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Runs the callable on the calling thread at once and holds its result or its failure. */
class ImmediateFuture<T> implements Future<T> {

    private T result;
    private Throwable failure;

    ImmediateFuture(Callable<T> callable) {
        try {
            result = callable.call();
        } catch (Throwable e) {
            failure = e;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public T get() throws ExecutionException {
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }
}
