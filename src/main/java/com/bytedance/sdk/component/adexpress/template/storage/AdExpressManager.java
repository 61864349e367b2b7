package com.bytedance.sdk.component.adexpress.template.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.cache.TemplateCache2;
import com.bytedance.sdk.component.adexpress.core.config.AdConfig;
import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.bytedance.sdk.component.adexpress.model.KeyValueEntry;
import com.bytedance.sdk.component.download.cache.ResumableDownload;
import com.bytedance.sdk.component.utils.LogUtils;

/**
 * The services the SDK's start-up lends the template renderer. The context comes from
 * AdExpressContext; a service not lent is null, and the renderer's defaults apply (pool sizes of
 * 10, no template database, no template provider, no downloads).
 */
public class AdExpressManager {
    private static final AdExpressManager INSTANCE = new AdExpressManager();
    private static final String TAG = "AdExpressManager";

    private final ContextHolder contextHolder = new ContextHolder() {
        @Override
        public Context getContext() {
            return AdExpressContext.getContext();
        }
    };

    private volatile AdConfig config;
    private volatile Database database;
    private volatile Provider provider;
    private volatile MetaStore metaStore;
    private volatile DownloadFactory downloadFactory;
    private volatile ProgressListener progressListener;
    private volatile WebView webView;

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

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setMetaStore(MetaStore metaStore) {
        this.metaStore = metaStore;
    }

    public void setDownloadFactory(DownloadFactory downloadFactory) {
        this.downloadFactory = downloadFactory;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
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

    /**
     * The Database over an SQLite database of the host: the template table is created on the
     * first use (TemplateCache2.createTableSql), and a statement the database refuses answers like
     * an empty table (no cursor, nothing changed) instead of throwing into the template cache.
     */
    public static class SqliteDatabase implements Database {
        private final SQLiteDatabase db;

        public SqliteDatabase(SQLiteDatabase db) {
            this.db = db;
            try {
                db.execSQL(TemplateCache2.createTableSql());
            } catch (SQLException e) {
                LogUtils.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                            String having, String orderBy) {
            try {
                return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            } catch (SQLException e) {
                return null;
            }
        }

        @Override
        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            try {
                return db.update(table, values, whereClause, whereArgs);
            } catch (SQLException e) {
                return 0;
            }
        }

        @Override
        public long insert(String table, ContentValues values) {
            return db.insert(table, null, values);
        }

        @Override
        public int delete(String table, String whereClause, String[] whereArgs) {
            try {
                return db.delete(table, whereClause, whereArgs);
            } catch (SQLException e) {
                return 0;
            }
        }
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
