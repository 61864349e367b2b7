/*
 * Static helpers that build OkHttp request bodies: raw JSON or form strings, a form body with one
 * key repeated, and empty JSON or file body builders.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * OkHttp 请求body体生成工程类
 */
public class OKHttpRequestBodyFactory {
    private final static MediaType form_mediaType = MediaType.parse(decrypt_string.decrypt(new int[]{3244,205,220,220,192,197,207,205,216,197,195,194,131,212,129,219,219,219,129,202,195,222,193,129,217,222,192,201,194,207,195,200,201,200,151,207,196,205,222,223,201,216,145,217,216,202,129,148}));


    public static RequestBody createJsonBody(String content) {
        return RequestBody.create(OkHttpJsonRequestBody.json_mediaType, content);
    }

    public static RequestBody createFormBody(String content) {
        // getBytes uses the platform default charset.
        return RequestBody.create(form_mediaType, content.getBytes());
    }

    public static FormBody createFormBody(String key, Object[] values) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // The suffix is appended only when the key does not already contain it anywhere, so a key
        // that holds it passes unchanged.
        String suffix = decrypt_string.decrypt(new int[]{24893,102,96});
        if (!key.contains(suffix)) {
            key += suffix;
        }
        // Each value becomes its own field under the same key. String.valueOf turns null into
        // "null", and an empty array gives an empty form body.
        for (Object value : values) {
            formBodyBuilder.add(key, String.valueOf(value));
        }

        return formBodyBuilder.build();
    }

    public static OkHttpFileRequestBody createFileBody() {
        return new OkHttpFileRequestBody();
    }

    public static OkHttpJsonRequestBody createJsonBody() {
        return new OkHttpJsonRequestBody();
    }
}
