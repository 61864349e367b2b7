/*
 * Runs an ordered list of Step classes against one AdContext, creating a fresh instance of each
 * class on every run and stopping at the first step whose handle returns true. A success also runs
 * a SystemProps step and reports duration 2300008. If every step declines or fails, the chain may
 * show the install-fail tip and reports outcome 2. A step class that cannot be instantiated aborts
 * the run with outcome 1. Because steps starts empty here, runChain does nothing until the list
 * has been filled.
 */
package com.qq.e.comm.plugin.chain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.intent.confirm.ConfirmCallbackWrapper;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

abstract class HandlerChain implements Chain {
  protected final List<Class<? extends Step>> steps;

  /**
   * Set to true once a failed Retryable step reports isRetryable. It is never reset here, so it
   * carries over into later runChain calls on the same instance.
   */
  private boolean hasRun;

  protected HandlerChain() {
    steps = new ArrayList<Class<? extends Step>>();
    this.hasRun = false;
  }

  @Override
  public void runChain(final AdContext session, final DownloadUiHandler confirm) {
    // An empty list returns before the start report, so no outcome at all is recorded.
    if (steps.size() <= 0) {
      return;
    }
    // A single wrapper is shared by every step and by the post-success SystemProps step.
    final DownloadUiHandler confirmWrapper = new ConfirmCallbackWrapper(confirm);
    AdReporter.reportOutcome(false, 0, session);
    final long start = System.currentTimeMillis();
    for (final Class<? extends Step> handlerClass : steps) {
      Step handler = this.instantiate(handlerClass);
      if (handler == null) {
        AdReporter.reportOutcome(true, 1, session);
        return;
      }
      if (handler.canHandle(session)) {
        Logger2.logMessage(this.getClass().getSimpleName(), handlerClass.getSimpleName() + decrypt_string.decrypt(new int[]{50523, 119, 123, 56, 58, 53, 26, 56, 47, 50, 52, 53, 123, 102, 123}) + true);
        // Example: for steps A then B where A is Retryable, fails and is retryable, A sees
        // firstAttempt true and B sees false.
        session.firstAttempt = !hasRun;
        final boolean r = handler.handle(session, confirmWrapper);
        Logger2.logMessage(this.getClass().getSimpleName(), handlerClass.getSimpleName() + decrypt_string.decrypt(new int[]{24754, 158, 146, 211, 209, 198, 219, 221, 220, 244, 219, 220, 219, 193, 218, 146, 143, 146}) + r);
        if (r) {
          final Step postHandler = this.instantiate(SystemProps.class);
          if (postHandler != null && postHandler.canHandle(session)){
            postHandler.handle(session, confirmWrapper);
          }

          AdReporter.reportDuration(2300008, start, session);
          return;
        } else if (handler instanceof Retryable) {
          // OR-ing keeps the flag sticky, so a later non-retryable failure cannot clear it.
          this.hasRun = hasRun || ((Retryable) handler).isRetryable();
        }
      } else {
        Logger2.logMessage(this.getClass().getSimpleName(), handlerClass.getSimpleName() + decrypt_string.decrypt(new int[]{50523, 119, 123, 56, 58, 53, 26, 56, 47, 50, 52, 53, 123, 102, 123}) + false);
      }
    }
    if (session.notifyOnFailure) {
      confirmWrapper.showInstallFailTip();
    }
    session.getResult();
    AdReporter.reportOutcome(true, 2, session);
  }

  /**
   * Uses the no-argument constructor. Any Exception it raises is swallowed and turned into null,
   * which runChain treats as an abort with outcome 1.
   */
  private Step instantiate(final Class<? extends Step> handlerClass) {
    Step handler = null;
    try {
      handler = handlerClass.newInstance();
    } catch (Exception ignored) {

    }
    return handler;
  }
}
