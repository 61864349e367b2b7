/*
 * Hands out one shared writable SQLite database and supplies the table names that SqliteHelper
 * reads when it creates the schema. The connection is opened lazily on the first getDatabase call
 * under double-checked locking, and the helper receives this object as its CacheConfig.
 */
package com.bytedance.sdk.component.cache.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.common.decrypt_string;

/**
 * SQLite 数据库连接管理器。
 *
 * 使用双重检查锁定模式管理数据库连接。
 */
public class DatabaseProvider implements CacheConfig {

    /**
     * Shared instance; its field holds the one connection that getDatabase hands out.
     */
    public static final DatabaseProvider INSTANCE = new DatabaseProvider();

    /**
     * volatile so that a thread which skips the lock sees the reference only after it has been
     * fully assigned.
     */
    private volatile SQLiteDatabase database;

    @Override
    public SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    // Only the first caller's Context is used; later calls get the same connection
                    // whatever Context they pass.
                    database = new SqliteHelper(context, this).getWritableDatabase();
                    Log.d(decrypt_string.decrypt(new int[]{25497,245,246,254,198,253,252,255,248,236,245,237}),
decrypt_string.decrypt(new int[]{61722,55,55,55,55,55,55,55,55,55,55,55,55,55,55,55,94,88,58,89,72,95,91,78,95,58,58,73,79,89,89,95,73,73,55,55,55,55,55,55,55,55,55,55,55,55}));
                }
            }
        }
        return database;
    }

    @Override
    public String getSecondaryTableName() {
        return decrypt_string.decrypt(new int[]{29963,103,100,108,120,127,106,127,120,105,106,127,104,99});
    }

    @Override
    public String getStoreTableName() {
        return decrypt_string.decrypt(new int[]{28976,81,84,85,70,85,94,68});
    }

    @Override
    public String getRecordTableName() {
        return decrypt_string.decrypt(new int[]{8540,48,51,59,47,40,61,40,47});
    }

    @Override
    public String getExtraTableName() {
        // Null here; createTables never asks for this name.
        return null;
    }

    @Override
    public String getSelectTableName() {
        return decrypt_string.decrypt(new int[]{17743,35,32,40,39,38,40,39,63,61,38,32,61,38,59,54});
    }

    @Override
    public String getFallbackTableName() {
        return null;
    }
}
