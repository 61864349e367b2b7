/*
 * Base class for SQLite tables that store records of type T. A subclass supplies a map of column
 * names to types and a way to turn a record into ContentValues. createTable turns the column map
 * into one SQL statement: the table name, a fixed leading clause, then each name and type. insert
 * writes one record through toContentValues. createTable must have run before insert can succeed
 * on a fresh database. Both methods log failures and swallow them instead of throwing.
 */
package com.ralnevan.insight.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.util.Logger2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseTable<T> {
   protected final String idColumn;
   protected final String tableName;

   protected BaseTable(String tableName) {
      this.idColumn = decrypt_string.decrypt(new int[]{63728, 175, 153, 148});
      this.tableName = tableName;
   }

   public void createTable(SQLiteDatabase database) {
      try {
         StringBuilder builder = new StringBuilder();
         builder.append(decrypt_string.decrypt(new int[]{7831, 212, 197, 210, 214, 195, 210, 183, 195, 214, 213, 219, 210, 183}));
         builder.append(this.tableName);
         builder.append(decrypt_string.decrypt(new int[]{38879, 255, 247, 128, 182, 187, 255, 150, 145, 139, 154, 152, 154, 141, 255, 143, 141, 150, 146, 158, 141, 134, 255, 148, 154, 134, 255, 158, 138, 139, 144, 150, 145, 156, 141, 154, 146, 154, 145, 139, 243, 255}));
         HashMap<String, String> columns = this.getColumns();
         // A null column map means no statement is run, so createTable returns quietly without
         // creating the table.
         if (columns == null) {
            return;
         }

         // HashMap iteration order is unspecified, so the columns appear in the statement in hash
         // order, not in the order getColumns put them.
         Iterator<String> iterator = columns.keySet().iterator();

         while(iterator.hasNext()) {
            String column = iterator.next();
            builder.append(column);
            builder.append(decrypt_string.decrypt(new int[]{12745, 233}));
            builder.append(columns.get(column));
            builder.append(decrypt_string.decrypt(new int[]{38898, 222}));
         }

         // drop the separator after the last column
         builder.delete(builder.length() - 1, builder.length());
         builder.append(decrypt_string.decrypt(new int[]{17178, 51}));
         // An SQL error from execSQL is caught and logged below, which leaves the table missing
         // rather than failing the caller.
         database.execSQL(builder.toString());
      } catch (Throwable e) {
         ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{61197, 67, 93, 89, 69, 82, 78, 76, 89, 78, 69}), e);
      }
   }

   protected abstract HashMap<String, String> getColumns();

   /**
    * A null database or null record skips the insert silently. Exceptions thrown by the insert are
    * logged and not passed on.
    */
   public void insert(SQLiteDatabase database, T record) {
      if (database != null) {
         if (record != null) {
            try {
               database.insert(this.tableName, null, this.toContentValues(record));
            } catch (Throwable e) {
               Logger2.logWarnThrowable(e);
            }

         }
      }
   }

   protected abstract ContentValues toContentValues(T record);
}
