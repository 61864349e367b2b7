package com.bytedance.sdk.openadsdk.core.multipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.openadsdk.core.DBHelper;
import com.bytedance.sdk.openadsdk.core.multipro.provider.ProviderClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's table calls go through its content provider to the SDK database. The provider's path
 * names (separator, operation, database) are hidden strings here, so the provider recognises no
 * path: every call is answered with nothing and the database is left unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class TTMultiProviderTest {
    @Test
    public void tableCallsThroughTheProviderGetNoAnswerAndChangeNothing() {
        Robolectric.setupContentProvider(TTMultiProvider.class, "com.tc.kljjjh.vivo" + MultiProcessUtils.AUTHORITY_SUFFIX);
        Context context = RuntimeEnvironment.getApplication();
        DBHelper.getInstance(context).getDatabase().execSQL("CREATE TABLE IF NOT EXISTS records (k TEXT, v TEXT)");

        ContentValues values = new ContentValues();
        values.put("k", "a");
        ProviderClient.insert(context, "records", values);
        assertNull(ProviderClient.query(context, "records", null, null, null, null, null, null));
        ProviderClient.delete(context, "records", null, null);
        try (Cursor cursor = DBHelper.getInstance(context).getDatabase().rawQuery("SELECT * FROM records", null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
