package com.qq.e.comm.plugin.config.codec;

import com.qq.e.comm.plugin.config.AdInfo;

import java.util.List;

/** Writes an AdInfo as JSON text, reads it back, and merges two of them field by field. */
public interface ConfigCodec {

    String toJson(AdInfo info, int mask);

    void fromJson(String json, AdInfo target, List<String> excludedKeys);

    AdInfo merge(AdInfo target, AdInfo source, String defaultValue);
}
