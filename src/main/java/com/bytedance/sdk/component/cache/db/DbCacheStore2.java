/*
 * Stores event cache items in the table named by the spec's cache config, and reads and writes
 * them through ProviderUtils. queryEntries fetches a clamped number of rows and turns each
 * decoded, parsed row into a CacheItem. It queues rows whose content is empty in staleKeys, purges
 * those keys afterwards, and for group values 1 or 2 runs touchEntries and deleteExpired through
 * trimEntries. delete and removeKeys build id-based statements with joinInChunks, which splits
 * long key lists into groups of 1000, and both finish with the inherited removeByKeys.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.log.event.config.CacheQuota;
import com.bytedance.sdk.component.network.cache.source.CacheSource;
import com.bytedance.sdk.component.database.ProviderUtils;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.report.util.CacheStats;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class DbCacheStore2 extends DbCacheStore {

    private final Context context;
    /**
     * Never null after construction, because the constructor swaps a null argument for
     * IntRange.defaultRange(). loadEntries reads its max value as the quota input.
     */
    private IntRange config;
    protected RequestContext spec;
    /**
     * Shared scratch list between queryEntries and removeKeys. It is cleared at the start of each
     * query and again after its keys are deleted, so it only holds keys from the current query.
     */
    protected List<String> staleKeys = new ArrayList();

    public DbCacheStore2(Context context, IntRange cacheConfig, RequestContext moduleSpec) {
        // The null check happens before super runs, so the parent and this class receive the same
        // default range when cacheConfig is null.
        super(context, moduleSpec, (cacheConfig == null) ? IntRange.defaultRange() : cacheConfig);
        this.context = context;
        this.config = cacheConfig;
        this.spec = moduleSpec;
        if (cacheConfig == null) {
            this.config = IntRange.defaultRange();
        }
    }

    public byte getRecordType() {
        // Written into every item built by queryEntries through setFlag.
        return 0;
    }

    @Override
    public String getTableName() {
        // The table name depends on the spec's cache config. Without one this returns null, and
        // every statement below is then built from that null name.
        CacheConfig cacheConfig = this.spec.getCacheConfig();
        if (cacheConfig != null) {
            return cacheConfig.getStoreTableName();
        }
        return null;
    }

    public byte scheduleFlush() {
        // Written into every item built by queryEntries through setType.
        return 2;
    }

    @Override
    public boolean accepts(CacheItem unit) {
        return ReportUtils.isZeroTwo(unit);
    }

    @Override
    public List<CacheItem> loadEntries(String pkg, int limit) {
        if (this.config == null) {
            return new ArrayList<>(0);
        }
        // The limit argument becomes queryEntries' groupMax, which decides whether trimming runs.
        // The config max is passed as the quota input.
        return queryEntries(this.config.getMax(), pkg, limit);
    }

    @Override
    public List<CacheItem> queryEntries(int limit, String pkg, int groupMax) {
        String nestedKey = decrypt_string.decrypt(new int[]{
                45197, 236, 233, 210, 232, 245, 249, 255, 236, 210, 233, 236,
                249, 236
        });
        // The quota comes from CacheQuota and is logged before it is clamped.
        long remaining = CacheQuota.remaining(limit, getContext(), this.spec);
        CacheLog.w(decrypt_string.decrypt(new int[]{33737}) + getTableName() + decrypt_string.decrypt(new int[]{
                12294, 38, 119, 115, 99, 116, 127, 38, 98, 100, 38, 107,
                103, 126, 38, 60
        }) + remaining + decrypt_string.decrypt(new int[]{43686, 134, 202, 207, 203, 207, 210, 156}) + limit, this.spec);
        // Clamps the row count to the range 1 to 100. For example, 0 or -3 become 1, 250 becomes
        // 100, and 40 stays 40. The result is appended to pkg to form the query argument.
        if (remaining <= 0) {
            remaining = 1;
        } else if (remaining > 100) {
            remaining = 100;
        }
        String newPkg = pkg + decrypt_string.decrypt(new int[]{
                31385, 185, 221, 220, 202, 218, 185, 245, 240, 244, 240,
                237, 185
        }) + remaining;
        List<CacheItem> result = new ArrayList<>();
        // Clearing here keeps keys from an earlier call from being deleted twice.
        this.staleKeys.clear();
        Cursor cursor = ProviderUtils.query(getContext(), getTableName(),
                new String[]{
                        decrypt_string.decrypt(new int[]{32994, 139, 134}), decrypt_string.decrypt(new int[]{
                        55497, 191, 168, 165, 188, 172
                }), decrypt_string.decrypt(new int[]{43858, 55, 60, 49, 32, 43, 34, 38}), decrypt_string.decrypt(new int[]{
                        12974, 220, 203, 218, 220, 215
                })
                }, null, null, null, null, newPkg, this.spec);
        if (cursor != null) {
            try {
                // Looked up once outside the loop and used only for rows whose encode type is 1.
                LogSettings logger = this.spec.getLogSettings();
                while (cursor.moveToNext()) {
                    try {
                        String key = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
                                32994, 139, 134
                        })));
                        String content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
                                55497, 191, 168, 165, 188, 172
                        })));
                        int encodeType = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
                                43858, 55, 60, 49, 32, 43, 34, 38
                        })));
                        int code = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
                                12974, 220, 203, 218, 220, 215
                        })));
                        // Only encode type 1 is decoded through LogSettings. Any other value
                        // leaves the stored content as read.
                        if (encodeType == 1) {
                            content = logger.decode(content);
                        }
                        // Rows whose content is empty, either stored empty or empty after
                        // decoding, are not returned. Their keys are queued for deletion after the
                        // cursor closes.
                        if (TextUtils.isEmpty(content)) {
                            CacheLog.d(decrypt_string.decrypt(new int[]{25989, 233, 234, 226, 218, 246, 237, 234, 242, 218, 244, 240, 224, 247, 252, 165, 191, 165, 243, 228, 233, 240, 224, 165, 236, 246, 165, 235, 240, 233, 233}), this.spec);
                            this.staleKeys.add(key);
                        } else if (result.size() <= 100) {
                            JSONObject snapshot = new JSONObject(content);
                            String nestedJson = snapshot.optString(nestedKey);
                            // Only when the nested value is non-empty, the code column and the
                            // current time are added to it. The nested value is then stored back
                            // as a string, not as an object.
                            if (!TextUtils.isEmpty(nestedJson)) {
                                JSONObject nestedObject = new JSONObject(nestedJson);
                                nestedObject.put(decrypt_string.decrypt(new int[]{
                                        33200, 194, 213, 196, 194, 201, 239,
                                        211, 223, 197, 222, 196
                                }), code);
                                nestedObject.put(decrypt_string.decrypt(new int[]{
                                        38559, 251, 253, 192, 237, 251
                                }), System.currentTimeMillis());
                                snapshot.put(nestedKey, nestedObject.toString());
                            }
                            com.bytedance.sdk.component.log.core.model.item.CacheItem unit = new com.bytedance.sdk.component.log.core.model.item.CacheItem(key, snapshot);
                            unit.setFlag(getRecordType());
                            unit.setType(scheduleFlush());
                            // Reports each item as it is built, using the row's code column.
                            ReportUtils.logReportEvent(snapshot, unit, this.spec, code);
                            result.add(unit);
                        } else {
                            break;
                        }
                    } catch (Throwable e) {
                        // A bad row, for example content that is not valid JSON, is logged and
                        // skipped. The loop then moves on to the next row.
                        CacheLog.e(e.getMessage(), this.spec);
                    }
                }
                // The cursor is closed before deletes run. Any failure in this cleanup is
                // swallowed so the collected result is still returned.
                try {
                    cursor.close();
                    if (!this.staleKeys.isEmpty()) {
                        removeKeys(this.staleKeys);
                        this.staleKeys.clear();
                    }
                    if (groupMax == 2 || groupMax == 1) {
                        // The 604800000 ms window is 7 × 24 × 3600 × 1000, which is seven days. It
                        // runs only for group values 1 and 2.
                        trimEntries(result, 5, 604800000L);
                    }
                } catch (Exception e) {
                }
            } catch (Throwable failure) {
                // The same cleanup as the normal path runs when the loop itself throws. The
                // original failure is then rethrown, so the caller still sees it.
                if (cursor != null) {
                    try {
                        cursor.close();
                        if (!this.staleKeys.isEmpty()) {
                            removeKeys(this.staleKeys);
                            this.staleKeys.clear();
                        }
                        if (groupMax == 2 || groupMax == 1) {
                            trimEntries(result, 5, 604800000L);
                        }
                    } catch (Exception e) {
                    }
                }
                throw failure;
            }
        }
        CacheLog.w(decrypt_string.decrypt(new int[]{
                33737
        }) + getTableName() + decrypt_string.decrypt(new int[]{
                16061, 157, 204, 200, 216, 207, 196, 157, 217, 223, 157,
                220, 222, 201, 200, 220, 209, 209, 196, 157, 206, 212, 199,
                216, 157, 135
        }) + result.size(), this.spec);
        return result;
    }

    /**
     * Deletes rows whose ids are in keys and records the count in CacheStats. It then calls the
     * inherited removeByKeys and returns the string produced by ProviderUtils.deleteByUri.
     */
    protected String removeKeys(List<String> keys) {
        CacheLog.d(decrypt_string.decrypt(new int[]{
                6060, 252, 237, 232, 224, 248
        }), getTableName() + decrypt_string.decrypt(new int[]{
                46353, 49, 112, 117, 116, 103, 116, 127, 101, 49, 99,
                116, 97, 126, 49, 117, 116, 125, 116, 101, 116, 43, 49
        }) + keys.size(), this.spec);
        // The statement is built from decoded fragments plus the table name and a chunked id list.
        // With 2500 keys, joinInChunks yields three conditions of 1000, 1000 and 500 ids.
        String ids = ProviderUtils.deleteByUri(
                getContext(),
                decrypt_string.decrypt(new int[]{
                        62082, 198, 199, 206, 199, 214, 199, 162, 196, 208, 205,
                        207, 162
                }) + getTableName() + decrypt_string.decrypt(new int[]{
                        55108, 100, 19, 12, 1, 22, 1, 100
                }) + joinInChunks(decrypt_string.decrypt(new int[]{
                        21883, 18, 31
                }), keys, 1000, true),
                this.spec
        );
        CacheStats.record(CacheSource.StatType.current(), keys.size(), this.spec);
        removeByKeys(keys);
        return ids;
    }

    @Override
    public String delete(List<CacheItem> keys) {
        // A null or empty list returns a fixed decoded message without touching the store.
        if (keys == null || keys.size() == 0) {
            return decrypt_string.decrypt(new int[]{
                    8972, 96, 101, 127, 120, 44, 101, 127, 44, 105, 97, 124,
                    120, 117
            });
        }
        List<String> keyList = new LinkedList<>();
        for (CacheItem unit : keys) {
            keyList.add(unit.getId());
            // Each item is reported before its deletion is issued.
            ReportUtils.reportEventDetail(unit, this.spec);
        }
        CacheLog.d(decrypt_string.decrypt(new int[]{
                7731, 99, 114, 119, 127, 103
        }), getTableName() + decrypt_string.decrypt(new int[]{
                36241, 177, 240, 245, 244, 231, 244, 255, 229, 177, 227,
                244, 225, 254, 177, 245, 244, 253, 244, 229, 244, 171, 177
        }) + keyList.size(), this.spec);
        // Unlike removeKeys, this path does not record a CacheStats entry.
        String ids = ProviderUtils.deleteByUri(
                getContext(),
                decrypt_string.decrypt(new int[]{
                        48312, 252, 253, 244, 253, 236, 253, 152, 254, 234, 247,
                        245, 152
                }) + getTableName() + decrypt_string.decrypt(new int[]{
                        28132, 196, 179, 172, 161, 182, 161, 196
                }) + joinInChunks(decrypt_string.decrypt(new int[]{
                        15123, 122, 119
                }), keyList, 1000, true),
                this.spec
        );
        removeByKeys(keyList);
        return ids;
    }

    private void deleteExpired(int limit, long timeout) {
        // For example, with the seven-day timeout the cutoff is the current time minus 604800000
        // ms. The cutoff and limit are then passed as string arguments to the delete's condition.
        long expireTime = System.currentTimeMillis() - timeout;
        ProviderUtils.delete(
                getContext(),
                getTableName(),
                decrypt_string.decrypt(new int[]{
                        54613, 50, 48, 59, 10, 33, 60, 56, 48, 117, 105, 106,
                        117, 26, 7, 117, 39, 48, 33, 39, 44, 117, 107, 106
                }),
                new String[]{
                        expireTime + decrypt_string.decrypt(new int[]{
                                46135
                        }),
                        limit + decrypt_string.decrypt(new int[]{
                                46135
                        })
                },
                this.spec
        );
    }

    public void trimEntries(List<CacheItem> list, int limit, long timeout) {
        // A null or empty list does nothing. Any exception from touchEntries or deleteExpired is
        // swallowed, so a failed trim never reaches queryEntries.
        if (list != null) {
            try {
                if (list.size() != 0) {
                    // touchEntries runs first, and deleteExpired runs only if it did not throw.
                    touchEntries(list);
                    deleteExpired(limit, timeout);
                }
            } catch (Exception e) {
            }
        }
    }

    private void touchEntries(List<CacheItem> list) {
        // Uses only the ids of the given items. All ids go into one chunked condition.
        List<String> keys = new LinkedList<>();
        for (CacheItem unit : list) {
            keys.add(unit.getId());
        }
        String prefix = decrypt_string.decrypt(new int[]{
                61475, 118, 115, 103, 98, 119, 102, 3
        });
        String tableName = getTableName();
        String separator = decrypt_string.decrypt(new int[]{
                35467, 171, 216, 206, 223, 171
        });
        String column = decrypt_string.decrypt(new int[]{
                31708, 174, 185, 168, 174, 165
        });
        // The statement puts the column fragment in twice, once on each side of a short fragment,
        // ahead of the chunked id condition.
        ProviderUtils.deleteByUri(
                getContext(),
                prefix + tableName + separator + column + decrypt_string.decrypt(new int[]{
                        34033, 209, 204, 209
                }) + column + decrypt_string.decrypt(new int[]{
                        51902, 149, 143
                }) + decrypt_string.decrypt(new int[]{
                        35646, 30, 105, 118, 123, 108, 123, 30
                }) + joinInChunks(decrypt_string.decrypt(new int[]{
                        52031, 86, 91
                }), keys, 1000, true),
                this.spec
        );
    }

    public static String composeMain(String name) {
        // Concatenates decoded fragments with name placed after the first one. The order of the
        // pieces is fixed.
        return decrypt_string.decrypt(new int[]{48850, 145, 128, 151, 147, 134, 151, 242, 134, 147, 144, 158, 151, 242,
                155, 148, 242, 156, 157, 134, 242, 151, 138, 155, 129, 134, 129, 242}) + name
                + decrypt_string.decrypt(new int[]{47437, 109, 101, 18, 36, 41, 109, 4, 3, 25, 8, 10, 8, 31, 109, 29,
                31, 4, 0, 12, 31, 20, 109, 6, 8, 20, 109, 12, 24, 25, 2, 4, 3, 14, 31, 8, 0, 8, 3, 25, 97})
                + decrypt_string.decrypt(new int[]{1051, 114, 127}) + decrypt_string.decrypt(new int[]{37567, 159, 235,
                250, 231, 235, 159, 234, 241, 246, 238, 234, 250, 147})
                + decrypt_string.decrypt(new int[]{37368, 142, 153, 148, 141, 157})
                + decrypt_string.decrypt(new int[]{36369, 49, 69, 84, 73, 69, 49, 61})
                + decrypt_string.decrypt(new int[]{35662, 41, 43, 32, 17, 58, 39, 35, 43})
                + decrypt_string.decrypt(new int[]{65468, 156, 232, 249, 228, 232, 156, 144, 156})
                + decrypt_string.decrypt(new int[]{59729, 35, 52, 37, 35, 40}) + decrypt_string.decrypt(new int[]{46968,
                88, 49, 54, 44, 61, 63, 61, 42, 88, 28, 29, 30, 25, 13, 20, 12, 88, 72, 88, 84, 88})
                + decrypt_string.decrypt(new int[]{64310, 83, 88, 85, 68, 79, 70, 66})
                + decrypt_string.decrypt(new int[]{50228, 20, 125, 122, 96, 113, 115, 113, 102, 20, 80, 81, 82, 85, 65,
                88, 64, 20, 4}) + decrypt_string.decrypt(new int[]{34932, 93});
    }

    public static String composeExtra(String name) {
        // Same pattern as composeMain but shorter: one leading fragment, then name, then three
        // fragments.
        return decrypt_string.decrypt(new int[]{45104, 113, 124, 100, 117, 98, 16, 100, 113, 114, 124, 117, 16}) + name
                + decrypt_string.decrypt(new int[]{63461, 197, 164, 161, 161, 197, 166, 170, 169, 176, 168, 171, 197})
                + decrypt_string.decrypt(new int[]{40831, 26, 17, 28, 13, 6, 15, 11})
                + decrypt_string.decrypt(new int[]{33725, 157, 244, 243, 233, 248, 250, 248, 239, 157, 217, 216, 219,
                220, 200, 209, 201, 157, 141});
    }

    // Splits the values into groups of at most 1000 and joins one condition per group.
    private static String joinInChunks(String field, List<?> list, int chunkSize, boolean primary) {
        String infix;
        String separator;
        // The primary flag picks one pair of infix and separator fragments, and false picks the
        // other. Both callers here pass true.
        if (primary) {
            infix = decrypt_string.decrypt(new int[]{56718, 174, 199, 192, 174});
        } else {
            infix = decrypt_string.decrypt(new int[]{10734, 206, 160, 161, 186, 206, 167, 160, 206});
        }
        if (primary) {
            separator = decrypt_string.decrypt(new int[]{13281, 193, 174, 179, 193});
        } else {
            separator = decrypt_string.decrypt(new int[]{21746, 210, 179, 188, 182, 210});
        }
        // Caps the group size at 1000 whatever chunkSize is passed.
        int min = Math.min(chunkSize, 1000);
        int size = list.size();
        // This is a ceiling division. For example, 2500 items in groups of 1000 give 2 remainder
        // 500, so 3 groups.
        int chunkCount = size % min == 0 ? size / min : (size / min) + 1;
        StringBuilder builder = new StringBuilder();
        for (int chunk = 0; chunk < chunkCount; chunk++) {
            // Group bounds: group 2 of 2500 items covers indexes 2000 to 2499. The end index is
            // capped at size.
            int start = chunk * min;
            String join = TextUtils.join(decrypt_string.decrypt(new int[]{
                            39723, 12, 7, 12
                    }),
                    list.subList(start, Math.min(start + min, size)));
            if (TextUtils.isEmpty(join)) {
                join = decrypt_string.decrypt(new int[]{10719});
            }
            // The separator goes only between groups, never before the first one.
            if (chunk != 0) {
                builder.append(separator);
            }
            builder.append(field).append(infix).append(decrypt_string.decrypt(new int[]{
                            987, 243, 252
                    })).append(join)
                    .append(decrypt_string.decrypt(new int[]{10661, 130, 140}));
        }
        String result = builder.toString();
        // An empty list gives zero groups and an empty builder. In that case the result falls back
        // to field, infix and a fixed decoded fragment.
        if (TextUtils.isEmpty(result)) {
            result = field + infix + decrypt_string.decrypt(new int[]{30813, 117, 122, 122, 116});
        }
        return result;
    }
}
