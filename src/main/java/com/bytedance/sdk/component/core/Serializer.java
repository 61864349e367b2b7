package com.bytedance.sdk.component.core;

import java.lang.reflect.Type;

/**
 * Turns call parameters and results other than JSONObject/JSONArray into JSON text and back.
 */
public interface Serializer {
    <T> T deserialize(String json, Type type);

    <T> String serialize(T value);
}
