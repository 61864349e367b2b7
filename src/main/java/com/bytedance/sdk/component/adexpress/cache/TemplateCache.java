/*
 * Holds the process-wide template cache and keeps its stored template in step with the one the
 * provider supplies. Construction schedules a background first load: restore the stored template,
 * open the gate that blocks loading, validate it, fetch again, then ask the provider to refresh on
 * its handler. loadTemplates lets only one fetch run at a time through the loading flag. Requests
 * that arrive during a fetch are counted and may trigger one follow-up fetch. The loaded flag
 * records whether the stored template's resources passed the last check.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.image.AnimationScheduler;
import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;
import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.ContextUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds on TemplateResourceManager for the download, unzip, diff and resource checks, and points
 * its cache directory at the shared template directory.
 */
public class TemplateCache extends TemplateResourceManager {

    private static volatile TemplateCache instance;

    /**
     * Stays true until the scheduled first load has restored the stored template, so any earlier
     * loadTemplates call returns without doing anything.
     */
    private AtomicBoolean pendingFirstLoad = new AtomicBoolean(true); // 首次加载完成之前，一切模板加载逻辑都不执行

    /**
     * Guards the fetch. It is taken with compareAndSet and must be released on every exit path,
     * including the catch block, or later loads would be refused for good.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Written only by validateCurrent. It keeps its last value when no valid template is cached.
     */
    private boolean loaded = false;

    private AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Counts reload requests that were refused because a fetch was already running. reloadIfStale
     * reads this and resets it.
     */
    private AtomicInteger pendingHits = new AtomicInteger(0);

    private AtomicLong lastLoadTime = new AtomicLong();

    private TemplateCache() {
        scheduleInit();// 延迟加载模板缓存数据
    }

    /**
     * Double-checked locking. The field is volatile, so the second null check inside the lock
     * stops two threads from both constructing, and therefore scheduling, the first load.
     */
    public static TemplateCache getInstance() {
        if (instance == null) {
            synchronized (TemplateCache.class) {
                if (instance == null) {
                    instance = new TemplateCache();
                }
            }
        }
        return instance;
    }

    @Override
    public File getCacheDir() {
        return getTemplateDir();
    }

