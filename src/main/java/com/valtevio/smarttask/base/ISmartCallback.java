package com.valtevio.smarttask.base;

/**
 * Result of a report request: every HTTP answer, or the failure of the call.
 */
public interface ISmartCallback<T> {
    void onSucceed(T response);

    void onFailed(Throwable t);
}
