package com.qq.e.comm.plugin.splash.result;

import com.qq.e.comm.plugin.error.LoadError;

/**
 * Receives the outcome of one splash load: the chosen ad, or the error.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(LoadError error);
}
