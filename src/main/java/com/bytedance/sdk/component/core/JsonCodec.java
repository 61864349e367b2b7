/*
 * Converts between JSON text and objects. Parsing into JSONObject targets is done directly, and
 * all other types go to the injected Serializer. Both directions check the text's first and last
 * characters against fixed markers, and that check throws only when Logger2 is enabled.
 */
package com.bytedance.sdk.component.core;

import com.common.decrypt_string;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonCodec {
  private Serializer serializer;

  static JsonCodec create(Serializer converter) {
    return new JsonCodec(converter);
  }

  private JsonCodec(Serializer converter) {
    serializer = converter;
  }

  <T> T fromJson(String json, Type type) throws JSONException {
    // The input is checked before parsing, so an input that fails the check with logging off still
    // goes on to the parser.
    validateJson(json);
    // JSONObject and its subclasses skip the serializer and become a plain JSONObject parsed from
    // the text.
    if (type.equals(JSONObject.class) || (type instanceof Class && JSONObject.class.isAssignableFrom((Class<?>) type))) {
      return (T) new JSONObject(json);
    }

    return serializer.deserialize(json, type);
  }

  <T> String toJson(T value) {
    // A null value returns a fixed literal at once and never reaches the serializer or
    // validateJson.
    if (value == null) {
      return decrypt_string.decrypt(new int[] { 27384, 131, 133 });
    }

    String json;
    // The org.json types use their own toString; everything else goes to the serializer.
    if (value instanceof JSONObject || value instanceof JSONArray) {
      json = value.toString();
    } else {
      json = serializer.serialize(value);
    }
    validateJson(json);
    return json;
  }

  /**
   * A null json would throw NullPointerException at startsWith before the logging check.
   */
  private static void validateJson(String json) {
    if (!json.startsWith(decrypt_string.decrypt(new int[] { 44430, 245 }))
        || !json.endsWith(decrypt_string.decrypt(new int[] { 16797, 224 }))) {
      Logger2.throwIfEnabled(
          new IllegalArgumentException(
              decrypt_string.decrypt(
                      new int[] { 28835, 243, 194, 209, 194, 206, 131, 202, 208, 131, 205, 204, 215, 131, 194, 207, 207,
                          204, 212, 198, 199, 131, 215, 204, 131, 193, 198, 131, 239, 202, 208, 215, 131, 204, 209, 131,
                          233, 240, 236, 237, 226, 209, 209, 194, 218, 143, 131, 209, 194, 212, 240, 215, 209, 202, 205,
                          196, 153, 169, 131 })
                  + json));
    }
  }
}
