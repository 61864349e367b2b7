/*
 * Stores template records in a database table reached through AdExpressManager and keeps a
 * count-bounded LRU memory copy of them, keyed by each record's type (tmpId) value. The read
 * methods return memory hits when they have them and put each row they build from a cursor into
 * the cache and into keys. saveTemplate inserts or updates a row and then refreshes the cache, and
 * deleteTemplates clears memory, table rows and meta entries for each id. metaMap holds key, type
 * and md5 entries that are pushed to or removed from the AdExpressManager meta store. Every method
 * that queries the database returns early when the database is null.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.model.KeyValueEntry;
import com.bytedance.sdk.component.adexpress.model.KeyValueItem;
import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

// 辅助内存缓存处理类
public class TemplateCache2 {
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand another thread a
     * partly constructed object.
     */
    private static volatile TemplateCache2 instance = null;
    /**
     * Every get, put and remove on memoryCache in this class is done while holding this monitor.
     */
    private final Object lock = new Object();

    /**
     * Created lazily by getAllTemplates or saveTemplate, and only when a meta store exists, so it
     * may still be null. removeMeta checks for that. Entries are keyed by the type (tmpId) string.
     */
    private volatile ConcurrentHashMap<String, KeyValueEntry> metaMap;

    /**
     * getAllTemplates reads the old value before setting it to true. Only a call that finds it
     * false fills metaMap from the table rows.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);


    /**
     * Entries are keyed by the type string from a row, or by the tmpId of a saved template.
     */
    private LruCache<String, KeyValueItem> memoryCache;

    /**
     * Read only when the singleton is constructed, so changing it after the first getInstance call
     * does not resize the existing cache.
     */
    public static int maxSize = 2000;
    /**
     * Records every type string that has been put into memoryCache. It is wrapped as a
     * synchronized set because several methods add to it outside the lock.
     */
    private Set<String> keys;

    private TemplateCache2() {
        memoryCache = new LruCache<String, KeyValueItem>(maxSize) {
            @Override
            protected int sizeOf(String key, KeyValueItem value) {
                // Each entry counts as 1, so maxSize is an entry count. With 2000, the 2001st
                // distinct put evicts the least recently used entry.
                return 1;
            }
        };

        keys = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * Lazily creates the single shared instance. The second null check inside the class lock stops
     * two racing threads from each building one.
     */
    public static TemplateCache2 getInstance() {
        if (instance == null) {
            synchronized (TemplateCache2.class) {
                if (instance == null) {
                    instance = new TemplateCache2();
                }
            }
        }
        return instance;
    }

    // 获取模板
    KeyValueItem getTemplate(String key) {
        // An empty or null key returns null, as does a missing database.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (AdExpressManager.getInstance().getDatabase() == null) {
            return null;
        }
        KeyValueItem keyValueItem = null;
        synchronized (lock) {
            // A memory hit is returned at once, without any database query.
            keyValueItem = memoryCache.get(String.valueOf(key));
        }
        if (keyValueItem != null) {
            return keyValueItem;
        }
        // The table name and the selection come from decrypt_string.decrypt. The selection's
        // single placeholder is bound to key.
        Cursor cursor = AdExpressManager.getInstance().getDatabase().query(decrypt_string.decrypt(new int[]{59766, 2, 19, 27, 6, 26, 23, 2, 19, 41, 18, 31, 16, 16, 41, 24, 19, 1}), null, decrypt_string.decrypt(new int[]{34354, 91, 86, 15, 13}), new String[]{key}, null, null, null);
        if (cursor == null) {
            return null;
    }
        try {
            // Walks every matching row and caches each one under its type, but only the last row's
            // item is returned. For example, rows with types A and B both end up cached, and the
            // item for B is returned.
            if (cursor.moveToFirst()) {
                do {
                    String templateId = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{25180, 46, 53, 40})));
                    String type = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{31738, 147, 158})));
                    String md5 = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{54034, 127, 118, 39})));
                    String content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{27118, 155, 156, 130})));
                    String res = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{11263, 155, 158, 139, 158})));
                    String renderBundle = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{17829, 211, 192, 215, 214, 204, 202, 203})));
                    Long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{10926, 219, 222, 202, 207, 218, 203, 241, 218, 199, 195, 203})));
                    // Maps the row onto the item: templateId goes into key, type into tmpId,
                    // content into url, res into packKey and renderBundle into version.
                    keyValueItem = new KeyValueItem().setKey(templateId).setTmpId(type).setMd5(md5).setUrl(content).setPackKey(res).setVersion(renderBundle).setTimestamp(timestamp);
                    synchronized (lock) {
                        memoryCache.put(type, keyValueItem);
                    }
                    keys.add(type);
                } while (cursor.moveToNext());
                return keyValueItem;
            }
        } catch (Throwable e) {
            // On any error the failure is logged, the finally block closes the cursor and the
            // method falls through to return null.
            LogUtils.e(decrypt_string.decrypt(new int[]{24392, 28, 37, 56, 36, 12, 42, 0, 45, 36, 56, 45, 58}), decrypt_string.decrypt(new int[]{32915, 244, 246, 231, 199, 246, 254, 227, 255, 242, 231, 246, 179, 246, 225, 225, 252, 225}), e);
        } finally {
            cursor.close();
        }
        // Reached when the query matched no rows or when an error occurred.
        return null;
    }

    // 根据templateId查询所有记录内存优先
    Set<KeyValueItem> queryTemplatesByKey(String templateId) {
        // An empty id or a missing database gives null, while a null cursor gives an empty set, so
        // callers must handle both.
        if (TextUtils.isEmpty(templateId)) return null;
        if (AdExpressManager.getInstance().getDatabase() == null) return null;
        Set<KeyValueItem> resultSet = new HashSet<>();
        Cursor cursor = AdExpressManager.getInstance().getDatabase().query(decrypt_string.decrypt(new int[]{45370, 78, 95, 87, 74, 86, 91, 78, 95, 101, 94, 83, 92, 92, 101, 84, 95, 77}), null, decrypt_string.decrypt(new int[]{26646, 100, 127, 98, 43, 41}), new String[]{templateId}, null, null, null);
        if (cursor == null) return resultSet;
        try {
            if (cursor.moveToFirst()) {
                do {
                    String type = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{9047, 62, 51})));
                    // Rows whose type is empty are skipped entirely and are not cached.
                    if (!TextUtils.isEmpty(type)) {
                        KeyValueItem memoryHit = null;
                        synchronized (lock) {
                            memoryHit = memoryCache.get(type);
                        }
                        // A cached item for this type takes priority over the row's values. In a
                        // do-while, continue still runs the moveToNext condition, so the loop
                        // moves on to the next row.
                        if (memoryHit != null) {
                            resultSet.add(memoryHit);
                            continue;
                        }
                        String md5 = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{29367, 218, 211, 130})));
                        String content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{2624, 53, 50, 44})));
                        String scriptId = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{29257, 45, 40, 61, 40})));
                        String renderBundle = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46065, 135, 148, 131, 130, 152, 158, 159})));
                        Long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{17451, 94, 91, 79, 74, 95, 78, 116, 95, 66, 70, 78})));
                        // Unlike getTemplate, the key comes from the templateId argument rather
                        // than from a column of the row.
                        KeyValueItem keyValueItem = new KeyValueItem().setKey(templateId).setTmpId(type).setMd5(md5).setUrl(content).setPackKey(scriptId).setVersion(renderBundle).setTimestamp(timestamp);
                        resultSet.add(keyValueItem);
                        synchronized (lock) {
                            memoryCache.put(type, keyValueItem);
                        }
                        keys.add(type);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        // If an exception stops the loop, it is swallowed and the set holds whatever rows were
        // added before the failure.
        return resultSet;
    }

    // 获取所有模板
    List<KeyValueItem> getAllTemplates() {
        if (AdExpressManager.getInstance().getDatabase() == null) {
            return null;
        }
        // Captures the flag before setting it, so only a call that finds it false fills metaMap.
        // Calls that follow only refresh the memory cache.
        boolean wasLoading = loading.get();
        loading.set(true);
        List<KeyValueItem> allTemplates = new ArrayList<>();

        // No selection is given, so every row of the table is read.
        Cursor cursor = AdExpressManager.getInstance().getDatabase().query(decrypt_string.decrypt(new int[]{5822, 202, 219, 211, 206, 210, 223, 202, 219, 225, 218, 215, 216, 216, 225, 208, 219, 201}), null, null, null, null, null, null);
        if (cursor == null) {
            // The loading flag has already been set to true at this point, so the metaMap fill is
            // skipped by later calls even though nothing was read here.
            return allTemplates;
    }
        try {
            // A fresh cursor sits before the first row, so moveToNext visits each row, starting
            // with the first.
            while (cursor.moveToNext()) {
                String templateId = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{56579, 113, 106, 119})));
                String type = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{56695, 30, 19})));
                String md5 = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{63772, 113, 120, 41})));
                String content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{39118, 187, 188, 162})));
                String res = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{39971, 71, 66, 87, 66})));
                String renderBundle = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{2787, 149, 134, 145, 144, 138, 140, 141})));
                Long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{18655, 170, 175, 187, 190, 171, 186, 128, 171, 182, 178, 186})));
                allTemplates.add(new KeyValueItem().setKey(templateId).setTmpId(type).setMd5(md5).setUrl(content).setPackKey(res).setVersion(renderBundle).setTimestamp(timestamp));
                synchronized (lock) {
                    // Caches the item that was just appended, under its type.
                    memoryCache.put(type, allTemplates.get(allTemplates.size() - 1));
                }
                keys.add(type);

                // containsKey keeps the first entry seen for each type, so a later row with the
                // same type does not replace it. Rows with a null type are cached but never added
                // to metaMap.
                if (!wasLoading && AdExpressManager.getInstance().getMetaStore() != null) {
                    if (metaMap == null) {
                        metaMap = new ConcurrentHashMap<>();
                    }
                    if (type != null) {
                        if (!metaMap.containsKey(type)) {
                            KeyValueEntry entity = new KeyValueEntry(templateId, type, md5);
                            metaMap.put(type, entity);
                        }
                    }
                }

            }
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{15813, 145, 168, 181, 169, 129, 167, 141, 160, 169, 181, 160, 183}), decrypt_string.decrypt(new int[]{5617, 150, 148, 133, 165, 148, 156, 129, 157, 144, 133, 148, 209, 148, 131, 131, 158, 131}), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // After an error, the rows read before the failure are still returned.
        return allTemplates;
    }

    // 保存模板方法
    void saveTemplate(KeyValueItem template, boolean fromServer) {
        if (template == null || AdExpressManager.getInstance().getDatabase() == null) {
            return;
        }
        boolean exists = false;
        // tmpId is the lookup value for the row, so a template without one is neither stored nor
        // cached.
        if (TextUtils.isEmpty(template.getTmpId())) return;
        Cursor cursor = AdExpressManager.getInstance().getDatabase().query(decrypt_string.decrypt(new int[]{21060, 48, 33, 41, 52, 40, 37, 48, 33, 27, 32, 45, 34, 34, 27, 42, 33, 51}), null, decrypt_string.decrypt(new int[]{546, 75, 70, 31, 29}), new String[]{template.getTmpId()}, null, null, null);
        // The count of rows matching tmpId decides between update and insert below.
        exists = cursor != null && cursor.getCount() > 0;
        String dbTemplateId = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Holds this column's value from the stored row before it is overwritten. It
                    // is used later to remove the old meta-store entry.
                    dbTemplateId = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{4600, 138, 145, 140})));
                }
                cursor.close();
            } catch (Throwable e) {
            }
        }
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{20487, 117, 110, 115}), template.getKey());
        values.put(decrypt_string.decrypt(new int[]{34549, 156, 145}), template.getTmpId());
        values.put(decrypt_string.decrypt(new int[]{30822, 11, 2, 83}), template.getMd5());
        values.put(decrypt_string.decrypt(new int[]{36517, 208, 215, 201}), template.getUrl());
        values.put(decrypt_string.decrypt(new int[]{13939, 23, 18, 7, 18}), template.getPackKey());
        values.put(decrypt_string.decrypt(new int[]{41760, 86, 69, 82, 83, 73, 79, 78}), template.getVersion());
        values.put(decrypt_string.decrypt(new int[]{11926, 227, 230, 242, 247, 226, 243, 201, 226, 255, 251, 243}), template.getTimestamp());
        // Updates the rows whose tmpId matches, otherwise inserts a new row with the same values.
        if (exists) {
            AdExpressManager.getInstance().getDatabase().update(decrypt_string.decrypt(new int[]{28989, 73, 88, 80, 77, 81, 92, 73, 88, 98, 89, 84, 91, 91, 98, 83, 88, 74}), values, decrypt_string.decrypt(new int[]{11988, 189, 176, 233, 235}), new String[]{template.getTmpId()});
        } else {
            AdExpressManager.getInstance().getDatabase().insert(decrypt_string.decrypt(new int[]{27616, 148, 133, 141, 144, 140, 129, 148, 133, 191, 132, 137, 134, 134, 191, 142, 133, 151}), values);
        }
        synchronized (lock) {
            // The passed object is cached after the database write, whether that write was an
            // update or an insert.
            memoryCache.put(template.getTmpId(), template);
        }
        keys.add(template.getTmpId());

        try {
            // Saves with fromServer true update the table and memory only. Only other saves touch
            // metaMap and the meta store.
            if (!fromServer) {


                if (AdExpressManager.getInstance().getMetaStore() != null) {
                    if (this.metaMap == null) {
                        metaMap = new ConcurrentHashMap<>();
                    }


                    KeyValueEntry keyValueEntity = new KeyValueEntry(template.getKey(), template.getTmpId(), template.getMd5());
                    metaMap.put(template.getTmpId(), keyValueEntity);

                    // The entry stored under the previous templateId for this type is deleted
                    // before the new entry is written under template.getKey(). This stops both ids
                    // holding an entry for the same type.
                    if (dbTemplateId != null) {

                        AdExpressManager.getInstance().getMetaStore().delete(dbTemplateId, keyValueEntity.getType());
                    }
                    AdExpressManager.getInstance().getMetaStore().update(template.getKey(), keyValueEntity);
                }
            }
        } catch (Throwable e) {


        }
    }

    // 删除模板方法
    void deleteTemplates(Set<String> tBeDeletedIds) {
        // A null or empty set, or a missing database, leaves everything unchanged.
        if (tBeDeletedIds == null || tBeDeletedIds.isEmpty()) {
            return;
        }
        if (AdExpressManager.getInstance().getDatabase() == null) {
            return;
        }

        String[] tBeDeletedIdsTemp = tBeDeletedIds.toArray(new String[tBeDeletedIds.size()]);  // 先转成数组
        if (tBeDeletedIdsTemp.length > 0) {
            for (int index = 0; index < tBeDeletedIdsTemp.length; index++) {
                // For each id, the cached item goes first, then the table rows whose tmpId
                // matches, then the meta entry. All three steps use the id as a type value.
                removeFromMemory(tBeDeletedIdsTemp[index]);
                AdExpressManager.getInstance().getDatabase().delete(decrypt_string.decrypt(new int[]{44400, 4, 21, 29, 0, 28, 17, 4, 21, 47, 20, 25, 22, 22, 47, 30, 21, 7}), decrypt_string.decrypt(new int[]{14418, 59, 54, 111, 109}), new String[]{tBeDeletedIdsTemp[index]});
                removeMeta(tBeDeletedIdsTemp[index]);
            }
        }

    }

    /**
     * Finds the meta entry by type. It deletes the entry from the meta store only when its
     * templateId is non-empty and a store exists, but always drops it from metaMap once found. Any
     * error is swallowed.
     */
    void removeMeta(String key) {
        try {
            if (metaMap == null || metaMap.isEmpty()) {
                return;
            }
            KeyValueEntry tmpKeyValueEntity = metaMap.get(key);
            if (tmpKeyValueEntity == null) {
                return;
            }


            String templateId = tmpKeyValueEntity.getTemplateId();
            if (!TextUtils.isEmpty(templateId)) {
                if (AdExpressManager.getInstance().getMetaStore() != null) {

                    AdExpressManager.getInstance().getMetaStore().delete(templateId, key);
                }

            }
            metaMap.remove(key);
        } catch (Throwable e) {

        }
    }

    // 内存移除方法
    private void removeFromMemory(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Returns early when the cache holds nothing, which skips taking the lock.
        if (memoryCache == null || memoryCache.size() <= 0) {
            return;
        }

        synchronized (lock) {
            memoryCache.remove(type);
        }
    }

    /**
     * Joins the fragments returned by decrypt_string.decrypt, in the order written, into one
     * string. Several identical int arrays appear more than once, so those fragments repeat in the
     * result.
     */
    public static String createTableSql() {
        return decrypt_string.decrypt(new int[]{53891, 192, 209, 198, 194, 215, 198, 163, 215, 194, 193, 207, 198, 163, 202, 197, 163, 205, 204, 215, 163, 198, 219, 202, 208, 215, 208, 163}) + decrypt_string.decrypt(new int[]{15311, 187, 170, 162, 191, 163, 174, 187, 170, 144, 171, 166, 169, 169, 144, 161, 170, 184}) + decrypt_string.decrypt(new int[]{40997, 5, 13, 122, 76, 65, 5, 108, 107, 113, 96, 98, 96, 119, 5, 117, 119, 108, 104, 100, 119, 124, 5, 110, 96, 124, 5, 100, 112, 113, 106, 108, 107, 102, 119, 96, 104, 96, 107, 113, 9}) + decrypt_string.decrypt(new int[]{63700, 166, 189, 160}) + decrypt_string.decrypt(new int[]{10359, 87, 35, 50, 47, 35, 87, 91}) + decrypt_string.decrypt(new int[]{52090, 19, 30}) + decrypt_string.decrypt(new int[]{54734, 238, 154, 139, 150, 154, 238, 155, 128, 135, 159, 155, 139, 226}) + decrypt_string.decrypt(new int[]{1412, 233, 224, 177}) + decrypt_string.decrypt(new int[]{10359, 87, 35, 50, 47, 35, 87, 91}) + decrypt_string.decrypt(new int[]{23808, 117, 114, 108}) + decrypt_string.decrypt(new int[]{16675, 3, 119, 102, 123, 119, 3, 15, 3}) + decrypt_string.decrypt(new int[]{63929, 221, 216, 205, 216}) + decrypt_string.decrypt(new int[]{16675, 3, 119, 102, 123, 119, 3, 15, 3}) + decrypt_string.decrypt(new int[]{54306, 84, 71, 80, 81, 75, 77, 76}) + decrypt_string.decrypt(new int[]{16675, 3, 119, 102, 123, 119, 3, 15, 3}) + decrypt_string.decrypt(new int[]{12102, 51, 54, 34, 39, 50, 35, 25, 50, 47, 43, 35}) + decrypt_string.decrypt(new int[]{26840, 248, 140, 157, 128, 140}) + decrypt_string.decrypt(new int[]{50539, 66});
    }

}
