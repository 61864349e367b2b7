/*
 * Supplies the cache component with its table names and one shared writable SQLite database.
 * AdSdkBootstrap hands it to ComponentRegistry both as the database provider and as the logger's
 * callback.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.component.cache.database.SqliteHelper;
import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class CacheDatabaseProvider implements CacheConfig {

    /**
     * The single shared instance; getDatabase caches its database on it.
     */
    public static final CacheDatabaseProvider INSTANCE = new CacheDatabaseProvider();

    /**
     * Volatile, so a thread that skips the lock in getDatabase sees a fully assigned reference.
     */
    private volatile SQLiteDatabase database;

    @Override
    public String getExtraTableName() {
        // No extra table is provided. The fallback table name is also null.
        return null;
    }

    @Override
    public String getSelectTableName() {
        return decrypt_string.decrypt(new int[]{39674, 150, 149, 157, 146, 147, 157, 146, 138, 136, 147, 149, 136, 147, 142, 131});
    }

    @Override
    public String getFallbackTableName() {
        return null;
    }

    @Override
    public String getRecordTableName() {
        return decrypt_string.decrypt(new int[]{31602, 30, 29, 21, 1, 6, 19, 6, 1});
    }

    @Override
    public String getSecondaryTableName() {
        return decrypt_string.decrypt(new int[]{10230, 154, 153, 145, 133, 130, 151, 130, 133, 148, 151, 130, 149, 158});
    }

    @Override
    public String getStoreTableName() {
        return decrypt_string.decrypt(new int[]{54581, 84, 81, 80, 67, 80, 91, 65});
    }


    @Override
    public SQLiteDatabase getDatabase(Context context) {
        // Double-checked locking on the class: the first caller opens the database, and later
        // callers return the cached one without taking the lock.
        if (database == null) {
            synchronized (CacheDatabaseProvider.class) {
                if (database == null) {
                    // The helper creates this provider's tables when it first opens the database.
                    SqliteHelper build = new SqliteHelper(AppContext.getContext(), this);
                    database = build.getWritableDatabase();
                }
            }
        }
        return database;
    }


}
