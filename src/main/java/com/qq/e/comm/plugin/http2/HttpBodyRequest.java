package com.qq.e.comm.plugin.http2;

/** A POST of a prepared body. */
public class HttpBodyRequest extends HttpRequest {

  public HttpBodyRequest(String url, byte[] body) {
    super(url, HttpMethod.POST, body);
  }
}
