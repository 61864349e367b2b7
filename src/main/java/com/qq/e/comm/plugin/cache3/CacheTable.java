/*
 * Keeps one SQLite table of cache entries and an in-memory row count for it. The constructor
 * builds the table's create statement and a cleanup condition once from tableName; createTable and
 * dropTable run on a database the caller supplies. init must come before the other operations
 * because it stores the DatabaseHelper they open connections from. replaceAll, deleteByIds and
 * queryAll each open their own database handle, close it when done, and log failures instead of
 * throwing; replaceAll and deleteByIds adjust rowCount by the number of rows they affected, while
 * init sets it from a full query.
 */
package com.qq.e.comm.plugin.cache3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CacheTable<DataType extends CacheEntry> {
    private final String tableName;
    private final String createSql;
    private final String cleanupWhere;
    private DatabaseHelper dbHelper;
    /**
     * Running count that is adjusted by the changes this class makes, not re-read from the
     * database, so rows changed elsewhere are not reflected until init runs again.
     */
    private int rowCount = 0;
    /**
     * Turns each stored id and row string into a DataType; queryAll drops a row when this returns
     * null.
     */
    private RowFactory<DataType> rowFactory;

    public long getRowCount() {
        return rowCount;
    }

    public void createTable(SQLiteDatabase sQLiteDatabase) throws Throwable {
        sQLiteDatabase.execSQL(createSql);
        // A freshly created table is empty, so the count starts again from zero.
        rowCount = 0;
    }

    public void init(DatabaseHelper databaseHelper) {
        dbHelper = databaseHelper;
        // Loads every row only to count them, so the starting count matches what rowFactory
        // accepts rather than the raw row total.
        List<DataType> queryAll = queryAll();
        rowCount = queryAll.size();
        Logger2.logArgs(decrypt_string.decrypt(new int[]{43659, 216, 255, 234, 255, 171, 239, 233, 171, 226, 229, 226, 255, 177, 171, 255, 228, 255, 234, 231, 171}) + tableName + decrypt_string.decrypt(new int[]{818, 18, 81, 93, 71, 92, 70, 15}) + rowCount, new Object[0]);
    }

    /**
     * Does nothing for a null or empty list. Otherwise writes all entries with one statement and
     * then trims the table with cleanupWhere, both inside one transaction.
     */
    void replaceAll(List<DataType> list) {
        if (list != null) {
        	 Throwable th;
            if (list.size() > 0) {                
                SQLiteDatabase writableDatabase = null;
                try {
                	writableDatabase = dbHelper.getWritableDatabase();
                	writableDatabase.beginTransaction();
                    // The statement text is put together from fragments returned by
                    // decrypt_string.decrypt, the table name and each entry's values.
                    StringBuilder stringBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{10177, 168, 175, 178, 164, 179, 181, 225, 168, 175, 181, 174, 225})).append(tableName).append(decrypt_string.decrypt(new int[]{30333, 93, 85})).append(decrypt_string.decrypt(new int[]{26720, 3, 15, 14, 20, 5, 14, 20})).append(decrypt_string.decrypt(new int[]{20607, 83, 95})).append(decrypt_string.decrypt(new int[]{59503, 27, 28})).append(decrypt_string.decrypt(new int[]{3289, 240, 249}));
                    DataType dataType = (DataType) list.get(0);
                    // The first entry is appended with a different leading fragment than later
                    // ones, so the list must not be reordered around this split. getContent and
                    // getExtra are placed directly into the SQL text.
                    stringBuilder.append(decrypt_string.decrypt(new int[]{51857, 226, 244, 253, 244, 242, 229, 177, 182})).append(dataType.getContent()).append(decrypt_string.decrypt(new int[]{62744, 63, 52, 56})).append(dataType.getExtra());
                    for (int i = 1; i < list.size(); i++) {
                        dataType = (DataType) list.get(i);
                        stringBuilder.append(decrypt_string.decrypt(new int[]{16209, 113, 36, 63, 56, 62, 63, 113, 48, 61, 61, 113, 34, 52, 61, 52, 50, 37, 113, 118})).append(dataType.getContent()).append(decrypt_string.decrypt(new int[]{62744, 63, 52, 56})).append(dataType.getExtra());
                    }
                    writableDatabase.execSQL(stringBuilder.toString());
                    // The cleanup runs after the write in the same transaction, so it also applies
                    // to the rows just added.
                    int delete = writableDatabase.delete(tableName, cleanupWhere, null);
                    int size = list.size();
                    StringBuilder stringBuilder2 = new StringBuilder();
                    Logger2.logArgs(stringBuilder2.append(decrypt_string.decrypt(new int[]{42948, 141, 170, 183, 161, 182, 176, 228, 183, 176, 165, 176, 254})).append(list.size()).append(decrypt_string.decrypt(new int[]{31795, 31, 19, 87, 86, 95, 86, 71, 86, 19, 64, 71, 82, 71, 9, 19})).append(delete).append(decrypt_string.decrypt(new int[]{8955, 219, 157, 137, 148, 150, 219, 143, 154, 153, 151, 158, 193, 219})).append(tableName).toString(), new Object[0]);
                    // Until this call, endTransaction discards both the write and the cleanup, as
                    // happens when the catch path is taken.
                    writableDatabase.setTransactionSuccessful();
                    // Net change in rows. For example, with 3 entries written and 2 rows removed
                    // by cleanup, the count rises by 1. It is only updated on success, so a failed
                    // call leaves it unchanged.
                    rowCount += size - delete;
                    if (writableDatabase != null) {
                        try {
                            writableDatabase.endTransaction();
                            writableDatabase.close();
                        } catch (Throwable e) {
                        }
                    }
                } catch (Throwable th2) {
                    th = th2;
                	Logger2.logException(decrypt_string.decrypt(new int[]{45791, 150, 177, 172, 186, 173, 171, 255, 172, 171, 190, 171, 255, 187, 189, 255, 185, 190, 182, 179, 186, 187}), th);
                    if (writableDatabase != null) {
                            try {
                                writableDatabase.endTransaction();
                                writableDatabase.close();
                            } catch (Throwable e2) {
                            }
                        
                    }
                }
            }
        }
    }

    /**
     * Builds one bracketed list of ids, joined by a separator fragment, and removes the matching
     * rows with a single delete that uses no transaction. A null or empty set does nothing.
     */
    void deleteByIds(Set<Integer> set) {
        if (set != null && set.size() != 0) {
            Iterator it = set.iterator();
            StringBuilder stringBuilder = new StringBuilder();
            SQLiteDatabase sQLiteDatabase = null;
            stringBuilder.append(decrypt_string.decrypt(new int[]{5868, 196}));
            // The first id is appended without a separator and every later id with one. For
            // example, {4, 7} yields 4, separator, 7.
            if (it.hasNext()) {
                stringBuilder.append(it.next());
            }
            while (it.hasNext()) {
                stringBuilder.append(decrypt_string.decrypt(new int[]{34450, 190})).append(it.next());
            }
            stringBuilder.append(decrypt_string.decrypt(new int[]{52456, 193}));
            try {
                sQLiteDatabase = dbHelper.getWritableDatabase();
                int delete = sQLiteDatabase.delete(tableName, new StringBuilder().append(decrypt_string.decrypt(new int[]{36781, 196, 201, 141, 196, 195, 141})).append(stringBuilder.toString()).toString(), null);
                Logger2.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{63760, 84, 117, 124, 117, 100, 117, 48, 99, 100, 113, 100, 48, 115, 127, 101, 126, 100, 42, 48})).append(delete).append(decrypt_string.decrypt(new int[]{41736, 40, 110, 122, 103, 101, 40, 124, 105, 106, 100, 109, 50, 40})).append(tableName).toString(), new Object[0]);
                // Subtracts the rows actually deleted, so ids missing from the table do not lower
                // the count.
                rowCount -= delete;
                // The count is only an estimate, so it is clamped. For example, a count of 1 with
                // 3 rows deleted gives -2, which is reset to 0.
                if (rowCount < 0) {
                    rowCount = 0;
                }
                if (sQLiteDatabase != null) {
                    try {
                        sQLiteDatabase.close();
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable th2) {
            	Logger2.logException(decrypt_string.decrypt(new int[]{59448, 124, 93, 84, 93, 76, 93, 24, 75, 76, 89, 76, 24, 92, 90, 24, 94, 89, 81, 84, 93, 92}), th2);
                if (sQLiteDatabase != null) {
                    try {
                        sQLiteDatabase.close();
                    } catch (Throwable th32) {
                    }

                }
            }
        }
    }

    /**
     * Reads the id column and one text column from every row, sorted by a fixed order clause, and
     * converts each row through rowFactory. It never returns null: on failure it returns the items
     * collected before the error, which may be none.
     */
    List<DataType> queryAll() {
        String rowColumn = decrypt_string.decrypt(new int[]{62638, 205, 193, 192, 218, 203, 192, 218});
        String idColumn = decrypt_string.decrypt(new int[]{22837, 92, 81});
        List items = new ArrayList();
        SQLiteDatabase sQLiteDatabase = null;
        Cursor cursor = null;
        try {
            sQLiteDatabase = dbHelper.getReadableDatabase();
            cursor = sQLiteDatabase.query(tableName, new String[]{idColumn, rowColumn}, null, null, null, null, decrypt_string.decrypt(new int[]{50785, 21, 18}));
            // An empty or null cursor is only logged, and the result stays an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column indexes are looked up again for every row. getColumnIndex returns -1
                    // if a name is missing, and the read then throws into the catch below.
                    int id = cursor.getInt(cursor.getColumnIndex(idColumn));
                    String row = cursor.getString(cursor.getColumnIndex(rowColumn));
                    DataType item = rowFactory.createItem(id, row);
                    if (item != null) {
                        items.add(item);
                    }
                }
            } else {
                Logger2.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{59760, 34, 21, 17, 20, 80, 3, 4, 17, 4, 80, 64, 80, 22, 2, 31, 29, 80, 4, 17, 18, 28, 21, 74, 80})).append(tableName).toString(), new Object[0]);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (sQLiteDatabase != null) {
                try {
                    sQLiteDatabase.close();
                } catch (Throwable th3) {
                }
            }
        } catch (Throwable th) {
            Logger2.logException(decrypt_string.decrypt(new int[]{34316, 94, 105, 109, 104, 44, 127, 120, 109, 120, 44, 104, 110, 44, 106, 109, 101, 96, 105, 104}), th);
            if (cursor != null) {
                cursor.close();
            }
            if (sQLiteDatabase != null) {
                try {
                    sQLiteDatabase.close();
                } catch (Throwable th2) {               
                }
            }
        }
        Logger2.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{33254, 180, 131, 135, 130, 198, 149, 146, 135, 146, 198, 130, 135, 146, 135, 220, 198})).append(items.size()).append(decrypt_string.decrypt(new int[]{39631, 239, 169, 189, 160, 162, 239, 187, 174, 173, 163, 170, 245, 239})).append(tableName).toString(), new Object[0]);
        return items;
    }

    /**
     * tableName must be set before the two SQL strings are built, because both embed it. The
     * constant 1000 is placed between fragments of the cleanup condition that replaceAll uses.
     */
    CacheTable(String name, RowFactory<DataType> rowFactory) {
        tableName = name;
        createSql = new StringBuilder(decrypt_string.decrypt(new int[]{20891, 248, 233, 254, 250, 239, 254, 187, 239, 250, 249, 247, 254, 187})).append(tableName).append(decrypt_string.decrypt(new int[]{575, 23, 86, 91, 31, 86, 81, 75, 90, 88, 90, 77, 31, 79, 77, 86, 82, 94, 77, 70, 31, 84, 90, 70, 31, 94, 74, 75, 80, 86, 81, 92, 77, 90, 82, 90, 81, 75, 19, 92, 80, 81, 75, 90, 81, 75, 31, 75, 90, 71, 75, 31, 81, 80, 75, 31, 81, 74, 83, 83, 19, 75, 76, 31, 83, 80, 81, 88, 31, 81, 80, 75, 31, 81, 74, 83, 83, 22})).toString();
        cleanupWhere = new StringBuilder(decrypt_string.decrypt(new int[]{65508, 141, 128, 196, 138, 139, 144, 196, 141, 138, 196, 204, 151, 129, 136, 129, 135, 144, 196, 141, 128, 196, 130, 150, 139, 137, 196})).append(tableName).append(decrypt_string.decrypt(new int[]{63687, 231, 168, 181, 163, 162, 181, 231, 165, 190, 231, 179, 180, 231, 163, 162, 180, 164, 231, 171, 174, 170, 174, 179, 231})).append(1000).append(decrypt_string.decrypt(new int[]{32290, 11})).toString();
        this.rowFactory = rowFactory;
    }

    /**
     * Like createTable, this runs on the caller's database, lets errors propagate, and sets the
     * count to zero.
     */
    public void dropTable(SQLiteDatabase sQLiteDatabase) throws Throwable {
        sQLiteDatabase.execSQL(decrypt_string.decrypt(new int[]{26650, 126, 104, 117, 106, 58, 110, 123, 120, 118, 127, 58, 115, 124, 58, 127, 98, 115, 105, 110, 105, 58}) + tableName);
        rowCount = 0;
    }

    /**
     * Converts a stored row id and its text into an entry. Returning null makes queryAll skip that
     * row, which also keeps it out of the count that init sets.
     */
    interface RowFactory<DataType> {
        DataType createItem(int id, String row);
    }
}
