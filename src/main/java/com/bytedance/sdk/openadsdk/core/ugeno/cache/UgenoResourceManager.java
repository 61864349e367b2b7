/*
 * Keeps one on-disk cache of template resources and serves the cached files to a WebView in place
 * of network loads. preload runs on a background task: it reads the saved config from an index
 * file in the cache directory, sets readiness by checking that config's resources, then compares
 * it with the config built from the settings. When the settings config is newer, it is adopted,
 * the index file is rewritten and the listed resource files are deleted. The current config lives
 * in a static AtomicReference shared by all these methods, and the ready flag gates
 * findResourceFile, so requests are answered only after checkReady has confirmed the cached
 * resources.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.cache;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.image.DimenUtils;
import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.adexpress.cache.AppFiles;
import com.bytedance.sdk.component.adexpress.cache.TemplateResourceManager;
import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ugeno.express.ExpressData;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class UgenoResourceManager extends TemplateResourceManager {
    /**
     * Lazily created singleton; the field is volatile so the double-checked locking in getInstance
     * never hands out a partly built instance to another thread.
     */
    private static volatile UgenoResourceManager instance;

    /**
     * loading keeps updateResources from running twice at once; ready holds the result of the last
     * checkReady that had a valid config.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Static, so it is shared across instances; null means nothing has been loaded yet or the
     * config was cleared.
     */
    private static AtomicReference<ExpressData> templateConfig = new AtomicReference<>(null);

    public static UgenoResourceManager getInstance() {
        if (instance == null) {
            synchronized (UgenoResourceManager.class) {
                if (instance == null) {
                    instance = new UgenoResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 预加载&更新
     */
    public void preload() {
        // The order matters: the disk config is loaded first so that updateResources has the old
        // config to compare against. Any throw in the three steps is logged and ends the task.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{6726, 35, 40, 33, 47, 40, 35, 37, 39, 37, 46, 35, 107, 47, 40, 47, 50})) {
            @Override
            public void run() {
                String TM = decrypt_string.decrypt(new int[]{35819, 187, 135, 138, 146, 168, 132, 134, 155, 132, 133, 142, 133, 159, 174, 133, 140, 130, 133, 142, 168, 138, 136, 131, 142, 166, 138, 133, 138, 140, 142, 153});
                try {
                    loadConfigFromDisk();
                    checkReady();
                    updateResources();
                } catch (Throwable e) {
                    LogUtils.debug(TM, decrypt_string.decrypt(new int[]{14681, 44, 58, 116, 48, 60}));
                    return;
                }
                try {
                    LogUtils.debug(TM, decrypt_string.decrypt(new int[]{2968, 237, 251, 181, 241, 254}));
                } catch (Throwable e) {
                    LogUtils.debug(TM, decrypt_string.decrypt(new int[]{14681, 44, 58, 116, 48, 60}));
                }
            }
        });
    }

    /**
     * 从磁盘加载配置文件
     */
    private void loadConfigFromDisk() {
        String TM = decrypt_string.decrypt(new int[]{476, 140, 176, 189, 165, 159, 179, 177, 172, 179, 178, 185, 178, 168, 153, 178, 187, 181, 178, 185, 159, 189, 191, 180, 185, 145, 189, 178, 189, 187, 185, 174});
        InputStream in = null;
        try {
            // Once a config is in memory, the disk read is skipped, so a later preload cannot
            // replace a newer config set by updateResources with the saved one.
            if (templateConfig.get() != null) {
                return;
            }
            File cacheDirs = getCacheDir();
            String indexPath = decrypt_string.decrypt(new int[]{9487, 127, 110, 108, 100, 110, 104, 106, 80, 122, 104, 106, 97, 80, 123, 106, 98, 127, 33, 101, 124, 96, 97});
            File targetIndexDir = new File(cacheDirs, indexPath);
            // length() gives 0 for a missing file, so len > 0 rejects both missing and empty index
            // files before the stream is opened; the buffer size assumes the file fits in an int.
            Long len = targetIndexDir.length();
            if (len > 0 && targetIndexDir.exists() && targetIndexDir.isFile()) {
                byte[] data = new byte[len.intValue()];
                in = new FileInputStream(targetIndexDir);
                // The whole file goes into a buffer sized to its length, is decoded with a fixed
                // charset and is parsed as JSON into the config.
                in.read(data);
                String charsetName = decrypt_string.decrypt(new int[]{3661, 56, 57, 43, 96, 117});
                String jsonStr = new String(data, charsetName);
                ExpressData templateConfigNew = ExpressData.fromJson(new JSONObject(jsonStr));
                templateConfig.set(templateConfigNew);
            } else {
                LogUtils.debug(TM, decrypt_string.decrypt(new int[]{30780, 90, 82, 89}));
            }
        } catch (Throwable e) {
            // Any read, decode or parse failure leaves templateConfig as it was.
            LogUtils.error(TM, decrypt_string.decrypt(new int[]{27222, 32, 51, 36, 37, 63, 57, 56, 118, 63, 56, 63, 34, 118, 51, 36, 36, 57, 36}), e);
        } finally {
            // The stream is closed here whether or not the read succeeded; a close failure is only
            // printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新模板资源，对比新旧版本
     */
    public void updateResources() {
        String TM = decrypt_string.decrypt(new int[]{52661, 229, 217, 212, 204, 246, 218, 216, 197, 218, 219, 208, 219, 193, 240, 219, 210, 220, 219, 208, 246, 212, 214, 221, 208, 248, 212, 219, 212, 210, 208, 199});

        try {
            // Only the caller that flips false to true goes on; the others return at once. Each
            // normal exit below sets the flag back to false.
            if (!loading.compareAndSet(false, true)) {
                LogUtils.debug(TM, decrypt_string.decrypt(new int[]{5918, 114, 113, 127, 122, 74, 123, 115, 110, 114, 127, 106, 123, 62, 123, 108, 108, 113, 108, 44, 36, 62}));
                return;
            }

            JSONObject configJson = AppContext.getSettings().getTemplateConfig(2);
            ExpressData resourceData = new ExpressData(AdTemplate.fromJsonObject(configJson));

            // oldConfig may be null when nothing was loaded from disk; isTemplateOutdated receives
            // it as is.
            ExpressData oldConfig = templateConfig.get();

            if (!resourceData.isValid()) {
                loading.set(false);
                LogUtils.debug(TM, decrypt_string.decrypt(new int[]{36830, 178, 177, 191, 186, 138, 187, 179, 174, 178, 191, 170, 187, 254, 187, 172, 172, 177, 172, 237}));

                return;
            }
            // The update goes on only when the old config is judged outdated for the new config's
            // type; otherwise nothing changes.
            if (!isTemplateOutdated(oldConfig, resourceData.getType())) {
                loading.set(false);
                LogUtils.debug(TM, decrypt_string.decrypt(new int[]{44124, 48, 51, 61, 56, 8, 57, 49, 44, 48, 61, 40, 57, 124, 57, 46, 46, 51, 46, 104}));
                return;
            }

            // Pooled WebViews are cleared on the main thread, because WebView objects must be used
            // there, before any resource files change.
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    WebViewPool.getInstance().clearAll();
                }
            });

            // 检测旧版本多余文件，可删除
            List<AdTemplate.TemplateResource> deleteList = computeAddedResources(resourceData, oldConfig);
            // A null list means no update: the flag is reset, the config is not replaced, but
            // checkReady still runs below.
            if (deleteList == null) {
                loading.set(false);
            }
            // The new config is set before it is saved, so the index file gets the new config's
            // text, and old files are deleted only after that save.
            if (deleteList != null && areResourcesValid(resourceData.getResources())) {
                templateConfig.set(resourceData);
                File cacheDir = getCacheDir();
                ExpressData config = templateConfig.get();
                String indexPath = decrypt_string.decrypt(new int[]{32670, 238, 255, 253, 245, 255, 249, 251, 193, 235, 249, 251, 240, 193, 234, 251, 243, 238, 176, 244, 237, 241, 240});
                saveTemplateText(cacheDir, config, indexPath);
                deleteResourceFiles(deleteList);
            }
            // Readiness is checked again against whichever config is now current.
            checkReady();
            loading.set(false);
        } catch (Throwable e) {
            LogUtils.warn(TM, decrypt_string.decrypt(new int[]{52027, 87, 84, 90, 95, 111, 94, 86, 75, 87, 90, 79, 94, 27, 94, 73, 73, 84, 73, 1, 27}), e);
        }
    }

    /**
     * 强制删除templateConfig
     */
    public void clearTemplateConfig() {
        // The index file and the current config's files are deleted, and then the in-memory
        // reference is cleared, so a later loadConfigFromDisk reads from disk again.
        File cacheDir = getCacheDir();
        String configPath = decrypt_string.decrypt(new int[]{53763, 115, 98, 96, 104, 98, 100, 102, 92, 118, 100, 102, 109, 92, 119, 102, 110, 115, 45, 105, 112, 108, 109});
        deleteTemplateFiles(cacheDir, templateConfig.get(), configPath);
        templateConfig.set(null);
    }

    /**
     * 删除已有缓存
     */
    public void clearCache() {
        try {
            clearTemplateConfig();
            File cacheDir = getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                // The parent is the template folder built in getCacheDir, so the whole tree is
                // removed, not just the cache folder.
                if (cacheDir.getParentFile() != null) {
                    FileUtils.delete(cacheDir.getParentFile());
                } else {
                    FileUtils.delete(cacheDir);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新isReady，判断模板资源是否准备就绪
     */
    public void checkReady() {
        String TM = decrypt_string.decrypt(new int[]{58142, 78, 114, 127, 103, 93, 113, 115, 110, 113, 112, 123, 112, 106, 91, 112, 121, 119, 112, 123, 93, 127, 125, 118, 123, 83, 127, 112, 127, 121, 123, 108});
        LogUtils.debug(TM, decrypt_string.decrypt(new int[]{9044, 55, 60, 49, 55, 63, 116, 32, 49, 57, 36, 56, 53, 32, 49, 116, 33, 39, 53, 54, 56, 49, 101}));
        ExpressData config = templateConfig.get();

        // Without a valid config, ready keeps its earlier value.
        if (config == null || !config.isValid()) {
            LogUtils.debug(TM, decrypt_string.decrypt(new int[]{3574, 149, 158, 147, 149, 157, 214, 130, 147, 155, 134, 154, 151, 130, 147, 214, 131, 133, 151, 148, 154, 147, 196}));
        } else {
            boolean isValid = areResourcesValid(config.getResources());
            // If any resource fails the check, the config and its files are removed and ready
            // becomes false.
            if (!isValid) {
                clearTemplateConfig();
            }
            ready.set(isValid);
        }
    }

    /**
     * 判断模板是否已下载好，可用
     */
    public boolean isReady() {
        return ready != null && ready.get();
    }

    /**
     * Cached after the first successful build; a two-level path under the app files directory.
     */
    private static volatile File cacheDir;

    @Override
    public File getCacheDir() {
        // Not synchronized: two threads on the first call each build the same path, and mkdirs
        // does nothing when the folders already exist.
        if (cacheDir == null) {
            try {
                String name = decrypt_string.decrypt(new int[]{44159, 11, 11, 32, 10, 24, 26, 17, 32, 15, 20, 24});
                String cacheName = decrypt_string.decrypt(new int[]{6442, 79, 68, 77, 67, 68, 79});
                File templateFile = new File(AppFiles.getFilesDir(), name);
                File dir = new File(templateFile, cacheName);
                dir.mkdirs();
                cacheDir = dir;
            } catch (Throwable e) {
                LogUtils.error(decrypt_string.decrypt(new int[]{17670, 86, 106, 103, 127, 69, 105, 107, 118, 105, 104, 99, 104, 114, 67, 104, 97, 111, 104, 99, 69, 103, 101, 110, 99, 75, 103, 104, 103, 97, 99, 116}), decrypt_string.decrypt(new int[]{8546, 5, 7}), e);
            }
        }
        return cacheDir;
    }

    public WebResourceResponse interceptRequest(WebView view, DimenUtils.ResourceType type, String url) {
        try {
            // Returning null lets the WebView load the request normally.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // 此类型不拦截
            if (type == DimenUtils.ResourceType.OTHER) {
                return null;
            }
            File f = findResourceFile(url);
            if (f == null) {
                return null;
            }
            // The MIME type comes from the resource type, the encoding is a fixed string, and the
            // body streams straight from the cached file.
            WebResourceResponse webResourceResponse = new WebResourceResponse(type.getType(),
                    decrypt_string.decrypt(new int[]{42219, 158, 159, 141, 198, 211}), new FileInputStream(f));
            return webResourceResponse;
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{34291, 163, 159, 146, 138, 176, 156, 158, 131, 156, 157, 150, 157, 135, 182, 157, 148, 154, 157, 150, 176, 146, 144, 155, 150, 190, 146, 157, 146, 148, 150, 129}), decrypt_string.decrypt(new int[]{57233, 246, 227, 230, 244}), e);
        }
        return null;
    }

    /**
     * 根据url找对应资源文件
     */
    private File findResourceFile(String url) {
        // No lookup happens until checkReady has confirmed the resources.
        if (!isReady()) {
            return null;
        }
        ExpressData config = templateConfig.get();
        if (config == null) {
            return null;
        }
        List<AdTemplate.TemplateResource> sources = config.getResources();
        // The first resource whose URL equals the request decides the result; its file is named by
        // the hash of that URL inside the cache folder.
        for (AdTemplate.TemplateResource source : sources) {
            if (source.getUrl() == null || !source.getUrl().equals(url)) {
                continue;
            }
            String resourceName = HashUtils.hash(source.getUrl());
            File f = new File(getCacheDir(), resourceName);
            String md5 = HashUtils.fileMd5(f);
            // 校验缓存文件是否完整
            if (source.getType() != null && source.getType().equals(md5)) {
                return f;
            }
            return null;
        }
        return null;
    }

}
