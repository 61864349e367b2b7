/*
 * Lazily compiles one SQLiteStatement of each kind for a single table and keeps it, building the
 * SQL with SqlStrings from the table name, columns and key columns. Each getter checks its field,
 * compiles outside the lock, then installs its statement under the instance lock only if no other
 * thread installed one first. Once installed, a statement stays open for the life of this object,
 * and every caller gets the same shared instance.
 */
package com.ss.android.socialbase.downloader.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.sqlutil.SqlStrings;

public class SqlStatementCache {

   private final SQLiteDatabase database;
   private final String tableName;
   /**
    * The arrays are held by reference and read only when a statement is first built.
    */
   private final String[] columns;
   private final String[] keyColumns;
   /**
    * Each statement field is null until its getter first runs.
    */
   private SQLiteStatement insertStatement;
   private SQLiteStatement updateStatement;
   private SQLiteStatement deleteStatement;
   private SQLiteStatement queryStatement;

   public SqlStatementCache(SQLiteDatabase database, String tableName, String[] columns, String[] keyColumns) {
      this.database = database;
      this.tableName = tableName;
      this.columns = columns;
      this.keyColumns = keyColumns;
   }

   // Statements are compiled outside the lock; a copy that loses the race is closed.
   public SQLiteStatement getInsertStatement() {
      if (this.insertStatement == null) {
         String sql = SqlStrings.buildInsertSql(decrypt_string.decrypt(new int[]{38735, 6, 1, 28, 10, 29, 27, 111, 6, 1, 27, 0, 111}), this.tableName, this.columns);
         SQLiteStatement compiled = this.database.compileStatement(sql);
         synchronized (this) {
            if (this.insertStatement == null) {
               this.insertStatement = compiled;
            }
         }

         // If another thread installed its statement first, this thread returns that thread's
         // statement.
         if (this.insertStatement != compiled) {
            compiled.close();
         }
      }

      return this.insertStatement;
   }

   public SQLiteStatement getUpdateStatement() {
      if (this.updateStatement == null) {
         // The update SQL is built from the table, all columns and the key columns.
         String sql = SqlStrings.buildUpdateSql(this.tableName, this.columns, this.keyColumns);
         SQLiteStatement compiled = this.database.compileStatement(sql);
         synchronized (this) {
            if (this.updateStatement == null) {
               this.updateStatement = compiled;
            }
         }

         if (this.updateStatement != compiled) {
            compiled.close();
         }
      }

      return this.updateStatement;
   }

   public SQLiteStatement getDeleteStatement() {
      if (this.deleteStatement == null) {
         // Built with buildSelectSql from the table and the key columns only.
         String sql = SqlStrings.buildSelectSql(this.tableName, this.keyColumns);
         SQLiteStatement compiled = this.database.compileStatement(sql);
         synchronized (this) {
            if (this.deleteStatement == null) {
               this.deleteStatement = compiled;
            }
         }

         if (this.deleteStatement != compiled) {
            compiled.close();
         }
      }

      return this.deleteStatement;
   }

   public SQLiteStatement getQueryStatement() {
      if (this.queryStatement == null) {
         // Built with buildConflictSql from the table, all columns and the key columns.
         String sql = SqlStrings.buildConflictSql(this.tableName, this.columns, this.keyColumns);
         SQLiteStatement compiled = this.database.compileStatement(sql);
         synchronized (this) {
            if (this.queryStatement == null) {
               this.queryStatement = compiled;
            }
         }

         if (this.queryStatement != compiled) {
            compiled.close();
         }
      }

      return this.queryStatement;
   }
}
