/*
 * Opens the app's SQLite database at schema version 1 and builds the event table through
 * EventTable when the database is first created.
 */
package com.ralnevan.insight.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevan.insight.database.table.EventTable;
import com.common.decrypt_string;

public class DatabaseHelper extends SQLiteOpenHelper {
   public DatabaseHelper(Context context) {
      super(context, decrypt_string.decrypt(new int[]{53642, 228, 250, 254, 226, 213, 230, 229, 237, 164, 238, 232}), null, 1);
   }

   @Override
   public void onCreate(SQLiteDatabase database) {
      (new EventTable()).createTable(database);
   }

   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }
}
