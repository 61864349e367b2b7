/*
 * Stores event records in one SQLite table and rejects duplicate keys. insert first asks hasRecord
 * whether a row with the record's key already exists, and only for a new key does it call
 * BaseTable.insert. It then runs a trimming statement that contains the limit 500, so the table
 * stays bounded. hasRecord answers with a parameterised query and treats any failure as "not
 * found".
 */
package com.ralnevan.insight.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralnevan.insight.database.model.EventRecord;
import com.ralnevan.insight.util.Logger2;
import com.common.decrypt_string;

import java.util.HashMap;

public class EventTable extends BaseTable<EventRecord> {
   public EventTable() {
      super(decrypt_string.decrypt(new int[]{21841, 53, 36, 33, 61, 56, 50, 48, 37, 52, 61, 62, 54}));
   }

   @Override
   protected ContentValues toContentValues(EventRecord record) {
      ContentValues values = new ContentValues();
      values.put(decrypt_string.decrypt(new int[]{29244, 76, 93, 72, 84}), record.key);
      values.put(decrypt_string.decrypt(new int[]{44227, 170, 173, 176, 166, 177, 183, 156, 183, 170, 174, 166}), record.time);
      return values;
   }

   @Override
   protected HashMap<String, String> getColumns() {
      HashMap<String, String> columns = new HashMap<>();
      columns.put(decrypt_string.decrypt(new int[]{43160, 232, 249, 236, 240}), decrypt_string.decrypt(new int[]{31980, 184, 169, 180, 184}));
      columns.put(decrypt_string.decrypt(new int[]{1118, 55, 48, 45, 59, 44, 42, 1, 42, 55, 51, 59}), decrypt_string.decrypt(new int[]{32963, 138, 141, 151, 134, 132, 134, 145}));
      columns.put(decrypt_string.decrypt(new int[]{23104, 37, 56, 52, 113}), decrypt_string.decrypt(new int[]{31980, 184, 169, 180, 184}));
      columns.put(decrypt_string.decrypt(new int[]{13221, 192, 221, 209, 151}), decrypt_string.decrypt(new int[]{31980, 184, 169, 180, 184}));
      return columns;
   }

   @Override
   public void insert(SQLiteDatabase database, EventRecord record) {
      // The same column name is spliced in at two points of the trimming statement built below.
      String column = decrypt_string.decrypt(new int[]{19331, 220, 234, 231});
      if (record != null) {
         // hasRecord returns false for a null database, an empty key or a failed query. In those
         // cases the insert is still attempted, and BaseTable.insert then drops it if the database
         // is null.
         if (!this.hasRecord(database, record.key)) {
            super.insert(database, record);

            // keep the table bounded by deleting the oldest rows
            try {
               StringBuilder builder = new StringBuilder();
               builder.append(decrypt_string.decrypt(new int[]{52746, 110, 111, 102, 111, 126, 111, 42, 108, 120, 101, 103, 42}));
               builder.append(this.tableName);
               builder.append(decrypt_string.decrypt(new int[]{27282, 178, 229, 250, 247, 224, 247, 178}));
               builder.append(column);
               builder.append(decrypt_string.decrypt(new int[]{37006, 174, 231, 224, 174, 166, 253, 235, 226, 235, 237, 250, 174}));
               builder.append(column);
               builder.append(decrypt_string.decrypt(new int[]{48200, 104, 46, 58, 39, 37, 104}));
               builder.append(this.tableName);
               builder.append(decrypt_string.decrypt(new int[]{19008, 96, 47, 50, 36, 37, 50, 96, 34, 57, 96}));
               builder.append(decrypt_string.decrypt(new int[]{36726, 31, 24, 5, 19, 4, 2, 41, 2, 31, 27, 19}));
               builder.append(decrypt_string.decrypt(new int[]{33614, 110, 42, 43, 61, 45, 110, 34, 39, 35, 39, 58, 110, 127, 126, 126, 126, 110, 33, 40, 40, 61, 43, 58, 110}));
               // The row limit is written into the SQL text as a literal, between two fixed
               // fragments.
               builder.append(500);
               builder.append(decrypt_string.decrypt(new int[]{64819, 26}));
               database.execSQL(builder.toString());
            } catch (Exception e) {
               // A failed trim is only logged, so the new row stays in the table even if the size
               // limit was not enforced.
               Logger2.logWarnThrowable(e);
            }
         }
      }
   }

   /**
    * Counts the rows that match a one-argument selection. The key is bound as a query argument
    * rather than concatenated into the SQL. The method returns true only when at least one row
    * matches.
    */
   public boolean hasRecord(SQLiteDatabase database, String key) {
      if (database != null && !TextUtils.isEmpty(key)) {
         String selection = decrypt_string.decrypt(new int[]{27272, 248, 233, 252, 224, 181, 183});
         int count;
         try {
            Cursor cursor = database.query(this.tableName, null, selection, new String[]{key}, null, null, null);
            count = cursor.getCount();

            // Closing the cursor has its own try, so an error while closing is logged without
            // losing the count already read.
            try {
               cursor.close();
            } catch (Throwable e) {
               Logger2.logWarnThrowable(e);
            }
         } catch (Throwable e) {
            // A failed query counts as zero rows, which makes insert go ahead as if the key were
            // new.
            count = 0;
            Logger2.logWarnThrowable(e);
         }

         if (count > 0) {
            return true;
         }
      }

      return false;
   }
}
