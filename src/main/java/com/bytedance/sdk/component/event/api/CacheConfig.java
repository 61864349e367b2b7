package com.bytedance.sdk.component.event.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The event log's database and the tables of its stores (a null name turns that store off).
 */
public interface CacheConfig {
    SQLiteDatabase getDatabase(Context context);

    String getSecondaryTableName();

    String getStoreTableName();

    String getRecordTableName();

    String getExtraTableName();

    String getSelectTableName();

    String getFallbackTableName();
}
