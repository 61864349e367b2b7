/*
 * Holds the current ReportConfig for one configId and keeps it in step with server responses,
 * SharedPreferences and ConfigStore. update() builds a JSON config from a response, optionally
 * merging nested objects collected from an item list, parses it with parseConfig(), installs it on
 * success and then persists either the config text or a fallback string. load() restores the
 * config from the preferences and refresh() restores it from ConfigStore.fetchConfig. All three
 * share the config field and the preferences file named by the guard for configId, and every
 * preference write and saveConfig call runs under the class-wide LOCK.
 */
package com.bytedance.sdk.component.lb.z;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache.ProberFactory;
import com.bytedance.sdk.component.cache.ReportConfig;
import com.bytedance.sdk.component.netutil.Logger2;
import com.bytedance.sdk.component.netutil.ConfigStore;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportConfigHolder {
    /**
     * Selects the guard from ProberFactory, and with it the preferences file name; it is also
     * passed to every ConfigStore call.
     */
    private int configId;
    private Context context;
    /**
     * Starts as a default ReportConfig and is only ever replaced by a non-null parse result or a
     * new default, so getConfig() never returns null.
     */
    private ReportConfig config;
    /**
     * When false, update() and load() return at once, while refresh() still runs.
     */
    private boolean enabled = true;
    /**
     * Static, so writes from all instances, whatever their configId, are serialized against each
     * other.
     */
    private static final Object LOCK = new Object();


    public ReportConfigHolder(Context context, boolean enabled, int configId) {
        this.context = context;
        this.enabled = enabled;
        this.configId = configId;
        this.config = new ReportConfig();
    }


    /**
     * Every enabled call ends by persisting something: the new config text when parsing succeeds,
     * otherwise the fallback string.
     */
    public void update(JSONObject response) {
        if (!enabled) {
            Logger2.verboseTagged(decrypt_string.decrypt(new int[]{
                            38658, 86, 76, 65, 65, 109, 108, 100, 107, 101, 74, 99, 108, 102, 110, 103, 112
                    }),
                    decrypt_string.decrypt(new int[]{
                            28068, 204, 197, 202, 192, 200, 193, 231, 203, 202, 194, 205, 195, 231, 204, 197, 202, 195, 193, 192, 158, 132, 202, 203, 132, 201, 197, 205, 202, 244, 214, 203, 199
                    })
            );
            return;
        }

        // Runs before any parsing, so the host hits are cleared even when the response later turns
        // out to be unusable.
        ProberFactory.getInstance().getGuard(this.configId).clearHostHits();
        // Written to the preferences and ConfigStore in place of real config text whenever no
        // config could be built or an exception escapes the parse.
        String fallback = decrypt_string.decrypt(new int[]{
                25576
        });
        // Value persisted after parsing; stays null when no config could be built
        String stored = null;

        try {
            int switchValue = response.optInt(decrypt_string.decrypt(new int[]{
                    55947, 255, 255, 229, 238, 255, 212, 254, 249, 231, 212, 239, 226, 248, 251, 234, 255, 232, 227, 238, 249, 212, 238, 229, 234, 233, 231, 238, 239
            }), 0);
            // Any value above zero turns merging on; a missing key gives 0 and negative values
            // also count as off.
            boolean switchOn = switchValue > 0;

            JSONArray items = response.optJSONArray(decrypt_string.decrypt(new int[]{
                    24910, 58, 58, 32, 43, 58, 17, 42, 39, 61, 62, 47, 58, 45, 38, 17, 47, 45, 58, 39, 33, 32, 61
            }));

            JSONObject merged = null;
            // All three conditions must hold, otherwise merged stays null and only the response's
            // own config object is used.
            if (ProberFactory.getInstance().getGuard(this.configId).isEnabled() && switchOn && items != null) {
                ArrayList<JSONObject> collected = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    // A non-object element throws ClassCastException and a missing nested object
                    // throws JSONException; both reach the outer catch and cause the fallback to
                    // be stored.
                    JSONObject item = (JSONObject) items.get(i);
                    JSONObject entry = item.getJSONObject(decrypt_string.decrypt(new int[]{
                            60159, 143, 158, 141, 158, 146
                    }));
                    // The default keeps a missing key from yielding null, so the equals() check
                    // below is never called on null.
                    String entryValue = entry.optString(
                            decrypt_string.decrypt(new int[]{
                                    15383, 100, 114, 101, 97, 126, 116, 114, 72, 121, 118, 122, 114
                            }),
                            decrypt_string.decrypt(new int[]{
                                    22493
                            })
                    );
                    if (entryValue.equals(decrypt_string.decrypt(new int[]{
                            36320, 137, 132, 131, 191, 147, 133, 140, 133, 131, 148, 137, 143, 142
                    }))) {
                        JSONObject nested = entry.getJSONObject(
                                decrypt_string.decrypt(new int[]{
                                        10269, 110, 105, 111, 124, 105, 120, 122, 100, 66, 116, 115, 123, 114
                                })
                        );
                        collected.add(nested);
                    }
                }

                // If no entry matched, merged stays null rather than empty, so the config object
                // is not given a merged entry.
                if (!collected.isEmpty()) {
                    merged = new JSONObject();
                    // Parts are merged in list order, so a key present in several parts keeps the
                    // value from the last one; for example {"a":"1"} then {"a":"2"} leaves "a" as
                    // "2".
                    for (JSONObject part : collected) {
                        Iterator<String> keys = part.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            merged.put(key, part.getString(key));
                        }
                    }
                }
            }

            // Optional; this object is what parseConfig() reads and what gets persisted on
            // success.
            JSONObject configJson = response.optJSONObject(decrypt_string.decrypt(new int[]{
                    27577, 205, 215, 218, 230, 218, 214, 215, 223, 208, 222
            }));

            if (configJson != null || merged != null) {
                // With only merged data, a fresh object is built that carries just the merged map.
                if (configJson == null) {
                    configJson = new JSONObject();
                    configJson.put(decrypt_string.decrypt(new int[]{
                            10036, 92, 91, 71, 64, 107, 70, 81, 68, 88, 85, 87, 81, 107, 89, 85, 68
                    }), merged);
                } else if (merged != null) {
                    // Replaces any entry the response already had under this key.
                    configJson.put(decrypt_string.decrypt(new int[]{
                            29046, 30, 25, 5, 2, 41, 4, 19, 6, 26, 23, 21, 19, 41, 27, 23, 6
                    }), merged);
                }
            } else {
                // With neither source, configJson stays null; parseConfig(null) then hits a
                // NullPointerException inside its own try and returns null, so the fallback is
                // stored below.
                Logger2.info(
                        decrypt_string.decrypt(new int[]{
                                24218, 206, 212, 217, 217, 245, 244, 252, 243, 253, 210, 251, 244, 254, 246, 255, 232
                        }),
                        decrypt_string.decrypt(new int[]{
                                29915, 251, 175, 181, 184, 251, 179, 180, 168, 175, 132, 169, 190, 171, 183, 186, 184, 190, 132, 182, 186, 171, 251, 184, 180, 181, 189, 178, 188, 251, 178, 168, 251, 181, 174, 183, 183
                        })
                );
            }

            // A null result also covers malformed values inside configJson, because parseConfig()
            // turns every exception into null.
            ReportConfig parsed = parseConfig(configJson);

            Logger2.verboseTagged(decrypt_string.decrypt(new int[]{
                            45845, 65, 91, 86, 86, 122, 123, 115, 124, 114, 93, 116, 123, 113, 121, 112, 103
                    }),
                    decrypt_string.decrypt(new int[]{
                            22537, 97, 104, 103, 109, 101, 108, 74, 102, 103, 111, 96, 110, 74, 97, 104, 103, 110, 108, 109, 37, 41, 103, 108, 126, 74, 102, 103, 111, 96, 110, 51, 41
                    }) + (parsed != null ? parsed.toString() :
                            decrypt_string.decrypt(new int[]{
                                    33246, 176, 171, 178, 178
                            }))
            );

            // On a null result the previous config stays in place and stored stays null.
            if (parsed != null) {
                this.config = parsed;
                // configJson cannot be null here, since parseConfig() returns null for a null
                // argument.
                stored = configJson.toString();
            }

        } catch (Throwable t) {
            // Resets to defaults instead of keeping a config that may belong to an earlier
            // response.
            try {
                t.printStackTrace();
                this.config = new ReportConfig();
            } catch (Throwable inner) {
                // Even when the reset itself fails, the fallback is persisted before the inner
                // throwable is rethrown.
                synchronized (LOCK) {
                    SharedPreferences sharedPreferences = this.context.getSharedPreferences(
                            ProberFactory.getInstance().getGuard(this.configId).getPrefsName(), 0);
                    sharedPreferences
                            .edit()
                            .putString(decrypt_string.decrypt(new int[]{
                                            11991, 163, 185, 180, 136, 180, 184, 185, 177, 190, 176, 136, 164, 163, 165
                                    }),
                                    fallback
                            )
                            .apply();
                    ConfigStore.saveConfig(this.context, 1, fallback, this.configId);
                }
                throw inner;
            }
            // Persists the fallback so that load() and ConfigStore no longer return the previous
            // config text.
            synchronized (LOCK) {
                SharedPreferences sharedPreferences = this.context.getSharedPreferences(
                        ProberFactory.getInstance().getGuard(this.configId).getPrefsName(), 0);
                sharedPreferences
                        .edit()
                        .putString(decrypt_string.decrypt(new int[]{
                                        39856, 196, 222, 211, 239, 211, 223, 222, 214, 217, 215, 239, 195, 196, 194
                                }),
                                fallback
                        )
                        .apply();
                ConfigStore.saveConfig(this.context, 1, fallback, this.configId);
            }
            // Returns so the persistence branch after the try block is not run a second time.
            return;
        }

        // Mode 0 is Context.MODE_PRIVATE; apply() writes to disk asynchronously, while the
        // in-memory preferences update at once.
        if (stored != null) {
            synchronized (LOCK) {
                SharedPreferences sharedPreferences = this.context.getSharedPreferences(
                        ProberFactory.getInstance().getGuard(this.configId).getPrefsName(), 0);
                sharedPreferences
                        .edit()
                        .putString(decrypt_string.decrypt(new int[]{
                                        20118, 226, 248, 245, 201, 245, 249, 248, 240, 255, 241, 201, 229, 226, 228
                                }),
                                stored
                        )
                        .apply();
                // Stores the same text in ConfigStore, where refresh() reads it back with the same
                // 1 and configId.
                ConfigStore.saveConfig(this.context, 1, stored, this.configId);
            }
        } else {
            synchronized (LOCK) {
                SharedPreferences sharedPreferences = this.context.getSharedPreferences(
                        ProberFactory.getInstance().getGuard(this.configId).getPrefsName(), 0);
                sharedPreferences
                        .edit()
                        .putString(decrypt_string.decrypt(new int[]{
                                        48197, 49, 43, 38, 26, 38, 42, 43, 35, 44, 34, 26, 54, 49, 55
                                }),
                                fallback
                        )
                        .apply();
                ConfigStore.saveConfig(this.context, 1, fallback, this.configId);
            }
        }
    }


    /**
     * Restores the config persisted by update(); a missing, empty or unparseable value leaves the
     * current config untouched.
     */
    public void load() {
        if (!this.enabled) {
            return;
        }

        // Reads the same file and key that update() writes, so it only finds something after an
        // earlier enabled update().
        String cached = this.context
                .getSharedPreferences(ProberFactory.getInstance().getGuard(this.configId).getPrefsName(), 0)
                .getString(
                        decrypt_string.decrypt(new int[]{
                                16882, 134, 156, 145, 173, 145, 157, 156, 148, 155, 149, 173, 129, 134, 128
                        }),
                        null
                );

        final String tag = decrypt_string.decrypt(new int[]{
                22559, 75, 81, 92, 92, 112, 113, 121, 118, 120, 87, 126, 113, 123, 115, 122, 109
        });

        // TextUtils.isEmpty covers both the null default and an empty string.
        if (TextUtils.isEmpty(cached)) {
            Logger2.verboseTagged(tag,
                    decrypt_string.decrypt(new int[]{
                            57401, 85, 86, 88, 93, 117, 86, 90, 88, 85, 122, 86, 87, 95, 80, 94, 3, 25, 87, 86, 25, 92, 65, 80, 74, 77, 92, 93
                    })
            );
            return;
        }

        try {
            // Malformed text makes the JSONObject constructor throw; the catch below only logs it,
            // so the config stays as it was.
            ReportConfig parsed = parseConfig(new JSONObject(cached));
            // A null parse result keeps the existing config rather than resetting it to defaults.
            if (parsed != null) {
                this.config = parsed;
            }
            Logger2.verboseTagged(tag,
                    decrypt_string.decrypt(new int[]{
                                    47746, 238, 237, 227, 230, 206, 237, 225, 227, 238, 193, 237, 236, 228, 235, 229, 184, 162
                            }) +
                            (parsed != null ? parsed.toString() :
                                    decrypt_string.decrypt(new int[]{
                                            44264, 134, 157, 132, 132
                                    }))
            );
        } catch (Throwable t) {
            t.printStackTrace();
            Logger2.verboseTagged(tag,
                    decrypt_string.decrypt(new int[]{
                                    26119, 107, 104, 102, 99, 75, 104, 100, 102, 107, 68, 104, 105, 97, 110, 96, 61, 39, 98, 127, 100, 98, 119, 115, 61, 39
                            }) +
                            t.getMessage()
            );
        }
    }


    /**
     * Loads config text from the helper rather than from preferences. Unlike `load()`, this runs even
     * when disabled.
     */
    public void refresh() {
        final String tag = decrypt_string.decrypt(new int[]{
                31855, 59, 33, 44, 44, 0, 1, 9, 6, 8, 39, 14, 1, 11, 3, 10, 29
        });

        try {
            // Any non-empty fetched text is parsed even if it is the fallback string; that parse
            // fails and is only logged. Nothing is written back to preferences or ConfigStore.
            String fetched = ConfigStore.fetchConfig(this.context, 1, this.configId);
            if (!TextUtils.isEmpty(fetched)) {
                ReportConfig parsed = parseConfig(new JSONObject(fetched));

                Logger2.verboseTagged(tag,
                        decrypt_string.decrypt(new int[]{
                                        16089, 181, 182, 184, 189, 149, 182, 186, 184, 181, 154, 182, 183, 191, 176, 190, 159, 182, 171, 150, 173, 177, 188, 171, 137, 171, 182, 186, 188, 170, 170, 245, 249, 186, 182, 183, 191, 176, 190, 227, 249
                                }) +
                                (parsed != null ? parsed.toString() :
                                        decrypt_string.decrypt(new int[]{
                                                18390, 184, 163, 186, 186
                                        }))
                );

                // As in load(), a null result or an exception leaves the current config untouched,
                // unlike update(), which resets it on exception.
                if (parsed != null) {
                    this.config = parsed;
                }
            } else {
                Logger2.verboseTagged(tag,
                        decrypt_string.decrypt(new int[]{
                                3445, 25, 26, 20, 17, 57, 26, 22, 20, 25, 54, 26, 27, 19, 28, 18, 51, 26, 7, 58, 1, 29, 16, 7, 37, 7, 26, 22, 16, 6, 6, 89, 85, 17, 20, 1, 20, 85, 16, 24, 5, 1, 12
                        })
                );
            }
        } catch (Throwable t) {
            Logger2.verboseTagged(tag,
                    decrypt_string.decrypt(new int[]{
                            39293, 17, 18, 28, 25, 49, 18, 30, 28, 17, 62, 18, 19, 27, 20, 26, 59, 18, 15, 50, 9, 21, 24, 15, 45, 15, 18, 30, 24, 14, 14, 81, 93, 24, 5, 30, 24, 13, 9, 71, 93
                    }) +
                    t.getMessage()
            );
        }
    }


    /**
     * Returns the shared instance itself, so callers see whatever fields it holds.
     */
    public ReportConfig getConfig() {
        return this.config;
    }


    /**
     * Returns a new ReportConfig built from json, or null on any exception, including a null json
     * or a wrongly typed value.
     */
    private ReportConfig parseConfig(JSONObject json) {
        String mapKey = decrypt_string.decrypt(new int[]{
                51587, 235, 236, 240, 247, 220, 241, 230, 243, 239, 226, 224, 230, 220, 238, 226, 243
        });
        String listKey = decrypt_string.decrypt(new int[]{
                7005, 49, 50, 62, 60, 49, 2, 53, 50, 46, 41, 2, 59, 52, 49, 41, 56, 47
        });
        String secondFlagKey = decrypt_string.decrypt(new int[]{
                16260, 244, 246, 235, 230, 225, 219, 225, 234, 229, 230, 232, 225
        });
        String firstFlagKey = decrypt_string.decrypt(new int[]{
                39498, 38, 37, 41, 43, 38, 21, 47, 36, 43, 40, 38, 47
        });

        try {
            ReportConfig result = new ReportConfig();

            // Each flag is set only when its key is present; any non-zero integer means true, and
            // a non-numeric value throws, so the whole parse returns null.
            if (json.has(firstFlagKey)) {
                result.cacheEnabled = json.getInt(firstFlagKey) != 0;
            }
            if (json.has(secondFlagKey)) {
                result.logEnabled = json.getInt(secondFlagKey) != 0;
            }

            // A present key always yields a map, even an empty one, while an absent key sets the
            // field to null, so callers can tell missing from empty.
            if (json.has(listKey)) {
                JSONArray array = json.getJSONArray(listKey);
                HashMap<String, Integer> names = new HashMap<>();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String name = array.getString(i);
                        // Empty names are skipped and duplicates collapse into one key; for
                        // example ["a","","a","b"] gives {a=0, b=0}.
                        if (!TextUtils.isEmpty(name)) {
                            names.put(name, 0);
                        }
                    }
                }
                result.intParams = names;
            } else {
                result.intParams = null;
            }

            // Same present-versus-absent rule as the name list: an empty object yields an empty
            // map, a missing key yields null.
            if (json.has(mapKey)) {
                JSONObject object = json.getJSONObject(mapKey);
                Map<String, String> values = new HashMap<>();
                if (object.length() > 0) {
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = object.getString(key);
                        // Pairs with an empty key or an empty value are dropped; for example
                        // {"x":"1","y":""} gives {x=1}.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            values.put(key, value);
                        }
                    }
                }
                result.stringParams = values;
            } else {
                result.stringParams = null;
            }

            // Each optional number falls back to the field's current value. A missing or
            // non-numeric entry therefore keeps the default from `new ReportConfig()`.
            result.retryCount = json.optInt(
                    decrypt_string.decrypt(new int[]{59915, 121, 110, 122, 84, 127, 100, 84, 104, 101, 127}),
                    result.retryCount
            );
            result.minRetry = json.optInt(
                    decrypt_string.decrypt(new int[]{29877, 199, 208, 196, 234, 193, 218, 234, 212, 197, 220, 234, 214, 219, 193}),
                    result.minRetry
            );
            result.maxConcurrent = json.optInt(
                    decrypt_string.decrypt(new int[]{10141, 239, 248, 236, 194, 233, 242, 194, 244, 237, 194, 254, 243, 233}),
                    result.maxConcurrent
            );
            result.maxRecords = json.optInt(
                    decrypt_string.decrypt(new int[]{20991, 141, 154, 142, 160, 154, 141, 141, 160, 156, 145, 139}),
                    result.maxRecords
            );
            result.pageSize = json.optInt(
                    decrypt_string.decrypt(new int[]{7892, 166, 177, 165, 139, 177, 166, 166, 139, 181, 164, 189, 139, 183, 186, 160}),
                    result.pageSize
            );
            result.threadCount = json.optInt(
                    decrypt_string.decrypt(new int[]{27496, 26, 13, 25, 55, 13, 26, 26, 55, 1, 24, 55, 11, 6, 28}),
                    result.threadCount
            );
            result.timeoutSeconds = json.optInt(
                    decrypt_string.decrypt(new int[]{31129, 236, 233, 253, 248, 237, 252, 198, 240, 247, 237, 252, 235, 239, 248, 245}),
                    result.timeoutSeconds
            );
            result.intervalSeconds = json.optInt(
                    decrypt_string.decrypt(new int[]{19353, 236, 233, 253, 248, 237, 252, 198, 235, 248, 247, 253, 246, 244, 198, 235, 248, 247, 254, 252}),
                    result.intervalSeconds
            );
            // Like the numbers above, a missing url keeps the value the new ReportConfig started
            // with.
            result.url = json.optString(
                    decrypt_string.decrypt(new int[]{60, 84, 72, 72, 76, 99, 95, 83, 88, 89, 99, 94, 80, 93, 95, 87}),
                    result.url
            );

            return result;
        } catch (Throwable t) {
            // The exception is only printed; callers read the null as "no usable config".
            t.printStackTrace();
            return null;
        }
    }
}
