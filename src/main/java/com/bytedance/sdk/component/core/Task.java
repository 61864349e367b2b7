/*
 * Runs an asynchronous handler that reports exactly one result through a Callback2. start stores
 * the engine and callback and then calls execute. onSuccess, onError or finishEmpty deliver a
 * result once and then reset. cancel calls onCancel and then reset, so any later result is refused
 * by checkActive.
 */
package com.bytedance.sdk.component.core;

import com.common.decrypt_string;

public abstract class Task<P, R> extends Handler<P, R> {
  /**
   * Starts true and becomes false on reset; nothing shown sets it back, so an instance delivers at
   * most one result.
   */
  private boolean active = true;
  private Callback2 callback;
  private CallContext runner;

  /**
   * The callback runs before reset, so if the callback throws, the task stays active.
   */
  protected final void onSuccess(R resp) {
    if (checkActive()) {
      callback.onResult(resp);
      reset();
    }
  }

  protected final void onError(Throwable err) {
    if (checkActive()) {
      callback.onError(err);
      reset();
    }
  }

  /**
   * Signals completion by passing a null error to callback.onError.
   */
  protected final void finishEmpty() {
    onError(null);
  }

  protected void reset() {
    active = false;
    runner = null;
  }

  /**
   * The runner and callback are stored before execute, so execute may call onSuccess
   * synchronously.
   */
  void start(P params, CallContext engine, Callback2 cb)
      throws Exception {
    this.runner = engine;
    this.callback = cb;
    execute(params, engine);
  }

  /**
   * onCancel runs first; after reset, a late onSuccess or onError finds the task inactive and is
   * dropped.
   */
  void cancel() {
    onCancel();
    reset();
  }

  /**
   * Calling before start leaves callback null; here it returns true, and onSuccess would then
   * throw NullPointerException on the callback.
   */
  private boolean checkActive() {
    if (!active) {
      Logger2.throwIfEnabled(
          new IllegalStateException(
              decrypt_string.decrypt(
                      new int[] { 25057, 171, 146, 131, 193, 128, 146, 152, 143, 130, 193, 130, 128, 141, 141, 193, 128,
                          141, 147, 132, 128, 133, 152, 193, 135, 136, 143, 136, 146, 137, 132, 133, 219, 193 })
                  + getName() + decrypt_string.decrypt(new int[] { 17349, 233, 229, 173, 164, 182, 173, 166, 170, 161, 160,
                      255, 229 })
                  + hashCode()));
      // With logging off, the duplicate result is dropped silently.
      return false;
    }
    return true;
  }

  protected abstract void execute(P params, CallContext engine)
      throws Exception;

  protected abstract void onCancel();

  interface Callback2 {
    void onResult(Object resp);

    void onError(Throwable err);
  }

  public interface TaskFactory {
    Task create();
  }
}
