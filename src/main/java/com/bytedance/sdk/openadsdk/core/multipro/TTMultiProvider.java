package com.bytedance.sdk.openadsdk.core.multipro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.provider.PrefsProvider;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.multipro.provider.MultiProcessProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The content provider behind MultiProcessUtils.getProviderUri(): a URI's first path segment names
 * the table, and the ITTProvider with that table name answers; an unknown table gets no answer.
 */
public class TTMultiProvider extends ContentProvider {
    private final List<ITTProvider> providers = Arrays.<ITTProvider>asList(new MultiProcessProvider(), new PrefsProvider());

    @Override
    public boolean onCreate() {
        for (ITTProvider provider : providers) {
            provider.injectContext(getContext());
            provider.init();
        }
        return true;
    }

    private ITTProvider providerFor(Uri uri) {
        String table = uri == null || uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        for (ITTProvider provider : providers) {
            if (provider.getTableName().equals(table)) {
                return provider;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ITTProvider provider = providerFor(uri);
        return provider == null ? null : provider.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        ITTProvider provider = providerFor(uri);
        return provider == null ? null : provider.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ITTProvider provider = providerFor(uri);
        return provider == null ? null : provider.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ITTProvider provider = providerFor(uri);
        return provider == null ? 0 : provider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ITTProvider provider = providerFor(uri);
        return provider == null ? 0 : provider.update(uri, values, selection, selectionArgs);
    }
}
