package com.qq.e.comm.plugin.http2;

import java.io.IOException;
import java.io.InputStream;

/** A response read from a connection (BaseHttpResponse) or fed from a QUIC stream (BufferedHttpResponse). */
public interface HttpResponse2 {

  int getStatusCode();

  String getHeader(String name);

  byte[] getBody() throws IllegalStateException, IOException;

  String getBodyAsString() throws IllegalStateException, IOException;

  InputStream getInputStream() throws IllegalStateException, IOException;

  void close() throws IllegalStateException, IOException;
}
