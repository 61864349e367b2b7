package com.bytedance.sdk.component.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.eventlog.api.RequestContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** The event database's provider queries: a database that cannot be opened answers an empty cursor. */
@RunWith(RobolectricTestRunner.class)
public class ProviderUtilsTest {
    @Test
    public void unopenableDatabaseGivesAnEmptyCursor() {
        final Context app = RuntimeEnvironment.getApplication();
        final CacheConfig db = (CacheConfig) Proxy.newProxyInstance(CacheConfig.class.getClassLoader(),
                new Class<?>[]{CacheConfig.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getDatabase")) {
                        throw new SQLiteCantOpenDatabaseException("unable to open database file");
                    }
                    return null;
                });
        RequestContext logger = (RequestContext) Proxy.newProxyInstance(RequestContext.class.getClassLoader(),
                new Class<?>[]{RequestContext.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext": return app;
                        case "getCacheConfig": return db;
                        default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        Cursor cursor = ProviderUtils.query(app, "events", null, null, null, null, null, null, logger);
        assertNotNull(cursor);
        assertEquals(0, cursor.getCount());
    }
}
