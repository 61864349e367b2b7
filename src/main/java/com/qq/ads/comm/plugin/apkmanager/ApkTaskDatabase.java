/*
 * Stores download tasks of type ApkDownloadTask in a single SQLite table and reads them back,
 * through one shared SQLiteOpenHelper instance. Each public operation gets a database from the
 * overridden getReadableDatabase or getWritableDatabase, which count users and open the connection
 * once. Each operation then releases it in a finally block through closeResources, which closes
 * the connection when the count drops back to zero. Reads build SQL from decrypted fragments and
 * turn each cursor row into a task with readTask. Writes turn a task into ContentValues with
 * toContentValues. The row id returned by an insert is stored on the task through setStatus, and
 * saveTask and deleteTask later use it as their row key.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.database.CustomDatabaseContext;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper with a private constructor, reached only through getInstance. Table, column and SQL
 * strings are produced by decrypt_string.decrypt at each use rather than kept in constants.
 */
class ApkTaskDatabase extends SQLiteOpenHelper {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * helper.
     */
    private static volatile ApkTaskDatabase instance = null;

    /**
     * The one open connection, shared by every caller while openCount is above zero. The
     * overridden getters set it only when the count goes from zero to one.
     */
    private static SQLiteDatabase database;
    /**
     * Counts callers currently holding the database. It is incremented in the getters and
     * decremented in closeResources, so every get must be paired with exactly one closeResources
     * call.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private ApkTaskDatabase(Context context) {
        // Passes the context wrapped in CustomDatabaseContext, a decrypted database name, the
        // default cursor factory and schema version 10. onUpgrade compares against that version.
        super(new CustomDatabaseContext(context), decrypt_string.decrypt(new int[]{34184, 207, 204, 220, 219, 204, 195, 166, 236, 234}), null, 10);
    }

    /**
     * Maps a task to column values for both insert and update. includeStatus is true for inserts
     * and false for updates.
     */
    private ContentValues toContentValues(ApkDownloadTask task, boolean includeStatus) {
        ContentValues rt = new ContentValues();
        rt.put(decrypt_string.decrypt(new int[]{53514, 126, 107, 120, 109, 111, 126, 85, 99, 110}),          task.getTaskId());
        rt.put(decrypt_string.decrypt(new int[]{42000, 115, 124, 121, 115, 123, 79, 121, 116}),              task.getUrl());
        rt.put(decrypt_string.decrypt(new int[]{5398, 99, 100, 122}),         task.getCategory());
        rt.put(decrypt_string.decrypt(new int[]{7525, 11, 4, 8, 0}),         task.getSource());
        rt.put(decrypt_string.decrypt(new int[]{7067, 235, 240, 252}),        task.getReferer());
        rt.put(decrypt_string.decrypt(new int[]{24030, 183, 189, 177, 176}),   task.getDownloadUrl());
        rt.put(decrypt_string.decrypt(new int[]{58612, 151, 134, 145, 149, 128, 145, 171, 128, 157, 153, 145}),   task.getCreateTime());
        rt.put(decrypt_string.decrypt(new int[]{15365, 108, 118, 90, 119, 96, 113, 112, 119, 107, 96, 97}),         task.isChecked());
        rt.put(decrypt_string.decrypt(new int[]{62159, 187, 166, 187, 163, 170}),           task.getExtra());
        rt.put(decrypt_string.decrypt(new int[]{51896, 220, 221, 203, 219, 202, 209, 200, 204, 209, 215, 214}),         task.getExtraId());
        rt.put(decrypt_string.decrypt(new int[]{35628, 66, 73, 88, 91, 67, 94, 71}),         task.getState());
        rt.put(decrypt_string.decrypt(new int[]{58260, 231, 224, 245, 224, 225, 231}),      task.getProgress());
        // One column is filled from a named string in the task's own key/value storage rather than
        // from a dedicated getter.
        rt.put(decrypt_string.decrypt(new int[]{22046, 120, 127, 119, 114, 65, 108, 123, 127, 109, 113, 112}),     task.getString(decrypt_string.decrypt(new int[]{15483, 29, 26, 18, 23, 41, 30, 26, 8, 20, 21})));
        String apkmd5 = task.getString(decrypt_string.decrypt(new int[]{56373, 89, 84, 64, 91, 86, 93, 101, 84, 71, 84, 88}));
        // A missing value is replaced by a one-character decrypted default, so the column is never
        // written as null.
        if (apkmd5 == null) {
            apkmd5 = decrypt_string.decrypt(new int[]{64251});
        }

        rt.put(decrypt_string.decrypt(new int[]{35523, 175, 162, 182, 173, 160, 171, 156, 179, 162, 177, 162, 174}), apkmd5);
        rt.put(decrypt_string.decrypt(new int[]{54414, 239, 234, 209, 231, 234}),        task.getPkgName());
        rt.put(decrypt_string.decrypt(new int[]{30172, 189, 184, 131, 168, 165, 172, 185}),        task.getVersionCode());
        rt.put(decrypt_string.decrypt(new int[]{39902, 174, 177, 173, 129, 183, 186}),        task.getAppName());
        rt.put(decrypt_string.decrypt(new int[]{23584, 84, 82, 65, 67, 69, 127, 73, 68}),       task.getAppTitle());
        // This column is written as a constant 0 on every insert and update, so any earlier value
        // is overwritten.
        rt.put(decrypt_string.decrypt(new int[]{54152, 236, 237, 228, 233, 241, 215, 236, 231, 255, 230, 228, 231, 233, 236}),        0);
        rt.put(decrypt_string.decrypt(new int[]{29199, 98, 110, 97, 122, 110, 99, 80, 127, 110, 122, 124, 106, 107}),             task.getInt(decrypt_string.decrypt(new int[]{45134, 35, 47, 32, 59, 47, 34, 30, 47, 59, 61, 43})));
        // The timeout is always written on insert. On update it is written only when positive. For
        // example, saving a task whose timeout is 0 leaves the stored timeout unchanged.
        long timeout = task.getLong(decrypt_string.decrypt(new int[]{12237, 185, 162, 185, 172, 161, 158, 164, 183, 168}));
        if (includeStatus || timeout > 0) {
            rt.put(decrypt_string.decrypt(new int[]{13838, 122, 97, 122, 111, 98, 81, 125, 103, 116, 107}), timeout);
        }

        // An empty or null response is left out, so an update never clears a response that was
        // already stored.
        if (!TextUtils.isEmpty(task.getResponse())) {
            rt.put(decrypt_string.decrypt(new int[]{30300, 40, 46, 61, 63, 57, 46}), task.getResponse());
        }
        rt.put(decrypt_string.decrypt(new int[]{12049, 97, 99, 126, 118, 99, 116, 98, 98}),(task.getInt(decrypt_string.decrypt(new int[]{12049, 97, 99, 126, 118, 99, 116, 98, 98}))));
        return rt;
    }