    private void scheduleInit() {
        // The provider is checked again inside the posted runnable because it may have gone away
        // before the handler runs it.
        AnimationScheduler.submit(new NamedRunnable(decrypt_string.decrypt(new int[]{37428, 93, 90, 93, 64})) {
            @Override
            public void run() {
                TemplateCacheStore.loadTemplate();
                TemplateCache.this.pendingFirstLoad.set(false); // 上面记载完成之后，开放模板加载逻辑
                TemplateCache.this.validateCurrent(); //校验模板资源的完整性
                TemplateCache.this.reloadTemplates();// 重新拉取模板
                if (AdExpressManager.getInstance().getProvider() != null && ContextUtils.isContextAvailable(AdExpressManager.getInstance().getProvider().getContext())) {
                    AdExpressManager.getInstance().getProvider().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (AdExpressManager.getInstance().getProvider() != null) {
                                AdExpressManager.getInstance().getProvider().refresh();
                            }
                        }
                    });
                }
            }
        }, 10);
    }


    /**
     * Does nothing when no valid template is cached. Otherwise it clears the stored template when
     * its resources fail the check, so the next fetch treats the provider's template as new.
     */
    public void validateCurrent() {
        AdTemplate template = TemplateCacheStore.getCachedTemplate();
        if (template != null && template.isValid()) {
            boolean resourcesValid = hasValidResources(template);
            if (!resourcesValid) {
                TemplateCacheStore.clearTemplate();
            }
            loaded = resourcesValid;// 已缓存的模板meta数据不可用，等待重新拉取模板配置数据
        }
    }

    /**
     * 检测模板资源的完整性
     */
    public boolean hasValidResources(AdTemplate template) {
        if (template == null) {
            return false;
        }
        // The three checks are joined with OR, so the template counts as complete when any one of
        // children, extra pair files or top-level resources passes.
        return areMapResourcesValid(template.getChildren()) ||
                arePairFilesValid(template.getExtra()) ||
                areResourcesValid(template.getResources());
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public AdTemplate getCurrentTemplate() {
        return TemplateCacheStore.getCachedTemplate();
    }

    public void reloadTemplates() {
        loadTemplates(false);
    }

    public void loadTemplates(boolean reload) {
        String logTag = decrypt_string.decrypt(new int[]{59963, 111, 94, 86, 75, 87, 90, 79, 94, 118, 90, 85, 90, 92, 94, 73});
        if (pendingFirstLoad.get()) {
            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{15206, 10, 9, 7, 2, 50, 3, 11, 22, 10, 7, 18, 3, 70, 3, 20, 20, 9,
                    20, 87}));
            return;
        }
        try {
            // The compareAndSet makes this thread the only fetcher. A refused call with reload
            // true is counted for reloadIfStale; a refused call with reload false is simply
            // dropped.
            if (!this.loading.compareAndSet(false, true)) {
                if (reload) {
                    pendingHits.getAndIncrement();
                }
                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{53549, 65, 66, 76, 73, 121, 72, 64, 93, 65, 76, 89, 72, 13, 72,
                        95, 95, 66, 95, 31, 23, 13}) + reload);
                return;
            }
            this.loading.set(true);
            // A missing provider throws here. The Throwable catch then logs it and releases the
            // loading flag.
            AdTemplate newTemplate = AdExpressManager.getInstance().getProvider().getTemplate();
            AdTemplate oldTemplate = TemplateCacheStore.getCachedTemplate();
            boolean success = true;
            if (newTemplate == null || !newTemplate.isValid()) {
                this.loading.set(false);
                reportProgress(109);
                return;
            }

            // The stored template is replaced before any download, and the web views are cleared
            // on the provider's handler thread, before the new resources are known to be complete.
            if (TemplateCacheStore.needsUpdate(newTemplate)) {
                if (AdExpressManager.getInstance().getProvider() != null) {
                    AdExpressManager.getInstance().getProvider().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            WebViewPool.getInstance().clearAll();
                        }
                    });
                }
                TemplateCacheStore.setCachedTemplate(newTemplate);
                boolean zipValid = false;
                if (newTemplate.getExtra() != null && !TextUtils.isEmpty(newTemplate.getExtra().getTitle())) {
                    String downloadId = newTemplate.getExtra().getTitle();
                    zipValid = downloadAndUnzip(downloadId);
                }
                List<AdTemplate.TemplateResource> updatedResources = null;
                if (newTemplate.getChildren().size() == 0) {
                    success = zipValid;
                } else {
                    //更新每个模板下的资源文件
                    updatedResources = computeResourceDiff(newTemplate, oldTemplate);
                    success = updatedResources != null;
                }
                // When the zip is unusable, success depends only on the added-resources result.
                // For example, if there are children, the diff returns a list and
                // computeAddedResources returns null, then updatedResources becomes null and
                // success is false.
                if (!zipValid) {
                    List<AdTemplate.TemplateResource> addedResources = computeAddedResources(newTemplate, oldTemplate);
                    if (updatedResources != null && addedResources != null) {
                        updatedResources.addAll(addedResources);
                    } else {
                        updatedResources = addedResources;
                    }
                    success = addedResources != null;
                    if (addedResources == null) {
                        loading.set(false);
                    }
                }

                // The template is saved and the files in updatedResources are passed for deletion
                // only when every step succeeded and the resource check passes.
                if (success && hasValidResources(newTemplate)) {
                    TemplateCacheStore.setCachedTemplate(newTemplate);
                    TemplateCacheStore.saveTemplate();
                    deleteResourceFiles(updatedResources);
                }
                //更新完成之后先强制校验模板资源的完整性
                validateCurrent();
                loading.set(false);

                // This runs after loading is released, so a follow-up reloadTemplates can take the
                // flag. It also runs before lastLoadTime is updated, so the staleness test
                // measures from the previous load.
                reloadIfStale();
                lastLoadTime.set(System.currentTimeMillis());
            } else { //模板并没有改变
                loading.set(false);
                lastLoadTime.set(System.currentTimeMillis());
                LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{51967, 147, 144, 158, 155, 171, 154, 146, 143, 147, 158,
                        139, 154, 223, 154, 141, 141, 144, 141, 203}));
            }
        } catch (Throwable e) {
            LogUtils.error(logTag, decrypt_string.decrypt(new int[]{37966, 34, 33, 47, 42, 26, 43, 35, 62, 34, 47, 58, 43, 110, 43, 60, 60,
                    33, 60, 116, 110}), e);
            loading.set(false);
        }
    }

    private void reloadIfStale() {
        // getAndSet runs first and always resets the counter. A follow-up fetch runs only if at
        // least one request was refused and more than 600000 ms (ten minutes) have passed since
        // the previous load. Otherwise those refused requests are discarded.
        if (pendingHits.getAndSet(0) > 0 && System.currentTimeMillis() - lastLoadTime.get() > 10 * 60 * 1000) {
            reloadTemplates();
        }
    }

    private static File templateDir;

    /**
     * Created lazily as a nested directory under the app files directory and cached in a static
     * field. On failure it logs a warning and returns null, so the next call tries again.
     */
    public static File getTemplateDir() {
        if (templateDir == null) {
            try {
                File filesDir = AppFiles.getFilesDir();
                File templateRoot = new File(filesDir, decrypt_string.decrypt(new int[]{41801, 61, 61, 22, 61, 36, 57, 37, 22, 57, 34, 46}));
                File dir = new File(templateRoot, decrypt_string.decrypt(new int[]{18716, 104, 121, 113, 108, 112, 125, 104, 121}));
                dir.mkdirs();
                templateDir = dir;
            } catch (Throwable e) {
                LogUtils.warn(decrypt_string.decrypt(new int[]{63181, 153, 168, 160, 189, 161, 172, 185, 168, 128, 172, 163, 172,
                        170, 168, 191}),
                        decrypt_string.decrypt(new int[]{32375, 16, 18, 3, 35, 18, 26, 7, 27, 22, 3, 18, 51, 30, 5, 87,
                        18, 5, 5, 24, 5}), e);
            }
        }
        return templateDir;
    }
}
