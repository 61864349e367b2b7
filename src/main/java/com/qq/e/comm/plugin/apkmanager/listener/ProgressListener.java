package com.qq.e.comm.plugin.apkmanager.listener;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the ApkTask listeners and hands each status change to them: listeners added without a tag
 * hear every task, tagged ones only the task of that key. Changes arrive from the download threads
 * or, in multi-process mode, from DownloadProgressReceiver.
 */
public class ProgressListener {
    private final List<ApkTask> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<ApkTask>> tagged = new ConcurrentHashMap<>();

    public void addListener(ApkTask listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(String tag, ApkTask listener) {
        if (TextUtils.isEmpty(tag) || listener == null) {
            return;
        }
        List<ApkTask> list = tagged.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            tagged.put(tag, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(ApkTask listener) {
        listeners.remove(listener);
    }

    public void removeListener(String tag, ApkTask listener) {
        List<ApkTask> list = TextUtils.isEmpty(tag) ? null : tagged.get(tag);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void onProgress(String key, int progress, int status, long total) {
        for (ApkTask listener : listeners) {
            listener.onStatusChanged(key, status, progress, total);
        }
        List<ApkTask> list = TextUtils.isEmpty(key) ? null : tagged.get(key);
        if (list != null) {
            for (ApkTask listener : list) {
                listener.onStatusChanged(key, status, progress, total);
            }
        }
    }
}
