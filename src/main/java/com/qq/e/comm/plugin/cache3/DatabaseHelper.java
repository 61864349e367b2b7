/*
 * Keeps one process-wide SQLite helper that owns two cache tables and rebuilds their schema
 * whenever the database is created or its version changes. The constructor registers each table
 * under a name, together with a row factory that turns a stored id and row string into a record.
 * getPageTable and getResourceTable later look the tables up by those same names. createTables and
 * dropTables run the schema statements for every registered table inside a single transaction, and
 * updateAllTables hands this helper to each table's init.
 */
package com.qq.e.comm.plugin.cache3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.database.CustomDatabaseContext;

import java.util.HashMap;
import java.util.Map;

class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Declared volatile so the double-checked lock in getInstance gives other threads a fully
     * built helper.
     */
    private static volatile DatabaseHelper instance;
    private Map<String, CacheTable> tables = new HashMap<>(5);

    /**
     * The first caller's Context is the one used; later calls ignore their argument and return the
     * same instance.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (DatabaseHelper.class) {
                if (null == instance) {
                    instance = new DatabaseHelper(context);
                }
            }
        }

        return instance;
    }

    private DatabaseHelper(Context context) {
        // The database is opened through CustomDatabaseContext rather than the given Context, at
        // schema version 2. Raising that number triggers onUpgrade on the next open, and lowering
        // it triggers onDowngrade.
        super(new CustomDatabaseContext(context), decrypt_string.decrypt(new int[]{60835, 196, 199, 215, 252, 208, 215, 194, 215, 141, 199, 193}), null, 2);

        // Each factory only forwards to a static builder, so a table can rebuild typed records
        // from raw rows without knowing the record class.
        CacheTable.RowFactory<PageRecord> pageRecords = new CacheTable.RowFactory<PageRecord>() {
            @Override
            public PageRecord createItem(int id, String row) {
                return ItemBatcher.createItem(id, row);
            }
        };
        String pageTableName = decrypt_string.decrypt(new int[]{52412, 217, 202, 217, 210, 200});
        // getPageTable reads this entry back by name, so if the two names do not match that getter
        // returns null.
        tables.put(pageTableName, new CacheTable<>(pageTableName, pageRecords));

        CacheTable.RowFactory<ReportItem> reportItems = new CacheTable.RowFactory<ReportItem>() {
            @Override
            public ReportItem createItem(int id, String row) {
                return PayloadBatcher.createPayload(id, row);
            }
        };
        String resourceTableName = decrypt_string.decrypt(new int[]{2385, 33, 52, 35, 55, 62, 35, 60, 48, 63, 50, 52});
        tables.put(resourceTableName, new CacheTable<>(resourceTableName, reportItems));
    }

    /**
     * A null database is only logged and skipped. endTransaction in finally commits only if
     * setTransactionSuccessful was reached, so an exception from any createTable is logged and the
     * whole batch rolls back.
     */
    private void createTables(SQLiteDatabase db) {
        if (null == db) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{4192, 46, 15, 64, 19, 20, 1, 20, 64, 4, 2, 65}));
            return;
        }

        try {
            db.beginTransaction();
            for (CacheTable e : tables.values()) {
                e.createTable(db);
            }
            db.setTransactionSuccessful();
            Logger2.logArgs(decrypt_string.decrypt(new int[]{4003, 224, 209, 198, 194, 215, 198, 131, 208, 215, 194, 215, 131, 199, 193, 131, 208, 214, 192, 192, 198, 208, 208}));
        } catch (Throwable e) {
            Logger2.logException(decrypt_string.decrypt(new int[]{40732, 95, 110, 121, 125, 104, 121, 60, 111, 104, 125, 104, 60, 104, 125, 126, 112, 121, 60, 122, 125, 117, 112, 121, 120, 61}), e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Mirrors createTables: a null database is logged and skipped, and one failing dropTable rolls
     * back every drop in the batch.
     */
    private void dropTables(SQLiteDatabase db) {
        if (null == db) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{47517, 211, 242, 189, 238, 233, 252, 233, 189, 249, 255, 188}));
            return;
        }

        try {
            db.beginTransaction();
            for (CacheTable e : tables.values()) {
                e.dropTable(db);
            }
            db.setTransactionSuccessful();
            Logger2.logArgs(decrypt_string.decrypt(new int[]{16835, 135, 177, 172, 179, 227, 176, 183, 162, 183, 227, 167, 161, 227, 176, 182, 160, 160, 166, 176, 176}));
        } catch (Throwable e) {
            Logger2.logException(decrypt_string.decrypt(new int[]{10871, 51, 5, 24, 7, 87, 4, 3, 22, 3, 87, 3, 22, 21, 27, 18, 87, 17, 22, 30, 27, 18, 19, 86}), e);
        } finally {
            db.endTransaction();
        }
    }

    CacheTable getPageTable() {
        return tables.get(decrypt_string.decrypt(new int[]{36768, 197, 214, 197, 206, 212}));
    }

    CacheTable getResourceTable() {
        return tables.get(decrypt_string.decrypt(new int[]{51860, 228, 241, 230, 242, 251, 230, 249, 245, 250, 247, 241}));
    }

    /**
     * tables is a HashMap, so init is called on the tables in no fixed order.
     */
    public void updateAllTables() {
        for (CacheTable e : tables.values()) {
            e.init(DatabaseHelper.this);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        createTables(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper would throw on a version decrease; here a
        // downgrade is handled the same way as an upgrade.
        dropTables(db);
        createTables(db);
    }

}
