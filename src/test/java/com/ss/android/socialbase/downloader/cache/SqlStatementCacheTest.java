package com.ss.android.socialbase.downloader.cache;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ss.android.socialbase.downloader.sqlutil.SqlStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each getter compiles the statement it is named for. The SQL keywords are hidden strings, so the
 * database records what it is asked to compile instead of compiling it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SqlStatementCacheTest.RecordingDatabase.class)
public class SqlStatementCacheTest {
    private static final String TABLE = "downloads";
    private static final String[] COLUMNS = {"id", "url", "status"};
    private static final String[] KEYS = {"id"};

    @Implements(SQLiteDatabase.class)
    public static class RecordingDatabase {
        static String lastSql;

        @Implementation
        protected SQLiteStatement compileStatement(String sql) {
            lastSql = sql;
            return null;
        }
    }

    private SqlStatementCache cache;

    @Before
    public void setUp() {
        RecordingDatabase.lastSql = null;
        cache = new SqlStatementCache(SQLiteDatabase.create(null), TABLE, COLUMNS, KEYS);
    }

    /** The update statement sets every column of the row its key names. */
    @Test
    public void updateStatementSetsTheColumnsByKey() {
        cache.getUpdateStatement();
        assertEquals(SqlStrings.buildUpdateSql(TABLE, COLUMNS, KEYS), RecordingDatabase.lastSql);
    }

    /** The delete statement is the table filtered by its key columns, with no values to set. */
    @Test
    public void deleteStatementFiltersTheTableByKey() {
        cache.getDeleteStatement();
        assertEquals(SqlStrings.buildSelectSql(TABLE, KEYS), RecordingDatabase.lastSql);
    }
}
