/*
 * A chain Step whose canHandle, handle, URL-shaping helpers and request submission all forward to
 * gdtadv with distinct codes. Instance calls pass 0 as the second argument and the static
 * accessors pass 1. ResultFuture calls createResult to turn an HTTP response into a ClickInfo, and
 * calls pathOf for its success log. submitRequest yields a Future<ClickInfo>, the type
 * ResultFuture implements.
 */
package com.qq.e.comm.plugin.chain;

import com.qq.e.comm.plugin.adinfo.ClickInfo;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import com.qq.e.comm.plugin.http2.HttpResponse2;

import java.util.concurrent.Future;

import yaq.gdtadv;

class RequestHandler implements Step {
  /**
   * Static entry used by ResultFuture.get only for a non-null response; a null return there falls
   * back to a ClickInfo carrying error code 0.
   */
  static ClickInfo createResult(final RequestHandler handler, final HttpResponse2 response, final AdContext adContext) {
    return (ClickInfo) gdtadv.getobjresult(143, 1, handler, response, adContext);
  }

  static String pathOf(final RequestHandler handler) {
    return (String) gdtadv.getobjresult(145, 1, handler);
  }

  @Override
  public boolean canHandle(AdContext session) {
    return gdtadv.getZresult(151, 0, this, session);
  }

  @Override
  public boolean handle(final AdContext adContext, final DownloadUiHandler confirm) {
    return gdtadv.getZresult(152, 0, this, adContext, confirm);
  }

  /**
   * Protected, so subclasses in the package can replace how a URL is shaped for a given context.
   */
  protected String formatUrl(final AdContext adContext, final String url) {
    return (String) gdtadv.getobjresult(150, 0, this, adContext, url);
  }

  private ClickInfo buildResult(final HttpResponse2 response, final AdContext adContext) {
    return (ClickInfo) gdtadv.getobjresult(144, 0, this, response, adContext);
  }

  private String resolveUrl(final AdContext adContext) {
    return (String) gdtadv.getobjresult(146, 0, this, adContext);
  }

  private String resolveUrlWith(final AdContext adContext, final String url) {
    return (String) gdtadv.getobjresult(147, 0, this, adContext, url);
  }

  private String resolveKey(final AdContext adContext, final String url) {
    return (String) gdtadv.getobjresult(148, 0, this, adContext, url);
  }

  private Future<ClickInfo> submitRequest(final AdContext adContext, final String url) {
    // The cast is unchecked, so a wrong element type would surface only when get's value is used.
    return (Future<ClickInfo>) gdtadv.getobjresult(149, 0, this, adContext, url);
  }

  private String path;
}
