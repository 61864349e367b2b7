/*
 * Holds the settings of one outgoing HTTP request (URL, method, body, headers, query parameters
 * and flags) and exposes them through HttpRequest2 for whatever code sends it. One constructor
 * copies a given body; the other builds a form body from a parameter map for POST and adds a
 * matching header. Headers and query parameters live in mutable maps that callers reach only
 * through unmodifiable views created once at construction, so those views reflect every later
 * addHeader or addQueryParam call. getFullUrl merges the query parameters into the URL, gzipBody
 * swaps the body for a compressed one, and toString combines URL and body for logging.
 */
package com.qq.e.comm.plugin.http2;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.ads.comm.plugin.util.ActionTracker;
import com.qq.ads.comm.plugin.util.FileCrc;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseHttpRequest implements HttpRequest2 {

  private String url;
  private HttpMethod method;
  private byte[] body;
  private int retryLimit;
  private boolean followRedirects = true;
  private boolean keepAlive = true;
  private boolean cacheable = true;
  private Map<String, String> headers = new HashMap<String, String>();
  private Map<String, String> queryParams = new HashMap<String, String>();
  private Map<String, String> extras;
  /**
   * These views wrap the same maps as headers and queryParams, so they stay in step with later
   * additions without being rebuilt, while callers cannot modify the maps through them.
   */
  private Map<String, String> readOnlyHeaders = Collections.unmodifiableMap(headers);
  private Map<String, String> readOnlyQueryParams = Collections.unmodifiableMap(queryParams);
  private boolean canceled = false;
  private boolean gzipRequired = false;
  private ActionTracker.ConnectionType connectionType;
  private int timeout;
  private int statusCode;
  private boolean quicEnabled = false;
  private boolean chunked = false;
  private boolean directRequest = false;
  private boolean checkRedirect = false;
  private boolean autoClose = false;
  private int adType;
  private int priority;
  private Object tag;

  /**
   * The array is cloned, so later changes to the caller's array do not alter this request; a null
   * body stays null.
   */
  public BaseHttpRequest(String url, HttpMethod method, byte[] body) {
    this.url = url;
    this.method = method;
    if (body == null) {
      this.body = null;
    } else {
      this.body = body.clone();
    }
  }

  /**
   * Only POST builds a body; for any other method params is ignored and never reaches the URL.
   * Each entry becomes encoded key, separator, encoded value, with a joiner placed before every
   * entry but the first. An empty map leaves body null and adds no header, and a null map with
   * POST throws a NullPointerException at entrySet.
   */
  public BaseHttpRequest(String url, Map<String, String> params, HttpMethod method) {
    this.url = url;
    this.method = method;
    if (HttpMethod.POST == method) {
      StringBuilder encodedParams = new StringBuilder();
      try {
        for (Map.Entry<String, String> entry : params.entrySet()) {
          String encodedValue =
              URLEncoder.encode(entry.getKey(),
                  decrypt_string.decrypt(new int[]{17733, 16, 17, 3, 104, 125}))
                  + decrypt_string.decrypt(new int[]{16305, 140})
                  + URLEncoder.encode(entry.getValue(),
                  decrypt_string.decrypt(new int[]{17733, 16, 17, 3, 104, 125}));
          // The length check puts the joiner between entries only, so two entries give pair1 +
          // joiner + pair2 with no leading joiner.
          if (encodedParams.length() > 0) {
            encodedParams.append(decrypt_string.decrypt(new int[]{21515, 45}));
          }
          encodedParams.append(encodedValue);
        }
        if (encodedParams.length() > 0) {
          body =
              encodedParams.toString().getBytes(
                  decrypt_string.decrypt(new int[]{17733, 16, 17, 3, 104, 125}));
          addHeader(
              decrypt_string.decrypt(new int[]{61786, 25, 53, 52, 46, 63, 52, 46, 119, 14, 35,
                  42, 63}),
              decrypt_string.decrypt(new int[]{44299, 106, 123, 123, 103, 98, 104, 106, 127, 98,
                  100, 101, 36, 115, 38, 124, 124, 124, 38, 109, 100, 121, 102, 38, 126, 121, 103,
                  110, 101, 104, 100, 111, 110, 111}));
        }
      } catch (UnsupportedEncodingException e) {
        // An unsupported charset name is rethrown unchecked, so callers of this constructor need
        // not handle a checked exception.
        throw new IllegalArgumentException(e);
      }
    }
  }

  @Override
  public void setRetryLimit(int retryLimit) {
    this.retryLimit = retryLimit;
  }

  @Override
  public void setConnectionType(ActionTracker.ConnectionType connectionType) {
    this.connectionType = connectionType;
  }

  @Override
  public void addQueryParam(String name, String value) {
    queryParams.put(name, value);
  }

  @Override
  public void setExtras(Map<String, String> extras) {
    this.extras = extras;
  }

  @Override
  public void setGzipRequired(boolean gzipRequired) {
    this.gzipRequired = gzipRequired;
  }

  @Override
  public boolean isCanceled() {
    return canceled;
  }

  @Override
  public void addHeader(String name, String value) {
    // Null or empty names and values are dropped silently; a repeated name overwrites the earlier
    // value, and names are compared case-sensitively because headers is a plain HashMap.
    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
      headers.put(name, value);
    }
  }

  @Override
  public int getTimeout() {
    return timeout;
  }

  @Override
  public void setKeepAlive(boolean keepAlive) {
    this.keepAlive = keepAlive;
  }

  @Override
  public int getRetryLimit() {
    return retryLimit;
  }

  @Override
  public void setFollowRedirects(boolean followRedirects) {
    this.followRedirects = followRedirects;
  }

  @Override
  public ActionTracker.ConnectionType getConnectionType() {
    return connectionType;
  }

  @Override
  public void setCanceled(boolean canceled) {
    this.canceled = canceled;
  }

  @Override
  public void setCacheable(boolean cacheable) {
    this.cacheable = cacheable;
  }

  @Override
  public boolean isFollowRedirects() {
    return followRedirects;
  }

  @Override
  public Map<String, String> getHeaders() {
    return readOnlyHeaders;
  }

  @Override
  public boolean isCacheable() {
    return cacheable;
  }

  @Override
  public HttpMethod getMethod() {
    return method;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  @Override
  public String getFullUrl() {
    // With no query parameters the stored URL is returned unchanged. Otherwise Uri.Builder appends
    // each pair with its own encoding after any query already in the URL, in HashMap iteration
    // order rather than insertion order.
    if (getQueryParams().isEmpty()) {
      return getUrl();
    } else {
      Uri.Builder builder = Uri.parse(getUrl()).buildUpon();
      for (Map.Entry<String, String> entry : getQueryParams().entrySet()) {
        builder.appendQueryParameter(entry.getKey(), entry.getValue());
      }
      return builder.build().toString();
    }
  }

  @Override
  public boolean isKeepAlive() {
    return keepAlive;
  }

  @Override
  public byte[] getBody() throws Exception {
    // Returns the internal array itself, not a copy as the constructor makes, so writing into the
    // result changes this request's body.
    return body;
  }

  @Override
  public Map<String, String> getQueryParams() {
    return readOnlyQueryParams;
  }

  @Override
  public boolean isGzipRequired() {
    return gzipRequired;
  }

  @Override
  public Map<String, String> getExtras() {
    return extras;
  }

  @Override
  public void gzipBody() {
    // If compress returns null, the body and headers are left exactly as they were.
    byte[] newBody = FileCrc.compress(body);
    if (newBody != null) {
      body = newBody;
      addHeader(
          decrypt_string.decrypt(new int[]{52027, 120, 84, 85, 79, 94, 85, 79, 22, 126, 85, 88, 84,
              95, 82, 85, 92}),
          decrypt_string.decrypt(new int[]{28641, 134, 155, 136, 145}));
    }
  }

  @Override
  public void setQuicEnabled(boolean quicEnabled) {
    this.quicEnabled = quicEnabled;
  }

  @Override
  public boolean isQuicEnabled() {
    return quicEnabled;
  }

  @Override
  public boolean isChunked() {
    return chunked;
  }

  @Override
  public boolean isDirectRequest() {
    return directRequest;
  }

  @Override
  public boolean shouldCheckRedirect() {
    return checkRedirect;
  }

  @Override
  public int getAdType() {
    return adType;
  }

  @Override
  public void setPriority(int priority) {
    this.priority = priority;
  }

  @Override
  public int getPriority() {
    return priority;
  }

  @Override
  public void setTag(Object tag) {
    this.tag = tag;
  }

  @Override
  public Object getTag() {
    return tag;
  }

  @Override
  public boolean isAutoClose() {
    return autoClose;
  }

  @Override
  public String toString() {
    // The prefix is chosen only by GET versus any other method, followed by the full URL. For POST
    // the body is decoded with CharsetConstants.charset and then URL-decoded; any exception,
    // including a null body from an empty POST parameter map, is logged and the body part is left
    // out.
    StringBuilder sb = new StringBuilder();
    sb.append(getMethod() == HttpMethod.GET ? decrypt_string.decrypt(new int[]{28248, 63, 61, 44,
        120}) : decrypt_string.decrypt(new int[]{56635, 75, 84, 72, 79, 27}))
        .append(decrypt_string.decrypt(new int[]{27975, 50, 53, 43, 107, 103}));
    sb.append(getFullUrl());
    if (getMethod() == HttpMethod.POST) {
      try {
        sb.append(
            decrypt_string.decrypt(new int[]{46721, 161, 173, 161})
                + URLDecoder.decode(new String(body, CharsetConstants.charset)));
      } catch (Exception e) {
        Logger2.logException(e.getMessage(), e);
      }
    }
    return sb.toString();
  }

}
