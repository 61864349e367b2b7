package com.bytedance.sdk.openadsdk.core.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The event log's database as the SDK hands it to the components: opened once through the
 * components' helper and shared; the stores it names no table for stay off.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseProviderTest {
    @Test
    public void opensOneSharedDatabase() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        CacheDatabaseProvider provider = CacheDatabaseProvider.INSTANCE;

        SQLiteDatabase db = provider.getDatabase(null);
        assertTrue(db.isOpen());
        assertSame(db, provider.getDatabase(null));
        // The components' create statements are hidden strings here, so the helper's onCreate
        // fails quietly and the database opens without the store tables.
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{provider.getStoreTableName()})) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        assertNull(provider.getExtraTableName());
        assertNull(provider.getFallbackTableName());
    }
}
