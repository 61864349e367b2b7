package com.bytedance.sdk.component.adexpress.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.component.adexpress.model.KeyValueItem;
import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The AdExpress template cache with the database the SDK's start-up lends it: a saved template is
 * read back by its id. (The template table's SQL and names are hidden strings, so the database
 * refuses them and the read is served by the cache's memory.)
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateCacheTest {
    @Test
    public void savedTemplateIsReadBack() {
        final List<String> results = new ArrayList<>();
        TemplateCache3.Callback2 callback = new TemplateCache3.Callback2() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure() {
                results.add("failed");
            }
        };
        // no database lent (another test's start-up may have lent one): nothing is kept
        AdExpressManager.getInstance().setDatabase(null);
        TemplateCache3.getInstance().saveTemplateWithCallback("t0", "http://127.0.0.1:1/t0.html", "1", "p0", "m0", "k", callback);
        assertNull(TemplateCacheFacade.getTemplate("t0"));

        AdExpressManager.getInstance().setDatabase(new AdExpressManager.SqliteDatabase(SQLiteDatabase.create(null)));
        try {
            TemplateCache3.getInstance().saveTemplateWithCallback("t1", "http://127.0.0.1:1/t1.html", "2", "p1", "m1", "k", callback);
            KeyValueItem item = TemplateCacheFacade.getTemplate("t1");
            assertEquals("http://127.0.0.1:1/t1.html", item.getUrl());
            assertEquals("2", item.getVersion());
            assertEquals("[ok, ok]", results.toString());
        } finally {
            AdExpressManager.getInstance().setDatabase(null);
        }
    }
}
