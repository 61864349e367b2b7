/*
 * Persists AdDownloadInfo records in a private SharedPreferences file, one entry per ad id, each
 * value being the record's JSON string. loadAll reads every entry back and rebuilds the records.
 * save, saveAll and removeAll hand their edits to ThreadPoolManager and commit them with apply.
 * DownloadModelManager uses it to fill its ad-model map when loading and to mirror additions and
 * removals.
 */
package com.ss.android.downloadlib.addownload.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdInfoStore {


    public static AdInfoStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return DownloadGlobals.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{56776,187,184,151,169,172,151,172,167,191,166,164,167,169,172,151,173,190,173,166,188}), Context.MODE_PRIVATE);
    }

    /**
     * Each entry is parsed on its own, and failures are caught per entry, so one bad entry does
     * not stop the rest from loading. An entry is skipped when its key is not a long, its value is
     * not valid JSON, its id is 0 or below, or fromJson returns null. Returns an empty map when
     * nothing is stored.
     */
    ConcurrentHashMap<Long, AdDownloadInfo> loadAll() {
        ConcurrentHashMap<Long, AdDownloadInfo> adModels = new ConcurrentHashMap<>();
        Map<String, ?> all = getPreferences().getAll();
        if (all == null) {
            return adModels;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                long id = Long.valueOf(entry.getKey());
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                AdDownloadInfo info = AdDownloadInfo.fromJson(json);
                if (id > 0 && info != null) {
                    adModels.put(id, info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adModels;
    }

    /**
     * Wraps the single record in a list so it goes through the same background write as saveAll.
     */
    public void save(AdDownloadInfo info) {
        List<AdDownloadInfo> infos = new ArrayList<>();
        infos.add(info);
        saveAll(infos);
    }

    /**
     * Empty or null input returns before any task is created. The collection is iterated inside
     * the Runnable given to executeOrRun, not at call time.
     */
    public synchronized void saveAll(final Collection<AdDownloadInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        ThreadPoolManager.getInstance().executeOrRun(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPreferences().edit();
                for (AdDownloadInfo info : infos) {
                    // Ad id 0 is skipped because it cannot form a key that loadAll would accept. A
                    // later save with the same ad id overwrites the earlier JSON.
                    if (info == null || info.getAdId() == 0) {
                        continue;
                    }
                    editor.putString(String.valueOf(info.getAdId()), info.toJson().toString());
                }
                editor.apply();
            }
        }, true);
    }

    /**
     * Keys are the decimal ad ids written by saveAll. Removing a key that is not stored has no
     * effect.
     */
    public void removeAll(final List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        ThreadPoolManager.getInstance().executeOrRun(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPreferences().edit();
                for (String key : keys) {
                    editor.remove(key);
                }
                editor.apply();
            }
        }, true);
    }

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates the
     * single instance lazily and exactly once.
     */
    private static class InstanceHolder {
        private static AdInfoStore INSTANCE = new AdInfoStore();
    }

    private AdInfoStore() {

    }
}
