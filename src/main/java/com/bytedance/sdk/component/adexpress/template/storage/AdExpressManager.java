package com.bytedance.sdk.component.adexpress.template.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.core.config.AdConfig;
import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.bytedance.sdk.component.adexpress.model.KeyValueEntry;
import com.bytedance.sdk.component.download.cache.ResumableDownload;

/**
 * The services the host lends the template renderer. The context comes from AdExpressContext;
 * a service the host has not lent is null, and the renderer's defaults apply (pool sizes of 10,
 * no template database, no template provider, no downloads).
 */
public class AdExpressManager {
    private static final AdExpressManager INSTANCE = new AdExpressManager();

    private final ContextHolder contextHolder = new ContextHolder() {
        @Override
        public Context getContext() {
            return AdExpressContext.getContext();
        }
    };

    private AdConfig config;
    private Database database;
    private Provider provider;
    private MetaStore metaStore;
    private DownloadFactory downloadFactory;
    private ProgressListener progressListener;
    private WebView webView;

    public static AdExpressManager getInstance() {
        return INSTANCE;
    }

    public ContextHolder getContextHolder() {
        return contextHolder;
    }

    public AdConfig getConfig() {
        return config;
    }

    public Database getDatabase() {
        return database;
    }

    public Provider getProvider() {
        return provider;
    }

    public MetaStore getMetaStore() {
        return metaStore;
    }

    public DownloadFactory getDownloadFactory() {
        return downloadFactory;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /** The host's web view; dynamic effects resume their paused animators on its thread. */
    public WebView getWebView() {
        return webView;
    }

    public interface ContextHolder {
        Context getContext();
    }

    /** The host's SQLite database holding the template table. */
    public interface Database {
        Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                     String having, String orderBy);

        int update(String table, ContentValues values, String whereClause, String[] whereArgs);

        long insert(String table, ContentValues values);

        int delete(String table, String whereClause, String[] whereArgs);
    }

    /** Supplies the current template meta from the server, on the host's thread. */
    public interface Provider {
        Context getContext();

        Handler getHandler();

        AdTemplate getTemplate();

        void refresh();
    }

    /** The host's record of which templates each key has. */
    public interface MetaStore {
        void update(String key, KeyValueEntry entry);

        void delete(String key, String type);
    }

    public interface DownloadFactory {
        ResumableDownload createDownload();
    }

    /** Told of template-update progress codes (109: the server's template is invalid). */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
