/*
 * Keeps in-memory maps, keyed by id, of download models, event configs, controllers and ad
 * download infos, and answers lookups on them. The first three maps exist only in memory: the add
 * methods fill them and removeModel clears them. The ad-info map is also mirrored to AdInfoStore
 * on add and on removal, and loadFromStorage merges the stored records into it once. buildBundle
 * assembles the model, config and controller for one id.
 */
package com.ss.android.downloadlib.addownload.cache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadModelManager {

    /**
     * Set only after the stored records have been merged. It is checked both outside and inside
     * the class lock so that concurrent calls load at most once.
     */
    private volatile boolean loaded = false;
    private final ConcurrentHashMap<Long, DownloadModel> models;
    private final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs;
    private final ConcurrentHashMap<Long, DownloadController> controllers;
    private final ConcurrentHashMap<Long, AdDownloadInfo> adModels;

    public static DownloadModelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DownloadModelManager() {
        models = new ConcurrentHashMap<>();
        eventConfigs = new ConcurrentHashMap<>();
        controllers = new ConcurrentHashMap<>();
        adModels = new ConcurrentHashMap<>();
    }

    public void loadFromStorage() {
        ThreadPoolManager.getInstance().executeOrRun(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    synchronized (DownloadModelManager.class) {
                        if (!loaded) {
                            // putAll overwrites any entry with the same id that addAdModel placed
                            // in the map before the load ran.
                            adModels.putAll(AdInfoStore.getInstance().loadAll());
                            loaded = true;
                        }
                    }
                }
            }
        }, true);
    }

    public void addModel(DownloadModel model) {
        if (model == null) {
            return;
        }
        // Copies the model's id and package name into its deep link, replacing whatever values the
        // deep link already held.
        models.put(model.getId(), model);
        if (model.getDeepLink() != null) {
            model.getDeepLink().setId(model.getId());
            model.getDeepLink().setPackageName(model.getPackageName());
        }
    }

    public void addEventConfig(long downloadId, DownloadEventConfig eventConfig) {
        if (eventConfig == null) {
            return;
        }
        eventConfigs.put(downloadId, eventConfig);
    }

    public void addController(long downloadId, DownloadController controller) {
        if (controller == null) {
            return;
        }
        controllers.put(downloadId, controller);
    }

    /**
     * Updates the map first, then writes to storage. It is synchronized on the instance, the same
     * lock as removeAdModels.
     */
    public synchronized void addAdModel(AdDownloadInfo model) {
        if (model == null) {
            return;
        }
        adModels.put(model.getAdId(), model);
        AdInfoStore.getInstance().save(model);
    }

    public DownloadModel getModel(long id) {
        return models.get(id);
    }

    public DownloadEventConfig getEventConfig(long id) {
        return eventConfigs.get(id);
    }

    public DownloadController getController(long id) {
        return controllers.get(id);
    }

    public AdDownloadInfo getAdModel(long id) {
        return adModels.get(id);
    }

    /**
     * Returns the live map rather than a copy, so changes a caller makes to it change the
     * manager's state.
     */
    public ConcurrentHashMap<Long, AdDownloadInfo> getAdModels() {
        return adModels;
    }

    /**
     * Linear scan of the map. When several infos share a package name, the first one in iteration
     * order wins, and ConcurrentHashMap does not define that order.
     */
    public AdDownloadInfo getAdModelByPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (AdDownloadInfo model : adModels.values()) {
            if (model == null) {
                continue;
            }
            if (packageName.equals(model.getPackageName())) {
                return model;
            }
        }
        return null;
    }

    public AdDownloadInfo getAdModelByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (AdDownloadInfo model : adModels.values()) {
            if (model == null) {
                continue;
            }
            if (url.equals(model.getDownloadUrl())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Tries three passes in order: a sub version equal to the download id, then the ad id read
     * from the download's extra JSON, then an equal url. If the extra carries an ad id that is not
     * in the map, a warning is reported and the url pass still runs. An ad id of 0 skips straight
     * to the url pass.
     */
    public AdDownloadInfo getAdModelByDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null){
            return null;
        }
        for (AdDownloadInfo model : adModels.values()) {
            if (model == null) {
                continue;
            }
            if (model.getSubVersion() == downloadInfo.getId()) {
                return model;
            }
        }

        // A malformed extra is caught and printed, and the lookup still falls through to the url
        // pass.
        if (!TextUtils.isEmpty(downloadInfo.getExtra())) {
            try {
                JSONObject extra = new JSONObject(downloadInfo.getExtra());
                long adId = PackageUtils2.getLong(extra, decrypt_string.decrypt(new int[]{14031, 170, 183, 187, 189, 174}));
                // without an ad id, fall back to matching by url
                if (adId != 0) {
                    for (AdDownloadInfo model : adModels.values()) {
                        if (model == null) {
                            continue;
                        }
                        if (model.getAdId() == adId) {
                            return model;
                        }
                    }
                    ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{64619,12,14,31,37,10,31,2,29,14,38,4,15,14,7,41,18,34,5,13,4}));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // TextUtils.equals treats two nulls as equal, so an info without a url matches a
        // DownloadInfo without a url.
        for (AdDownloadInfo model : adModels.values()) {
            if (model == null) {
                continue;
            }
            if (TextUtils.equals(model.getDownloadUrl(), downloadInfo.getUrl())) {
                return model;
            }
        }

        return null;
    }

    public AdDownloadInfo getAdModelByDownloadId(int downloadId) {
        for (AdDownloadInfo model : adModels.values()) {
            if (model == null) {
                continue;
            }
            if (model.getSubVersion() == downloadId) {
                return model;
            }
        }
        return null;
    }

    /**
     * Config and controller are never null in the result. When none is registered, a fresh default
     * is created on each call and is not stored. The model can be null when no model was added for
     * the id.
     */
    public ModelBundle buildBundle(long downloadId) {
        ModelBundle bundle = new ModelBundle();
        bundle.id = downloadId;
        bundle.model = getModel(downloadId);
        bundle.eventConfig = getEventConfig(downloadId);
        if (bundle.eventConfig == null) {
            bundle.eventConfig = new DefaultEventConfig();
        }
        bundle.controller = getController(downloadId);
        if (bundle.controller == null) {
            bundle.controller = new DefaultDownloadController();
        }
        return bundle;
    }


    /**
     * Leaves the ad-info map and storage untouched. Ad infos are removed only through
     * removeAdModels.
     */
    public void removeModel(long id) {
        models.remove(id);
        eventConfigs.remove(id);
        controllers.remove(id);
    }

    /**
     * Sets the package name in place on every info whose url matches, and returns those infos
     * keyed by ad id. The change is only in memory; nothing is written to AdInfoStore here.
     */
    public Map<Long, AdDownloadInfo> updateAdModelsByUrl(String url, String packageName) {
        Map<Long, AdDownloadInfo> updated = new HashMap<>();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return updated;
        }
        for (AdDownloadInfo info : adModels.values()) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(info.getDownloadUrl(), url)) {
                info.setPackageName(packageName);
                updated.put(info.getAdId(), info);
            }
        }
        return updated;
    }

    /**
     * Updates only AdDownloadModel instances. Other model types with the same url keep their
     * package name.
     */
    public void setModelPackageName(String url, String packageName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return;
        }
        for (DownloadModel model : models.values()) {
            if (model instanceof AdDownloadModel && TextUtils.equals(model.getDownloadUrl(), url)) {
                ((AdDownloadModel) model).setPackageName(packageName);
            }
        }
    }

    /**
     * String keys are built the same way AdInfoStore builds them, so the map removal and the
     * storage removal target the same entries.
     */
    public synchronized void removeAdModels(List<Long> ids) {
        List<String> keys = new ArrayList<>();
        for (long id : ids) {
            keys.add(String.valueOf(id));
            adModels.remove(id);
        }
        AdInfoStore.getInstance().removeAll(keys);
    }

    private static class InstanceHolder {
        private static DownloadModelManager INSTANCE = new DownloadModelManager();
    }
}