    /**
     * Returns the first row matching a query whose tail is supplied by the caller, or null when
     * there is no row or the query fails.
     */
    private ApkDownloadTask queryTaskWhere(
            int status, String operator) {
        ApkDownloadTask task = null;
        Cursor dataCursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getReadableDatabase();
            // The decrypted prefix is joined directly to the operator text. rawQuery binds status
            // as the only selection argument, so the completed statement must contain exactly one
            // placeholder.
            dataCursor = sqLiteDatabase.rawQuery(
                    new StringBuilder().append(decrypt_string.decrypt(new int[]{41651, 192, 214, 223, 214, 208, 199, 147, 153, 147, 213, 193, 220, 222, 147, 199, 210, 192, 216, 192, 147, 196, 219, 214, 193, 214, 147, 218, 215, 147, 142, 140, 147, 210, 221, 215, 147, 192, 199, 210, 199, 198, 192, 147, 218, 221, 147})).append(
                            operator).toString(),
                    new String[]{String.valueOf(status)});
            // hasMoreRows is checked before readTask moves the cursor, so an empty result returns
            // null instead of reading.
            if (hasMoreRows(dataCursor)) {
                task = readTask(dataCursor);
            }

        } catch (Throwable t) {
            Logger2.logException(decrypt_string.decrypt(new int[]{31504, 87, 117, 100, 48, 119, 117, 100, 68, 113, 99, 123, 82, 105, 68, 113, 98, 119, 117, 100, 69, 98, 124, 81, 67, 100, 113, 100, 101, 99, 48, 85, 98, 98, 127, 98}), t);
        } finally {
            // Runs on both success and failure, so the open count stays balanced with the
            // getReadableDatabase call above.
            closeResources(sqLiteDatabase, dataCursor);
        }
        return task;
    }

    /**
     * Looks up a single task by a caller-named column, with value as the bound argument. Returns
     * null when nothing matches or an error is logged.
     */
    private ApkDownloadTask queryTaskByColumn(String column,
            String value) {
        Cursor dataCursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getReadableDatabase();
            // The column name is concatenated into the SQL text rather than bound, so only the
            // fixed names from findByKey and findByTaskKey are passed in.
            dataCursor = sqLiteDatabase.rawQuery(
                    new StringBuilder().append(decrypt_string.decrypt(new int[]{53666, 209, 199, 206, 199, 193, 214, 130, 136, 130, 196, 208, 205, 207, 130, 214, 195, 209, 201, 209, 130, 213, 202, 199, 208, 199, 130}))
                            .append(column).append(decrypt_string.decrypt(new int[]{46363, 38, 36})).toString(),
                    new String[]{value});
            // Returning from inside the try still runs the finally block, so the cursor and
            // database reference are released.
            if (hasMoreRows(dataCursor)) {
                return readTask(dataCursor);
            }
        } catch (Throwable t) {
            Logger2.logException(new StringBuilder().append(new StringBuilder().append(decrypt_string.decrypt(new int[]{53946, 253, 223, 206, 154, 238, 219, 201, 209, 248, 195, 249, 213, 214, 207, 215, 212, 154})).append(column).toString()).append(decrypt_string.decrypt(new int[]{1539, 35, 70, 113, 113, 108, 113})).toString(), t);
        } finally {
            closeResources(sqLiteDatabase, dataCursor);
        }
        return null;
    }

    /**
     * Only the context from the first call is used; later calls get the same instance whatever
     * context they pass.
     */
    static ApkTaskDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkTaskDatabase.class) {
                // Checked again under the class lock so that two threads racing past the outer
                // check create just one helper.
                if (instance == null) {
                    instance = new ApkTaskDatabase(context);
                }
            }
        }
        return instance;
    }

    // Releases one reference to the shared database; the last user closes it.
    private void closeResources(SQLiteDatabase db, Cursor dataCursor) {
        // Shares the monitor of the synchronized getters, so a decrement to zero and its close
        // cannot interleave with another caller's increment and open.
        synchronized (this) {
            if (dataCursor != null) {
                dataCursor.close();
            }

            // A null db means the getter never returned, so nothing is decremented. Otherwise the
            // caller whose decrement reaches zero closes the shared connection.
            if (db != null && openCount.decrementAndGet() == 0) {
                db.close();
            }
        }
    }

    private boolean hasMoreRows(Cursor dataCursor) {
        // The cursor starts before the first row, so this is true until the row just read is the
        // last one. For example, with a count of 2 it is true at positions -1 and 0 and false at
        // 1. It is false right away for a count of 0.
        return dataCursor.getCount() > 0 && !dataCursor.isLast();
    }

    /**
     * Advances the cursor one row and builds a task from it, or returns null when there is no next
     * row.
     */
    private ApkDownloadTask readTask(Cursor dataCursor) {
        String flagKey = decrypt_string.decrypt(new int[]{54741, 180, 160, 161, 186, 156, 187, 166, 161, 180, 185, 185});
        if (dataCursor.moveToNext()) {
            String downloadUrl = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{26682, 78, 91, 72, 93, 95, 78, 101, 83, 94})));
            String appName = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{19503, 76, 67, 70, 76, 68, 112, 70, 75})));
            String appTitle = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{19146, 163, 169, 165, 164})));
            String response = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{14283, 190, 185, 167})));
            String referer = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{4965, 11, 4, 8, 0})));
            String pkgname = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{47037, 205, 214, 218})));
            long createTime = dataCursor.getLong(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{2346, 73, 88, 79, 75, 94, 79, 117, 94, 67, 71, 79})));
            int checked = dataCursor.getInt(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{41925, 172, 182, 154, 183, 160, 177, 176, 183, 171, 160, 161})));
            String extra = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{31020, 88, 69, 88, 64, 73})));
            String taskid = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{64009, 109, 108, 122, 106, 123, 96, 121, 125, 96, 102, 103})));
            // The network id is not read from the row; it comes from the plugin's current ad
            // descriptor at read time.
            int network = PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getId();
            int status = dataCursor.getInt(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{11282, 97, 102, 115, 102, 103, 97})));
            // The task is built with a fresh empty Bundle, and fields are then filled from the
            // remaining columns.
            ApkDownloadTask task = new ApkDownloadTask(dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{44494, 175, 170, 145, 167, 170}))),
                    dataCursor.getInt(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{12108, 45, 40, 19, 56, 53, 60, 41}))),
                    dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{55315, 99, 124, 96, 76, 122, 119}))),
                    dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{31955, 167, 161, 178, 176, 182, 140, 186, 183}))),
                    downloadUrl, appName, appTitle, response, referer, pkgname,
                    new Bundle(), network, createTime, status, extra, taskid
            );

            task.setResponse(dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{60171, 127, 121, 106, 104, 110, 121}))));
            // The status set here comes from its own column, so it holds the row id that
            // insertTask stored through setStatus.
            task.setStatus(dataCursor.getInt(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{28928, 105, 100}))));

            task.putExtra(dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{46682, 60, 59, 51, 54, 5, 40, 63, 59, 41, 53, 52}))));

            // The timeout and one integer column are copied into the task's key/value storage
            // under the keys toContentValues reads on write, so a read followed by a save
            // round-trips them.
            long timeout = dataCursor.getLong(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{34329, 109, 118, 109, 120, 117, 70, 106, 112, 99, 124})));
            task.putLong(decrypt_string.decrypt(new int[]{17778, 6, 29, 6, 19, 30, 33, 27, 8, 23}), timeout);
            task.putInt(decrypt_string.decrypt(new int[]{113, 1, 3, 30, 22, 3, 20, 2, 2}), dataCursor.getInt(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{113, 1, 3, 30, 22, 3, 20, 2, 2}))));

            // Stored as an integer, so any nonzero value reads back as checked.
            task.setChecked(checked != 0);

            String reportstr = dataCursor.getString(dataCursor.getColumnIndex(decrypt_string.decrypt(new int[]{4921, 85, 88, 76, 87, 90, 81, 102, 73, 88, 75, 88, 84})));
            try {
                // An empty stored string gives no report object. Otherwise the text is parsed, and
                // the flag takes the JSON value, defaulting to true when the key is absent.
                JSONObject reportJson = TextUtils.isEmpty(reportstr) ? null : new JSONObject(reportstr);
                if (reportJson != null) {
                    task.reportJson(reportJson);
                    task.putBoolean(flagKey, reportJson.optBoolean(flagKey, true));
                }
            } catch (JSONException je) {
                Logger2.logException(decrypt_string.decrypt(new int[]{40273, 1, 48, 35, 34, 52, 113, 5, 48, 34, 58, 113, 29, 48, 36, 63, 50, 57, 1, 48, 35, 48, 60, 113, 20, 35, 35, 62, 35}), je);
            }
            return task;
        } else {
            // Reached only if hasMoreRows said a row remained but moveToNext failed.
            return null;
        }
    }

    /**
     * Runs a full query built from a decrypted prefix plus the caller's condition, with no bound
     * arguments. Returns every task read.
     */
    private List<ApkDownloadTask> queryTaskList(
            String whereCondition) {
        List<ApkDownloadTask> taskList = new ArrayList<ApkDownloadTask>();
        Cursor dataCursor = null;
        SQLiteDatabase coursor = null;
        try {
            coursor = this.getReadableDatabase();
            dataCursor = coursor.rawQuery(
                    new StringBuilder().append(decrypt_string.decrypt(new int[]{63516, 111, 121, 112, 121, 127, 104, 60, 54, 60, 122, 110, 115, 113, 60, 104, 125, 111, 119, 111, 60, 107, 116, 121, 110, 121, 60, 111, 104, 125, 104, 105, 111, 60, 117, 114, 60})).append(whereCondition).toString(),
                    null);
            // Each readTask call consumes one row, so the loop ends after the last row.
            while (hasMoreRows(dataCursor)) {

                // If an exception stops the loop, the rows already added are still in the returned
                // list, so a failure can yield a partial result instead of an empty one.
                taskList.add(readTask(dataCursor));

            }

        } catch (Throwable t) {
            Logger2.logException(decrypt_string.decrypt(new int[]{35185, 54, 20, 5, 81, 22, 20, 5, 37, 16, 2, 26, 2, 51, 8, 34, 5, 16, 5, 4, 2, 81, 52, 3, 3, 30, 3}), t);
        } finally {
            closeResources(coursor, dataCursor);
        }



        return taskList;
    }

    public int insertTask(ApkDownloadTask task) {
        // Stays at -1 if getWritableDatabase or insert throws, and SQLiteDatabase.insert itself
        // returns -1 on failure.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rowId = db.insert(decrypt_string.decrypt(new int[]{44871, 51, 38, 52, 44, 52}), null, toContentValues(task, true));
            // The new row id is kept on the task through setStatus; saveTask and deleteTask use it
            // as their row key.
            if (rowId > 0) {
                task.setStatus((int) rowId);
            }
            Logger2.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{2454, 194, 211, 197, 194, 201, 210, 212, 172, 248, 243, 225, 182, 226, 247, 229, 253, 223, 210, 171})).append(rowId).toString(), new Object[0]);
        } catch (Throwable t) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{32098, 35, 6, 6, 66, 44, 7, 21, 66, 54, 3, 17, 9, 66, 39, 16, 16, 13, 16}));
        } finally {
            closeResources(db, null);
        }
        // Narrowed to int. The result is the row id, or -1 when the insert failed.
        return (int) rowId;
    }

    /**
     * Sets one integer column on the rows whose key matches taskId. Returns the number of rows
     * changed, which is 0 on no match or failure.
     */
    public int updateIntField(String taskId, int status) {
        SQLiteDatabase db = null;
        int rt = 0;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{3593, 122, 125, 104, 125, 124, 122}), status);
            rt = db.update(decrypt_string.decrypt(new int[]{16876, 152, 141, 159, 135, 159}), values, decrypt_string.decrypt(new int[]{21676, 220, 199, 203, 145, 147}),
                    new String[] {
                        taskId
                    });
        } catch (Throwable t) {
            Logger2.logException(decrypt_string.decrypt(new int[]{17427, 70, 99, 119, 114, 103, 118, 51, 71, 114, 96, 120, 51, 86, 97, 97, 124, 97}), t);
        } finally {
            closeResources(db, null);
        }
        return rt;
    }

    /**
     * Delegates to queryTaskWhere with a decrypted operator, binding id as the single argument.
     */
    public ApkDownloadTask findById(int id) {
        return queryTaskWhere(id, decrypt_string.decrypt(new int[]{44806, 46, 50, 47}));
    }

    /**
     * Single-row lookup on a fixed decrypted column, with the key string bound as its value.
     */
    public ApkDownloadTask findByKey(String key) {
        return queryTaskByColumn(decrypt_string.decrypt(new int[]{51163, 171, 176, 188}), key);
    }

    public List<ApkDownloadTask> queryAll() {
        return queryTaskList(decrypt_string.decrypt(new int[]{3611, 51, 35, 55, 42, 50}));
    }

    /**
     * Deletes by the task's getStatus value, the row id from insertTask. A task never inserted has
     * no positive status, so it is unlikely to remove anything.
     */
    public int deleteTask(ApkDownloadTask item) {
        int i = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Returns the count from SQLiteDatabase.delete, the number of rows removed.
            i = db.delete(decrypt_string.decrypt(new int[]{31109, 241, 228, 246, 238, 246}), decrypt_string.decrypt(new int[]{14701, 4, 9, 80, 82}), new String[]{
                String.valueOf(item.getStatus())
            });
        } catch (Throwable t) {
            // a failed delete is logged and reports zero removed rows
            Logger2.logException("Delete task error", t);
        } finally {
            closeResources(db, null);
        }
        return i;
    }

    /**
     * Same single-row query path as findById, with a different decrypted operator.
     */
    public ApkDownloadTask findByPos(int pos) {
        return queryTaskWhere(pos, decrypt_string.decrypt(new int[]{16235, 67, 88, 89, 71, 90, 93, 66}));
    }

    public List<ApkDownloadTask> queryAllPending() {
        return queryTaskList(decrypt_string.decrypt(new int[]{46080, 40, 56, 41}));
    }

    /**
     * Updates an already-inserted task, or inserts a new one. The return value is a changed-row
     * count after an update, but a row id after an insert.
     */
    public int saveTask(ApkDownloadTask item) {
        int i = 0;
        int status = item.getStatus();
        // A positive status means insertTask already gave the task a row id. For example, a task
        // inserted as row 7 is later updated in row 7, and this returns 1.
        if (status > 0) {
            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase();
                i = db.update(decrypt_string.decrypt(new int[]{57581, 153, 140, 158, 134, 158}), toContentValues(item, false), decrypt_string.decrypt(new int[]{42973, 180, 185, 224, 226}), new String[]{
                            String.valueOf(status)
                        });
            } catch (Throwable t) {
                Logger2.logException(decrypt_string.decrypt(new int[]{51159, 130, 167, 179, 182, 163, 178, 247, 131, 182, 164, 188, 247, 146, 165, 165, 184, 165}), t);
            } finally {
                closeResources(db, null);
            }
        } else {
            // A task without a row is inserted only when its progress is exactly 1. In any other
            // case nothing is written and 0 is returned.
            if (item.getProgress() == 1) {
                i = insertTask(item);
            }
        }
        return i;
    }

    public ApkDownloadTask findByTaskKey(int key) {
        // The integer key is turned into text and given a one-character decrypted suffix before
        // being bound as the lookup value.
        return queryTaskByColumn(decrypt_string.decrypt(new int[]{46096, 121, 116}), new StringBuilder().append(key).append(decrypt_string.decrypt(new int[]{5620})).toString());
    }

    /**
     * Like queryAllActive and queryAllPending, it differs only in the decrypted condition passed
     * to queryTaskList.
     */
    public List<ApkDownloadTask> queryAllFinished() {


        return queryTaskList(decrypt_string.decrypt(new int[]{56429, 69, 89, 65, 94, 95, 65, 92, 91, 68}));
    }

    public List<ApkDownloadTask> queryAllActive() {
        return queryTaskList(decrypt_string.decrypt(new int[]{53843, 123, 103, 122}));
    }

    // The database is shared and opened only by the first of its concurrent users.
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Later callers get the already-open database without reopening it. Each call still counts
        // as one user that closeResources must release.
        if (openCount.incrementAndGet() == 1) {
            database = super.getReadableDatabase();
        }

        return database;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Shares the counter with getReadableDatabase, so the type of the first open decides the
        // connection that concurrent callers share.
        if (openCount.incrementAndGet() == 1) {
            database = super.getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the schema from a single decrypted statement. It runs on first creation and
        // again from onUpgrade.
        db.execSQL(
                    decrypt_string.decrypt(new int[]{59615, 188, 173, 186, 190, 171, 186, 255, 171, 190, 189, 179,
                            186, 255, 171, 190, 172, 180, 172, 247, 182, 187, 255, 182, 177, 171, 186, 184, 186, 173, 255, 175, 173,
                            182, 178, 190, 173, 166, 255, 180, 186, 166, 255, 190, 170, 171, 176, 182, 177, 188, 173, 186, 178, 186,
                            177, 171, 243, 190, 187, 128, 182, 187, 255, 171, 186, 167, 171, 255, 177, 176, 171, 255, 177, 170, 179,
                            179, 243, 190, 187, 128, 171, 166, 175, 186, 255, 182, 177, 171, 186, 184, 186, 173, 243, 175, 176, 172,
                            128, 182, 187, 255, 171, 186, 167, 171, 255, 177, 176, 171, 255, 177, 170, 179, 179, 243, 171, 173, 190,
                            188, 186, 128, 182, 187, 255, 171, 186, 167, 171, 243, 171, 190, 173, 184, 186, 171, 128, 182, 187, 255,
                            171, 186, 167, 171, 255, 177, 176, 171, 255, 177, 170, 179, 179, 243, 188, 179, 182, 188, 180, 128, 182,
                            187, 255, 171, 186, 167, 171, 255, 177, 176, 171, 255, 177, 170, 179, 179, 243, 170, 173, 179, 255, 171,
                            186, 167, 171, 255, 177, 176, 171, 255, 177, 170, 179, 179, 255, 170, 177, 182, 174, 170, 186, 243, 177,
                            190, 178, 186, 255, 171, 186, 167, 171, 255, 177, 176, 171, 255, 177, 170, 179, 179, 243, 175, 180, 184,
                            255, 171, 186, 167, 171, 255, 177, 176, 171, 255, 177, 170, 179, 179, 243, 171, 173, 190, 188, 186, 173,
                            255, 171, 186, 167, 171, 243, 182, 188, 176, 177, 255, 171, 186, 167, 171, 255, 177, 176, 171, 255, 177,
                            170, 179, 179, 243, 188, 173, 186, 190, 171, 186, 128, 171, 182, 178, 186, 255, 182, 177, 171, 186, 184,
                            186, 173, 255, 177, 176, 171, 255, 177, 170, 179, 179, 243, 182, 172, 128, 173, 186, 171, 170, 173, 177,
                            186, 187, 255, 182, 177, 171, 186, 184, 186, 173, 243, 171, 182, 171, 179, 186, 255, 171, 186, 167, 171,
                            243, 187, 186, 172, 188, 173, 182, 175, 171, 182, 176, 177, 255, 171, 186, 167, 171, 243, 177, 186, 171,
                            168, 176, 173, 180, 255, 182, 177, 171, 186, 184, 186, 173, 255, 177, 176, 171, 255, 177, 170, 179, 179,
                            243, 172, 171, 190, 171, 170, 172, 255, 182, 177, 171, 186, 184, 186, 173, 255, 177, 176, 171, 255, 177,
                            170, 179, 179, 243, 185, 190, 182, 179, 128, 173, 186, 190, 172, 176, 177, 255, 171, 186, 167, 171, 243,
                            179, 190, 170, 177, 188, 183, 128, 175, 190, 173, 190, 178, 255, 171, 186, 167, 171, 243, 187, 186, 179,
                            190, 166, 128, 187, 176, 168, 177, 179, 176, 190, 187, 255, 182, 177, 171, 186, 184, 186, 173, 255, 177,
                            176, 171, 255, 177, 170, 179, 179, 243, 178, 190, 177, 170, 190, 179, 128, 175, 190, 170, 172, 186, 187,
                            255, 182, 177, 171, 186, 184, 186, 173, 255, 177, 176, 171, 255, 177, 170, 179, 179, 243, 175, 173, 176,
                            184, 173, 186, 172, 172, 255, 182, 177, 171, 186, 184, 186, 173, 255, 177, 176, 171, 255, 177, 170, 179,
                            179, 243, 171, 176, 171, 190, 179, 128, 172, 182, 165, 186, 255, 182, 177, 171, 186, 184, 186, 173, 255,
                            177, 176, 171, 255, 177, 170, 179, 179, 246}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The constructor fixes the version at 10, so any upgrade reaches this branch. A different
        // newVersion would leave the database untouched.
        if (newVersion == 10) {
            db.execSQL(
                    decrypt_string.decrypt(new int[]{34937, 61, 43, 54, 41, 89, 45, 56, 59, 53, 60, 89, 48, 63, 89, 60, 33, 48, 42, 45, 42, 89, 13, 24, 10, 18, 10}));
            // After the decrypted statement runs, the schema is rebuilt with the same statement
            // used on first creation.
            onCreate(db);
        }
    }
}
