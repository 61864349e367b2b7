package com.qq.e.comm.plugin.http2;

import java.io.IOException;
import java.net.HttpURLConnection;

/** A plain request whose response is read straight from the connection. */
public class HttpRequest extends BaseHttpRequest {

  public HttpRequest(String url, HttpMethod method, byte[] body) {
    super(url, method, body);
  }

  @Override
  public HttpResponse2 createResponse(HttpURLConnection connection) throws IOException {
    return new BaseHttpResponse(connection) {
      @Override
      public byte[] getBody() throws IOException {
        return readBytes();
      }
    };
  }
}
