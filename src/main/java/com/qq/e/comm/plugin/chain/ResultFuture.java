/*
 * Adapts a raw Future of an HTTP response into a Future<ClickInfo>, converting the response at
 * most once and caching the result for later get calls. Failures become negative codes: -5003
 * interrupted, -5004 timeout, -5005 execution failure, and -5006 for a null response or any other
 * throwable. Each such code is reported through AdReporter and wrapped in a ClickInfo. The
 * computing call then either stops ReportCache on a 200 or redirect status, or records the request
 * URL, query and status or code. cancel, isCancelled and isDone pass straight through.
 */
package com.qq.e.comm.plugin.chain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.ClickInfo;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.report.cache.ReportCache;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ResultFuture implements Future<ClickInfo> {
  final RequestHandler handler;
  final Future future;
  final AdContext adContext;
  final com.qq.e.comm.plugin.http2.HttpRequest2 request;

  private ClickInfo result;

  ResultFuture(RequestHandler handler, Future future, AdContext adContext, HttpRequest2 request) {
    this.handler = handler;
    this.future = future;
    this.adContext = adContext;
    this.request = request;
  }

  @Override
  public ClickInfo get() {
    // The no-argument form waits adContext.timeoutSeconds seconds, not indefinitely.
    return get(adContext.timeoutSeconds, TimeUnit.SECONDS);
  }

  @Override
  public ClickInfo get(final long timeout, final TimeUnit unit) {
    // Locking on this makes concurrent callers wait, so only the first does the conversion and the
    // ReportCache work.
    synchronized (this) {
      // A cached result returns without reporting again, so later calls have no side effects.
      if (this.result != null) {
        return result;
      }
      // 0 means success; each catch overwrites it. For example, a cancelled future throws
      // CancellationException, which falls through to Throwable and gives -5006.
      int errorCode = 0;
      try {
        final long start = System.currentTimeMillis();
        HttpResponse2 response = (HttpResponse2) this.future.get(timeout, unit);

        // The duration is reported only when future.get returns, whether or not the response is
        // null, and never after an exception.
        AdReporter.reportDuration(2300009, start, adContext);

        if (response == null) {
          errorCode = -5006;
        } else {
          this.result = RequestHandler.createResult(handler, response, adContext);
        }
      } catch (final InterruptedException e) {
        errorCode = -5003;
      } catch (final TimeoutException e) {
        errorCode = -5004;
      } catch (final ExecutionException e) {
        errorCode = -5005;
      } catch (final Throwable e) {
        errorCode = -5006;
      } finally {
        if (errorCode == 0) {
          Logger2.logFormat(decrypt_string.decrypt(new int[]{29506, 97, 33, 46, 43, 33, 41, 16, 39, 49, 97}), decrypt_string.decrypt(
                  new int[]{12526, 156, 139, 157, 158, 212, 203, 157}), RequestHandler.pathOf(handler));
        } else {
          Logger2.logFormat(decrypt_string.decrypt(new int[]{4197, 70, 6, 9, 12, 6, 14, 55, 0, 22, 70}), decrypt_string.decrypt(
                  new int[]{11775, 141, 154, 140, 143, 223, 194, 194, 223, 145, 138, 147, 147, 211, 154, 141, 141, 144, 141, 188, 144,
                          155, 154, 197, 218, 140}), errorCode);
        }
      }

      // This covers both an error code and a null from createResult, so get always returns a
      // non-null ClickInfo.
      if (this.result == null) {
        AdReporter.reportOutcome(Boolean.TRUE, errorCode, adContext);

        this.result = new ClickInfo(errorCode);
      }
      // Examples: code 0 with kind 200 stops ReportCache. Code 0 with kind 404 records 404. A
      // timeout records -5004.
      final boolean successFirstTime = (errorCode == 0) && (this.result.kind == 200 || NetworkUtils.isRedirectStatus(this.result.kind));
      if (successFirstTime) {
        ReportCache.stop();
      } else {
        ReportCache.report(adContext.adRecord, request.getUrl(), request.getQueryParams(), errorCode == 0 ? this.result.kind : errorCode);
      }
      return this.result;
    }
  }

  @Override
  public boolean cancel(final boolean mayInterruptIfRunning) {
    return this.future.cancel(mayInterruptIfRunning);
  }

  @Override
  public boolean isCancelled() {
    return this.future.isCancelled();
  }

  @Override
  public boolean isDone() {
    return this.future.isDone();
  }

}
