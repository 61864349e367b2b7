package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.component.network.api.DatabaseProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DatabaseHelper;
import com.bytedance.sdk.openadsdk.core.DatabaseManager;
import com.common.decrypt_string;

/**
 * Supplies table names and one shared SQLite database to the network cache component.
 */
public class CacheDatabaseProvider implements DatabaseProvider {

    public static final CacheDatabaseProvider INSTANCE = new CacheDatabaseProvider();

    private volatile SQLiteDatabase database;

    @Override
    public String getRealtimeTableName() {
        // No realtime table is provided. The high-priority table name is also null.
        return null;
    }

    @Override
    public String getEventTableName() {
        return decrypt_string.decrypt(new int[]{39674, 150, 149, 157, 146, 147, 157, 146, 138, 136, 147, 149, 136, 147, 142, 131});
    }

    @Override
    public String getHighPriorityTableName() {
        return null;
    }

    @Override
    public String getStatsTableName() {
        return decrypt_string.decrypt(new int[]{31602, 30, 29, 21, 1, 6, 19, 6, 1});
    }

    @Override
    public String getMonitorTableName() {
        return decrypt_string.decrypt(new int[]{10230, 154, 153, 145, 133, 130, 151, 130, 133, 148, 151, 130, 149, 158});
    }

    @Override
    public String getAdEventTableName() {
        return decrypt_string.decrypt(new int[]{54581, 84, 81, 80, 67, 80, 91, 65});
    }


    @Override
    public SQLiteDatabase getDatabase(Context context) {
        // Double-checked locking. The volatile field makes the initialized reference visible to
        // other threads. The context argument is ignored, and the one from AppContext is used.
        if (database == null) {
            synchronized (CacheDatabaseProvider.class) {
                if (database == null) {
                    DatabaseHelper.DbHolder build = DatabaseManager.get(AppContext.getContext()).getDbHolder();
                    // init must run before the database is read from the holder.
                    build.init();
                    database = build.getDatabase();
                }
            }
        }
        return database;
    }


}
