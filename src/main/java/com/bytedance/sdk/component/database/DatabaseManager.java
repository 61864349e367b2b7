/*
 * Provides one process-wide SQLite helper whose operator runs raw SQL, query, update, insert and
 * delete on the database that each RequestContext supplies through its cache config. Every
 * operation reopens the database through openDatabase. Failures turn into default results (empty
 * cursor, 0, -1) and are rethrown only when a transaction is open, so the caller's transaction can
 * abort. The batch insert locks on the operator and writes all encoded CacheItems in one
 * transaction.
 */
package com.bytedance.sdk.component.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

class DatabaseManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile DatabaseManager instance;
    private DbOperator operator;
    private Context context;

    /**
     * Keeps the application context. If the argument is null, the NPE is swallowed before operator
     * is assigned, so getOperator then returns null.
     */
    private DatabaseManager(Context context) {
        try {
            this.context = context.getApplicationContext();
            if (operator == null) {
                operator = new DbOperator();
            }
        } catch (Throwable e) {
            //捕获可能出现的NPE异常，避免崩溃，这里不需要记录错误
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static DatabaseManager getInstance(Context context) {
        if (null == instance) {
            synchronized (DatabaseManager.class) {
                if (null == instance) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public DbOperator getOperator() {
        return operator;
    }

    /**
     * Inner class tied to the manager. It holds no fields, so its monitor, used by the batch
     * insert, is the only thing its callers share.
     */
    public class DbOperator {

        // 打开数据库，失败时返回 null
        private SQLiteDatabase openDatabase(RequestContext wrapper) {
            SQLiteDatabase db = null;
            try {
                db = wrapper.getCacheConfig().getDatabase(wrapper.getContext());
                // A missing or closed database counts as unavailable, and every caller then skips
                // its work and returns its default.
                if (db == null || !db.isOpen()) return null;
                // Turns off SQLiteDatabase's own Java-level locking each time the database is
                // handed out.
                db.setLockingEnabled(false);
                CacheLog.d(decrypt_string.decrypt(new int[]{4756, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 247, 251, 250, 242, 253, 243, 217, 245, 250, 245, 243, 241, 230, 186, 243, 241, 224, 208, 246, 215, 245, 248, 248, 246, 245, 247, 255, 188, 189, 186, 243, 241, 224, 208, 245, 224, 245, 246, 245, 231, 241, 180, 180, 199, 193, 215, 215, 209, 199, 199, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185,}), wrapper);
                return db;
            } catch (Throwable e) {
                e.printStackTrace();
                // A failure while a transaction is open is rethrown rather than hidden; otherwise
                // null is returned.
                if (db != null && db.inTransaction()) throw e;
            }
            return null;
        }

        /**
         * db.execSQL
         *
         * @param wrapper
         * @param sql
         * @throws SQLException
         */
        public void execSql(RequestContext wrapper, String sql) throws SQLException {
            // A null database makes this a no-op, and errors outside a transaction are dropped, so
            // the caller cannot tell failure from success.
            try {
                SQLiteDatabase db = openDatabase(wrapper);
                if (db != null) {
                    db.execSQL(sql);
                }
            } catch (Throwable e) {
                //在事务中抛出异常，需要将异常发生给调用者
                if (isInTransaction(wrapper)) throw e;
            }
        }

        /**
         * db.query
         *
         * @param wrapper
         * @return
         */
        public Cursor query(RequestContext wrapper, String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy) {
            // 保证返回非空
            Cursor cursor = new EmptyCursor();
            // The result starts as an EmptyCursor, so callers always get a non-null cursor with
            // zero rows, even when the database is unavailable.
            try {
                SQLiteDatabase db = openDatabase(wrapper);
                if (db != null)
                    cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            } catch (Throwable e) {
                e.printStackTrace();
                cursor = new EmptyCursor();
                //在事务中抛出异常，需要将异常发生给调用者
                if (isInTransaction(wrapper)) throw e;
            }
            return cursor;
        }

        public int update(RequestContext wrapper, String table, ContentValues values, String whereClause, String[] whereArgs) {
            // Stays 0 when the database is unavailable or the update fails outside a transaction,
            // so 0 does not tell "no match" apart from failure.
            int count = 0;
            try {
                SQLiteDatabase db = openDatabase(wrapper);
                if (db != null) {
                    count = db.update(table, values, whereClause, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                //在事务中抛出异常，需要将异常发生给调用者
                if (isInTransaction(wrapper)) throw e;
            }
            return count;
        }

        /**
         * db.insert
         *
         * @param wrapper
         * @param values
         */
        public long insert(RequestContext wrapper, String table, String nullColumnHack, ContentValues values) {
            // -1 matches SQLiteDatabase.insert's own failure value. Callers see the same result
            // whether the database was unavailable, the insert failed, or it threw outside a
            // transaction.
            long resultId = -1;
            try {
                SQLiteDatabase db = openDatabase(wrapper);
                if (db != null)
                    resultId = db.insert(table, nullColumnHack, values);
            } catch (Exception e) {
                e.printStackTrace();
                //在事务中抛出异常，需要将异常发生给调用者
                if (isInTransaction(wrapper)) throw e;
            }
            return resultId;
        }

        /**
         * 批量执行INSERT INTO语句
         *
         * @param wrapper
         * @param cacheItems
         */
        public void insert(RequestContext wrapper, String table, String nullColumnHack, List<CacheItem> cacheItems) {
            // Serializes batch inserts on this operator, so two threads never run their batch
            // transactions through it at the same time.
            synchronized (this) {
                SQLiteDatabase db = null;
                try {
                    db = openDatabase(wrapper);
                    if (db == null) {
                        return;
                    }
                    // One transaction covers the whole list. The finally block's endTransaction
                    // commits only if setTransactionSuccessful was reached, so any exception rolls
                    // back every row of the batch.
                    db.beginTransaction();
                    for (int i = 0; i < cacheItems.size(); i++) {
                        CacheItem cacheItem = cacheItems.get(i);
                        ContentValues values = new ContentValues();//初始化
                        // Null items and items without JSON write nothing, but they still count in
                        // the size that the log reports.
                        if (cacheItem != null) {
                            JSONObject jsonObject = cacheItem.getJson();
                            if (jsonObject == null) {
                                continue;
                            }
                            // Each written row holds the item's id, the encoded JSON, the insert
                            // time in epoch milliseconds, and the fixed integers 0 and 1, under
                            // column names returned by decrypt_string.decrypt.
                            values.put(decrypt_string.decrypt(new int[]{57842, 155, 150}), cacheItem.getId());

                            // The log settings encode the JSON text. An empty result skips this
                            // row while the rest of the batch goes on.
                            String cacheTag = wrapper.getLogSettings().encode(jsonObject.toString());

                            // 为空时跳过插入
                            if (!TextUtils.isEmpty(cacheTag)) {
                                values.put(decrypt_string.decrypt(new int[]{53730, 148, 131, 142, 151, 135}), cacheTag);
                                values.put(decrypt_string.decrypt(new int[]{45527, 176, 178, 185, 136, 163, 190, 186, 178}), System.currentTimeMillis());
                                values.put(decrypt_string.decrypt(new int[]{59914, 120, 111, 126, 120, 115}), 0);
                                values.put(decrypt_string.decrypt(new int[]{54356, 49, 58, 55, 38, 45, 36, 32}), 1);
                                // The insert's return value is ignored, so a row rejected without
                                // an exception does not abort the batch.
                                db.insert(table, nullColumnHack, values);
                            }
                            values.clear();
                        }
                    }
                    // Reached only when every loop pass finished without throwing.
                    db.setTransactionSuccessful();
                    // The logged count is the list size, skipped items included, not the number of
                    // rows written.
                    CacheLog.i(decrypt_string.decrypt(new int[]{10713, 157, 155, 145, 188, 181, 169, 188, 171}), table + decrypt_string.decrypt(new int[]{15384, 56, 113, 118, 107, 125, 106, 108, 56, 116, 113, 107, 108, 56, 107, 113, 98, 125, 37}) + cacheItems.size(), wrapper);
                } catch (Exception e) {
                    // The failure is logged, then rethrown only when isInTransaction reports an
                    // open transaction; the rollback in finally happens either way.
                    CacheLog.i(decrypt_string.decrypt(new int[]{59689, 109, 107, 97, 76, 69, 89, 76, 91}), table + decrypt_string.decrypt(new int[]{45784, 248, 177, 182, 171, 189, 170, 172, 248, 180, 177, 171, 172, 248, 189, 170, 170, 183, 170, 229}) + cacheItems.size(), wrapper);
                    e.printStackTrace();
                    //在事务中抛出异常，需要将异常发生给调用者
                    if (isInTransaction(wrapper)) throw e;
                } finally {
                    // Ends the transaction on success and failure alike; without it the database
                    // would stay inside the open transaction.
                    if (db != null) {
                        db.endTransaction();
                    }
                }
            }
        }

        /**
         * db.delete
         *
         * @param wrapper
         */
        public int delete(RequestContext wrapper, String table, String whereClause, String[] whereArgs) {
            // Returns the number of rows deleted, or 0 when the database is unavailable or
            // deletion fails outside a transaction.
            int count = 0;
            try {
                SQLiteDatabase db = openDatabase(wrapper);
                if (db != null) {
                    count = db.delete(table, whereClause, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                //在事务中抛出异常，需要将异常发生给调用者
                if (isInTransaction(wrapper)) throw e;
            }
            return count;
        }

        /**
         * Reopens the database through openDatabase to ask whether a transaction is open. An
         * unavailable database counts as not in a transaction, so the callers then swallow their
         * errors.
         */
        private boolean isInTransaction(RequestContext wrapper) {
            boolean isInTransaction = false;
            SQLiteDatabase db = openDatabase(wrapper);
            if (db != null) {
                isInTransaction = db.inTransaction();
            }
            return isInTransaction;
        }
    }

    /**
     * Cursor with no rows and no columns, used by query when there is no real result.
     * AbstractCursor sees a count of 0, so moveToFirst and moveToNext return false and normal
     * iteration never reaches the getters below.
     */
    private class EmptyCursor extends AbstractCursor {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public String[] getColumnNames() {
            return new String[0];
        }

        @Override
        public String getString(int column) {
            return null;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0.0f;
        }

        @Override
        public double getDouble(int column) {
            return 0.0;
        }

        /**
         * Every column reads as null, in line with the zero defaults that the other getters
         * return.
         */
        @Override
        public boolean isNull(int column) {
            return true;
        }
    }
}
