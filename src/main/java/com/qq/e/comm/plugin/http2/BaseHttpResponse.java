/*
 * Wraps an HttpURLConnection as an HttpResponse2, reading the status code once at construction and
 * the body only on demand. readBytes drains the connection's input stream into memory for status
 * 200, getBodyAsString turns those bytes into text using the charset from the content type, and
 * close releases the stream and the connection.
 */
package com.qq.e.comm.plugin.http2;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class BaseHttpResponse implements HttpResponse2 {

  private final HttpURLConnection connection;
  private int statusCode = 0;

  /**
   * A null connection is rejected with an IOException; getResponseCode may itself perform the
   * request, so network failures surface here as well.
   */
  public BaseHttpResponse(HttpURLConnection connection) throws IOException {
    if (null == connection) {
      throw new IOException(decrypt_string.decrypt(new int[]{37089, 160, 131, 146, 149, 147, 128,
          130, 149, 179, 132, 146, 145, 142, 143, 146, 132, 193, 145, 128, 147, 128, 140, 132, 149,
          132, 147, 193, 136, 146, 193, 143, 148, 141, 141}));
    }
    this.connection = connection;
    statusCode = connection.getResponseCode();
  }

  @Override
  public String getBodyAsString() throws IOException {
    // A null result from readBytes, meaning a non-200 status, is passed on as null; an empty body
    // returns a fixed string without looking up any charset.
    byte[] body = readBytes();
    if (body == null) {
      return null;
    }
    if (body.length == 0) {
      return decrypt_string.decrypt(new int[]{3420});
    }
    // The charset parameter of the connection's content type is used as the charset name. A null value or any throw
    // while reading it falls back to the fixed default.
    String charsetName = null;
    try {
      charsetName = NetworkUtils.charsetOf(connection.getContentType());
    } catch (Throwable e) {
    }
    if (charsetName == null) {
      charsetName = decrypt_string.decrypt(new int[]{20937, 156, 157, 143, 228, 241});
    }
    return new String(body, charsetName);
  }

  @Override
  public String getHeader(String name) {
    return connection.getHeaderField(name);
  }

  public byte[] readBytes() throws IllegalStateException, IOException {
    // Any status other than 200, including other 2xx codes such as 204 or 206, yields null without
    // touching the stream.
    if (HttpURLConnection.HTTP_OK != getStatusCode()) {
      return null;
    }
    InputStream inputStream = getInputStream();
    ByteArrayOutputStream ret = new ByteArrayOutputStream();
    try {
      byte[] buffer = new byte[1024];
      int count;
      while ((count = inputStream.read(buffer)) > 0) {
        ret.write(buffer, 0, count);
      }
    } finally {
      // The finally block closes the stream even when read throws partway, so a failed read still
      // releases it.
      inputStream.close();
    }
    return ret.toByteArray();
  }

  public InputStream getInputStream() throws IllegalStateException, IOException {
    return connection.getInputStream();
  }

  @Override
  public void close() throws IllegalStateException, IOException {
    // The finally block disconnects even when getting or closing the stream throws, which can
    // happen for an error status.
    try {
      getInputStream().close();
    } finally {
      connection.disconnect();
    }
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }
}
