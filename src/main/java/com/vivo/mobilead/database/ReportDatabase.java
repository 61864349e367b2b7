/*
 * Persists report events in SQLite through a single process-wide instance. Writes (insert, update,
 * delete) are posted to one background HandlerThread created in init, so they run one at a time in
 * posting order, while queryAll reads on the caller's thread. Each operation wraps its work in
 * openDatabase and closeDatabase, which share a reference count: the connection opened by the
 * first caller stays open until the last caller releases it. init must run first; until then
 * writes are dropped and openDatabase returns null.
 */
package com.vivo.mobilead.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportDatabase {

    /**
     * Volatile so that the double-checked locking in getInstance never gives another thread a
     * partly constructed instance.
     */
    private static volatile ReportDatabase instance;
    // Number of callers currently holding the database open
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * Shared connection, non-null only while openCount is above zero, and reset to null when the
     * last holder closes it.
     */
    private SQLiteDatabase database;
    /**
     * Created by init; while it is null, openDatabase and closeDatabase only log and return.
     */
    private DatabaseHelper dbHelper;
    /**
     * Null until init; insert, update and delete check it and do nothing when it is null.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    public static ReportDatabase getInstance() {
        // The first null check avoids taking the lock on every call; the second check, under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if(instance == null){
            synchronized (ReportDatabase.class){
                if(instance == null){
                    instance = new ReportDatabase();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        synchronized(this) {
            // Built on the application context, so the helper is tied to the application rather
            // than to whatever context the caller passed.
            this.dbHelper = new DatabaseHelper(context.getApplicationContext());
            this.handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{37525, 209, 215, 216, 244, 251, 242, 240, 231}));
            this.handlerThread.start();
            // getLooper blocks until the started thread has prepared its looper, so the handler
            // built from it posts work onto that thread.
            Looper looper = this.handlerThread.getLooper();
            this.handler = new Handler(looper);
        }
    }

    /**
     * 打开数据库
     */
    private SQLiteDatabase openDatabase(){
        synchronized (this){
            if(dbHelper == null){
                VADLog.w(decrypt_string.decrypt(new int[]{37909, 81, 87, 88, 116, 123, 116, 114, 112, 103}), decrypt_string.decrypt(new int[]{27621, 139, 138, 145, 197, 134, 132, 137, 137, 197, 161, 167, 168, 132, 139, 132, 130, 128, 151, 197, 140, 139, 140, 145, 197, 136, 128, 145, 141, 138, 129, 196, 196}));
                return null;
            }
            // Only the caller that moves the count from 0 to 1 opens the connection, and later
            // callers reuse it. For example, two overlapping callers take the count from 0 to 1,
            // which opens, then from 1 to 2, which reuses.
            if (openCount.incrementAndGet() == 1) {
                // Opening new database
                try {
                    this.database = this.dbHelper.getWritableDatabase();
                } catch (RuntimeException e) {
                    // Undoes the increment so a failed open does not leave the count at 1 with no
                    // connection, which would make the next caller skip opening.
                    openCount.decrementAndGet();
                    throw e;
                }
            }
            return this.database;
        }
    }

    /**
     * 关闭数据库
     */
    private void closeDatabase(){
        synchronized (this){
            if(dbHelper == null){
                VADLog.w(decrypt_string.decrypt(new int[]{9375, 219, 221, 210, 254, 241, 254, 248, 250, 237}), decrypt_string.decrypt(new int[]{12712, 198, 199, 220, 136, 203, 201, 196, 196, 136, 236, 234, 229, 201, 198, 201, 207, 205, 218, 136, 193, 198, 193, 220, 136, 197, 205, 220, 192, 199, 204, 137, 137}));
                return;
            }
            // When no connection is held there is nothing to release, so the count is left
            // unchanged.
            if(database == null){
                VADLog.w(decrypt_string.decrypt(new int[]{34757, 129, 135, 136, 164, 171, 164, 162, 160, 183}), decrypt_string.decrypt(new int[]{55228, 216, 221, 200, 221, 222, 221, 207, 217, 156, 212, 221, 207, 156, 210, 211, 200, 156, 211, 204, 217, 210, 217, 216, 157, 157}));
                return;
            }
            try{
                // Mirrors openDatabase: with the count at 2, one close takes it to 1 and keeps the
                // connection, and the next close takes it to 0 and closes it. Any exception from
                // this step is swallowed.
                if (openCount.decrementAndGet() == 0) {
                    // Closing database
                    database.close();
                    database = null;
                }
            }catch (Exception e){
            }

        }
    }

    /**
     * 插入数据
     */
    public void insert(ReportEvent event){
        // Before init the event is dropped, not queued.
        if (handler == null) {
            return;
        }
        // The work runs later on the handler thread, so this method returns before the row is
        // written and before the event's id is set.
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String tag = decrypt_string.decrypt(new int[]{52218, 169, 155, 156, 159, 168, 143, 148, 148, 155, 152, 150, 159});
                VADLog.w(tag, decrypt_string.decrypt(new int[]{33854, 77, 74, 95, 76, 74, 30, 4}) + System.currentTimeMillis());
                if(event == null){
                    return;
                }

                try {
                    VADLog.w(tag, decrypt_string.decrypt(new int[]{2264, 177, 182, 171, 189, 170, 172, 138, 189, 168, 183, 170, 172, 156, 185, 172, 185, 244, 248, 173, 170, 180, 226, 248}) + event.getTaskAction() + decrypt_string.decrypt(new int[]{52635, 187, 250, 248, 216, 244, 244, 235, 161, 187}) + event.getTaskName() + decrypt_string.decrypt(new int[]{51608, 184, 252, 253, 236, 249, 241, 244, 162}) + event.getAnswerId());

                    // If init never created the helper, openDatabase returns null and the insert
                    // call throws. The catch below logs the error, and the finally block still
                    // runs closeDatabase.
                    SQLiteDatabase database = openDatabase();
                    long id = database.insert(decrypt_string.decrypt(new int[]{6482, 36, 59, 36, 61, 13, 32, 55, 34, 61, 32, 38, 13, 39, 32, 62}), null, toContentValues(event));
                    // Stores the row id that SQLiteDatabase.insert returns, or -1 if SQLite
                    // reports a failure. update and delete build their selection from this id.
                    event.setId(id);
                    VADLog.w(tag, decrypt_string.decrypt(new int[]{9609, 236, 231, 237, 169, 179}) + System.currentTimeMillis());
                } catch (Exception e){
                    VADLog.e(tag, decrypt_string.decrypt(new int[]{8147, 186, 189, 160, 182, 161, 167, 129, 182, 163, 188, 161, 167, 151, 178, 167, 178, 243, 150, 171, 176, 182, 163, 167, 186, 188, 189, 243, 233, 243}) + e);
                } finally {
                    // Runs on every path, including exceptions. Because closeDatabase ignores
                    // calls made while no connection is held, the shared count stays balanced.
                    closeDatabase();
                }
            }
        });
    }

    /**
     * 更新数据
     */
    public void update(ReportEvent event) {
        if (handler == null){
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String tag = decrypt_string.decrypt(new int[]{7144, 187, 137, 142, 141, 186, 157, 134, 134, 137, 138, 132, 141});
                // A null event is skipped on the handler thread, after the post has already
                // happened.
                if(event == null){
                    return;
                }
                try {
                    VADLog.d(tag, decrypt_string.decrypt(new int[]{8178, 135, 130, 150, 147, 134, 151, 160, 151, 134, 128, 139, 166, 155, 159, 151, 129, 222, 210, 135, 128, 158, 200, 210}) + event.getTaskAction() + decrypt_string.decrypt(new int[]{48893, 221, 156, 158, 190, 146, 146, 141, 199, 221}) + event.getTaskName() + decrypt_string.decrypt(new int[]{5570, 226, 176, 173, 181, 139, 134, 248, 226}) + event.getId() + decrypt_string.decrypt(new int[]{48588, 236, 190, 169, 184, 190, 181, 152, 165, 161, 169, 191, 246, 236}) + event.getRetryStartIndex());

                    SQLiteDatabase db = openDatabase();
                    // Only the retry start index is written, so the other columns of the row keep
                    // their inserted values.
                    ContentValues values = new ContentValues();
                    values.put(decrypt_string.decrypt(new int[]{22261, 135, 144, 129, 135, 140, 170, 129, 156, 152, 144}), event.getRetryStartIndex());

                    // The selection is a fixed string with the event's id appended, and no
                    // selection arguments are passed. count is the number of rows changed, so 0
                    // means no row matched.
                    int count = db.update(decrypt_string.decrypt(new int[]{51167, 169, 182, 169, 176, 128, 173, 186, 175, 176, 173, 171, 128, 170, 173, 179}),
                            values,
                            decrypt_string.decrypt(new int[]{164, 205, 192, 132, 153, 132}) + event.getId(),
                            null);

                    VADLog.d(tag, decrypt_string.decrypt(new int[]{108, 25, 28, 8, 13, 24, 9, 62, 9, 24, 30, 21, 56, 5, 1, 9, 31, 64, 76, 13, 8, 76, 30, 3, 27, 76, 5, 8, 76, 81, 76}) + event.getId() + decrypt_string.decrypt(new int[]{32787, 51, 97, 118, 96, 102, 127, 103, 41, 51}) + (count > 0));
                } catch (Exception e){
                    VADLog.e(tag, decrypt_string.decrypt(new int[]{56562, 135, 130, 150, 147, 134, 151, 160, 151, 134, 128, 139, 166, 155, 159, 151, 129, 210, 183, 138, 145, 151, 130, 134, 155, 157, 156, 210, 200, 210}) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * 获取所有数据
     */
    public List<ReportEvent> queryAll(){
        String tag = decrypt_string.decrypt(new int[]{10881, 230, 228, 245, 212, 239, 210, 244, 226, 226, 211, 228, 241, 238, 243, 245, 228, 243, 211, 228, 240, 244, 228, 242, 245, 242, 161, 231, 232, 239, 224, 237, 161, 226, 237, 238, 242, 228, 161, 226, 244, 243, 242, 238, 243, 161, 228, 249, 226, 228, 241, 245, 232, 238, 239, 161, 187, 161});
        String logTag = decrypt_string.decrypt(new int[]{45100, 104, 110, 97, 77, 66, 77, 75, 73, 94});
        List<ReportEvent> result = new ArrayList<>();
        Cursor cur = null;
        // Unlike the write methods, this runs synchronously on the caller's thread, so it can
        // overlap a posted write. The synchronized openDatabase and closeDatabase keep the shared
        // count consistent across both threads.
        try {
            //获取所有数据
            cur = queryRecords(openDatabase());
            if(cur != null){
                // Each row becomes one ReportEvent. Columns are looked up by name with
                // getColumnIndexOrThrow, so a missing column throws into the catch below, and the
                // method still returns the rows collected before that point.
                while (cur.moveToNext()){
                    int retryStartIndex = cur.getInt(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{7869, 207, 216, 201, 207, 196, 226, 201, 212, 208, 216})));
                    // A negative stored index is replaced by 5, then every value is raised by one.
                    // For example, a stored 2 gives 3 and a stored -1 gives 6.
                    if(retryStartIndex < 0){
                        retryStartIndex = 5;
                    }
                    retryStartIndex ++;

                    long createTime = cur.getLong(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{24447, 22, 27})));
                    String taskAction = cur.getString(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{30539, 62, 57, 39})));
                    String taskName = cur.getString(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{17272, 27, 23, 23, 8})));
                    long execTime = cur.getLong(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{44008, 139, 154, 141, 137, 156, 141, 183, 156, 129, 133, 141})));
                    int status = cur.getInt(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{25874, 96, 119, 98, 125, 96, 102, 77, 116, 126, 115, 117})));
                    String expInfo = cur.getString(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{51862, 228, 243, 231, 223, 242})));
                    String url = cur.getString(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{31871, 15, 16, 12, 54, 27})));
                    String answerId = cur.getString(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{53950, 204, 219, 223, 205, 209, 208})));
                    int timeout = cur.getInt(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{63474, 158, 151, 132, 151, 158})));
                    int playType = cur.getInt(cur.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{40120, 204, 208, 209, 202, 220, 231, 202, 221, 200, 215, 202, 204})));


                    // No id is read from the cursor or set on these events.
                    ReportEvent event = new ReportEvent(taskAction, taskName, execTime, status, retryStartIndex, createTime);
                    event.setExpInfo(expInfo);
                    event.setUrl(url);
                    event.setAnswerId(answerId);
                    event.setTimeout(timeout);
                    event.setPlayType(playType);

                    result.add(event);
                }
            }else{
                // A null cursor produces an empty list and is logged as an error.
                VADLog.e(logTag, decrypt_string.decrypt(new int[]{15091, 148, 150, 135, 211, 134, 157, 161, 150, 131, 156, 129, 135, 166, 129, 159, 211, 149, 146, 154, 159, 223, 211, 129, 150, 128, 134, 159, 135, 211, 154, 128, 211, 157, 134, 159, 159}));
            }
        }catch (Exception e){
            VADLog.e(logTag, decrypt_string.decrypt(new int[]{44735, 216, 218, 203, 234, 209, 236, 202, 220, 220, 237, 218, 207, 208, 205, 203, 218, 205, 237, 218, 206, 202, 218, 204, 203, 204, 159, 214, 204, 159, 217, 222, 214, 211, 147, 159, 218, 199, 220, 218, 207, 203, 214, 208, 209, 159, 215, 222, 207, 207, 218, 209, 204, 159, 133, 159}), e);
        }finally {
            // Closes the cursor before closeDatabase, so the cursor is released while its
            // connection is still open. A failure here is logged and does not stop the close that
            // follows.
            if(cur != null){
                try {
                    cur.close();
                } catch (Exception e) {
                    VADLog.e(logTag, tag, e);
                }
            }
            closeDatabase();
        }
        // The logged size also covers partial results left after an exception.
        VADLog.d(logTag, decrypt_string.decrypt(new int[]{3904, 39, 37, 52, 96, 53, 46, 51, 53, 35, 35, 96, 50, 37, 48, 47, 50, 52, 37, 50, 96, 50, 37, 49, 53, 37, 51, 52, 51, 96, 36, 47, 46, 37, 108, 96, 51, 41, 58, 37, 96, 125, 96}) + result.size());
        return result;
    }

    /**
     * 删除数据
     */
    public void delete(ReportEvent event) {
        // Before init the delete request is dropped.
        if (handler == null){
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String tag = decrypt_string.decrypt(new int[]{8274, 1, 51, 52, 55, 0, 39, 60, 60, 51, 48, 62, 55});
                if(event == null){
                    return;
                }

                try {
                    VADLog.d(tag, decrypt_string.decrypt(new int[]{48702, 90, 91, 82, 91, 74, 91, 108, 91, 78, 81, 76, 74, 122, 95, 74, 95, 18, 30, 75, 76, 82, 4, 30}) + event.getTaskAction() + decrypt_string.decrypt(new int[]{28905, 201, 136, 138, 170, 134, 134, 153, 211, 201}) + event.getTaskName() + decrypt_string.decrypt(new int[]{50315, 171, 249, 228, 252, 194, 207, 177, 171}) + event.getId() + decrypt_string.decrypt(new int[]{57973, 85, 7, 16, 1, 7, 12, 33, 28, 24, 16, 6, 79, 85}) + event.getRetryStartIndex());

                    SQLiteDatabase db = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(decrypt_string.decrypt(new int[]{26293, 199, 208, 197, 218, 199, 193, 234, 211, 217, 212, 210}), 2);

                    // Removes the rows matched by a fixed selection string with the event's id
                    // appended. count is the number of rows removed, and count > 0 is logged as
                    // success.
                    int count = db.delete(decrypt_string.decrypt(new int[]{40003, 53, 42, 53, 44, 28, 49, 38, 51, 44, 49, 55, 28, 54, 49, 47}),
                        decrypt_string.decrypt(new int[]{25295, 166, 171, 239, 242, 239}) + event.getId(),
                        null);
                    VADLog.d(tag, decrypt_string.decrypt(new int[]{48596, 185, 181, 166, 191, 134, 177, 164, 187, 166, 160, 135, 161, 183, 183, 177, 167, 167, 248, 244, 181, 176, 244, 166, 187, 163, 244, 189, 176, 244, 233, 244}) + event.getId() + decrypt_string.decrypt(new int[]{28874, 234, 184, 175, 185, 191, 166, 190, 240, 234}) + (count > 0));
                } catch (Exception e){
                    VADLog.e(tag, decrypt_string.decrypt(new int[]{443, 223, 222, 215, 222, 207, 222, 233, 222, 203, 212, 201, 207, 255, 218, 207, 218, 155, 254, 195, 216, 222, 203, 207, 210, 212, 213, 155, 129, 155}) + e);
                } finally {
                    // Pairs with the openDatabase call above on every path, as in insert.
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Maps an event to column values for insert. The id is not written here; insert sets it
     * afterwards from the returned row id.
     */
    private ContentValues toContentValues(ReportEvent event){
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{52232, 125, 122, 100}), event.getTaskAction());
        values.put(decrypt_string.decrypt(new int[]{36844, 158, 137, 156, 131, 158, 152, 179, 138, 128, 141, 139}), event.getStatus());
        values.put(decrypt_string.decrypt(new int[]{35379, 80, 65, 86, 82, 71, 86, 108, 71, 90, 94, 86}), event.getExecTime());
        values.put(decrypt_string.decrypt(new int[]{31969, 147, 132, 149, 147, 152, 190, 149, 136, 140, 132}), event.getRetryStartIndex());
        values.put(decrypt_string.decrypt(new int[]{48835, 160, 172, 172, 179}), event.getTaskName());
        values.put(decrypt_string.decrypt(new int[]{48418, 80, 71, 83, 107, 70}), event.getExpInfo());
        values.put(decrypt_string.decrypt(new int[]{21892, 244, 235, 247, 205, 224}), event.getUrl());
        values.put(decrypt_string.decrypt(new int[]{62840, 20, 29, 14, 29, 20}), event.getTimeout());
        values.put(decrypt_string.decrypt(new int[]{31945, 189, 161, 160, 187, 173, 150, 187, 172, 185, 166, 187, 189}), event.getPlayType());
        // The answer id is added only when it is non-empty, so a null or empty value leaves that
        // column out of the inserted values.
        if(!TextUtils.isEmpty(event.getAnswerId())){
            values.put(decrypt_string.decrypt(new int[]{58834, 160, 183, 179, 161, 189, 188}), event.getAnswerId());
        }
        return values;
    }


    private Cursor queryRecords(SQLiteDatabase db) {
        // Joins three fixed fragments in order to form the selection string.
        StringBuffer sb = new StringBuffer();

        sb.append(decrypt_string.decrypt(new int[]{57744, 226, 245, 224, 255, 226, 228, 207, 246, 252, 241, 247}))
                .append(decrypt_string.decrypt(new int[]{1749, 245, 232, 228}))
                .append(decrypt_string.decrypt(new int[]{3571, 211, 159, 154, 158, 154, 135, 211, 194, 195, 195}));

        String selection = sb.toString();
        // A null projection returns all columns. No selection arguments, grouping, having or
        // ordering are given, so rows come back in SQLite's default order, and the caller must
        // close the returned cursor.
        return db.query(decrypt_string.decrypt(new int[]{50319, 249, 230, 249, 224, 208, 253, 234, 255, 224, 253, 251, 208, 250, 253, 227}),
                null,
                selection,
                null,
                null,
                null,
                null);
    }

}
