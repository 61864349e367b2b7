/*
 * Builds a CacheKeyGenerator that turns request parameters into hashed cache keys. createKey joins
 * the URL, width, height, scale type and bitmap config, separated by fixed strings from
 * decrypt_string.decrypt, and hashes the result, so one URL requested at two sizes yields two
 * keys. createUrlKey hashes the URL alone. Both go through hashOf, which memoizes
 * HexDigest.hashString results in a WeakHashMap owned by that generator.
 */
package com.bytedance.sdk.component.ci.support;

import com.bytedance.sdk.component.image.CacheKeyGenerator;
import com.bytedance.sdk.component.image.ImageRequestParams;
import com.bytedance.sdk.component.codec.hex.HexDigest;
import com.common.decrypt_string;

import java.util.WeakHashMap;

public class CacheKeyFactory {

    public static CacheKeyGenerator createKeyGenerator() {
        return new CacheKeyGenerator() {

            // Remembers already computed hashes per source string.
            private WeakHashMap<String, String> hashCache = new WeakHashMap<>();

            @Override
            public String createKey(ImageRequestParams params) {
                return hashOf(new StringBuilder(params.getUrl()).append(decrypt_string.decrypt(new int[]{53, 22, 66, 92, 81, 65, 93, 8})).append(params.getWidth()).append(decrypt_string.decrypt(new int[]{39933, 222, 149, 152, 148, 154, 149, 137, 192})).append(params.getHeight()).append(decrypt_string.decrypt(new int[]{36723, 80, 0, 16, 18, 31, 22, 7, 10, 3, 22, 78})).append(params.getScaleType()).append(decrypt_string.decrypt(new int[]{56507, 152, 217, 210, 207, 214, 218, 203, 248, 212, 213, 221, 210, 220, 134})).append(params.getBitmapConfig()).toString());
            }

            @Override
            public String createUrlKey(ImageRequestParams params) {
                return hashOf(params.getUrl());
            }

            // Returns the stored hash for str, or computes it with HexDigest.hashString and stores
            // it for the next lookup of an equal string.
            private String hashOf(String str) {
                String result = hashCache.get(str);
                if (result == null) {
                    result = HexDigest.hashString(str);
                    hashCache.put(str, result);
                }
                return result;
            }
        };
    }
}
