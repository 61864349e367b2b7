package com.qq.e.comm.plugin.http2;

import com.qq.ads.comm.plugin.util.ActionTracker;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * A request handed to RequestExecutor: URL, method, body, headers, query params and extras, plus
 * the flags the handler chain reads. createResponse wraps the connection a handler opened.
 */
public interface HttpRequest2 {

  enum HttpMethod {
    GET, POST
  }

  void setRetryLimit(int retryLimit);

  int getRetryLimit();

  void setConnectionType(ActionTracker.ConnectionType connectionType);

  ActionTracker.ConnectionType getConnectionType();

  void addQueryParam(String name, String value);

  Map<String, String> getQueryParams();

  void addHeader(String name, String value);

  Map<String, String> getHeaders();

  void setExtras(Map<String, String> extras);

  Map<String, String> getExtras();

  void setGzipRequired(boolean gzipRequired);

  boolean isGzipRequired();

  void gzipBody();

  void setCanceled(boolean canceled);

  boolean isCanceled();

  int getTimeout();

  void setKeepAlive(boolean keepAlive);

  boolean isKeepAlive();

  void setFollowRedirects(boolean followRedirects);

  boolean isFollowRedirects();

  void setCacheable(boolean cacheable);

  boolean isCacheable();

  void setQuicEnabled(boolean quicEnabled);

  boolean isQuicEnabled();

  boolean isChunked();

  boolean isDirectRequest();

  boolean shouldCheckRedirect();

  boolean isAutoClose();

  int getAdType();

  void setPriority(int priority);

  int getPriority();

  void setTag(Object tag);

  Object getTag();

  HttpMethod getMethod();

  String getUrl();

  String getFullUrl();

  int getStatusCode();

  byte[] getBody() throws Exception;

  HttpResponse2 createResponse(HttpURLConnection connection) throws Exception;
}
