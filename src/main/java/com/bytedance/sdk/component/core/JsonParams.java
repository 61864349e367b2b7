/*
 * Collects key/value pairs in a concurrent map and renders them as one JSON object string. Entries
 * with an empty key or a null value are dropped, and serialization errors yield a fixed fallback
 * string.
 */
package com.bytedance.sdk.component.core;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParams {
  /**
   * ConcurrentHashMap rejects null keys and values, so the filter in put is needed to avoid a
   * NullPointerException.
   */
  private final Map<String, Object> params = new ConcurrentHashMap<>();

  public static JsonParams create() {
    return new JsonParams();
  }

  private JsonParams() {
  }

  public JsonParams put(String key, Object value) {
    // A repeated key overwrites the earlier value.
    if (!TextUtils.isEmpty(key) && value != null) {
      params.put(key, value);
    }
    return this;
  }

  public String toJson() {
    JSONObject json = new JSONObject();
    try {
      // Key order in the output follows the map's iteration order, not the order of insertion.
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        json.put(entry.getKey(), entry.getValue());
      }
      return json.toString();
    } catch (JSONException e) {
      // Any JSONException returns this fixed fallback instead of partial JSON.
      return decrypt_string.decrypt(new int[] { 12640 });
    }
  }
}
