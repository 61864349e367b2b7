package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.cache.TemplateCache;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheFacade;
import com.bytedance.sdk.component.adexpress.core.config.AdConfig;
import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.bytedance.sdk.component.adexpress.model.KeyValueEntry;
import com.bytedance.sdk.component.adexpress.template.config.TemplateConfig;
import com.bytedance.sdk.component.adexpress.template.config.TemplateConfigManager;
import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;
import com.bytedance.sdk.component.download.cache.ResumableDownload;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DBHelper;
import com.bytedance.sdk.openadsdk.core.cache4.AdCacheManager;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.ugeno.timer.TimerHost;

/**
 * Lends the template renderer (AdExpress) the SDK's services at start-up: its web view pool sizes
 * (from the SDK's settings) and the screen's width as a dynamic template's cap, the SDK's database for
 * the template table, the template meta of the SDK's settings, its record of which templates
 * each key has (AdCacheManager), its network client for template downloads, and the cache
 * settings; then starts the template cache. The SDK's own UGeno node types (the timers) are
 * registered with the UGeno engine first.
 */
public final class ExpressServices {
    private static final String TAG = "ExpressServices";

    private ExpressServices() {
    }

    public static void init(final Context context, boolean debug) {
        TimerHost.register();
        AdExpressContext.setEnabled(true);
        AdExpressContext.setDebug(debug);
        TemplateConfigManager.getInstance().setConfig(new TemplateConfig() {
            @Override
            public int getCacheLimit() {
                return AppContext.getSettings().getTemplateCacheLimit();
            }

            @Override
            public String getDefaultKey() {
                return AppContext.getSettings().getCacheKey();
            }

            @Override
            public UrlLoader createUrlLoader() {
                return AdLoadManager.getInstance().getNetClient().newRequestBuilder();
            }
        });
        AdExpressManager manager = AdExpressManager.getInstance();
        manager.setConfig(new AdConfig() {
            @Override
            public int getPreloadPoolSize() {
                return AppContext.getSettings().getWebViewPoolSize("preload");
            }

            @Override
            public int getRecyclePoolSize() {
                return AppContext.getSettings().getWebViewPoolSize("recycle");
            }

            @Override
            public int getMaxHeight() {
                return ViewUtils.getScreenWidth(context);
            }
        });
        manager.setDatabase(new AdExpressManager.SqliteDatabase(DBHelper.getInstance(context).getDatabase()));
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        manager.setProvider(new AdExpressManager.Provider() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public Handler getHandler() {
                return mainHandler;
            }

            /** The template meta the SDK's settings carry (null before the settings have one). */
            @Override
            public AdTemplate getTemplate() {
                return AdTemplate.fromJsonObject(AppContext.getSettings().getTemplateConfig(0));
            }

            @Override
            public void refresh() {
                TemplateCache.getInstance().loadTemplates(true);
            }
        });
        manager.setMetaStore(new AdExpressManager.MetaStore() {
            @Override
            public void update(String key, KeyValueEntry entry) {
                AdCacheManager.getInstance().saveItem(key, entry);
            }

            @Override
            public void delete(String key, String type) {
                AdCacheManager.getInstance().removeItem(key, type);
            }
        });
        manager.setDownloadFactory(new AdExpressManager.DownloadFactory() {
            @Override
            public ResumableDownload createDownload() {
                return AdLoadManager.getInstance().getNetClient().newDownloader();
            }
        });
        manager.setProgressListener(new AdExpressManager.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                LogUtils.d(TAG, "template update: " + progress);
            }
        });
        TemplateCacheFacade.initCache();
    }
}
