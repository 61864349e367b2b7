/*
 * Keeps at most one DownloadTask2 per cache key and routes start and stop requests to it. start
 * creates and registers a task on the first request for a key, or reuses the existing one so the
 * new listener joins it; stop removes the task and pauses it. Both methods hold the class lock,
 * and tasks also remove themselves from the shared map when their HTTP callbacks finish.
 */
package com.bykv.vk.openvk.component.video.cache.download.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.loader.Loader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理下载任务的启动与停止。
 */
public class TaskManager {

    /**
     * 按缓存键保存的下载任务
     */
    public final static ConcurrentHashMap<String, DownloadTask2> tasks = new ConcurrentHashMap<>();

    public static void start(Context context, VideoConfig config, Loader.Listener listener) {
        synchronized (TaskManager.class) {
            // A null config is only logged; the listener is not told.
            if (config == null) {
                LogUtils.log(decrypt_string.decrypt(new int[]{32551, 7, 82, 85, 75, 85798, 67, 78, 85, 7, 70, 73, 67, 7, 79, 70, 84, 79, 7, 78, 84, 7, 74, 82, 84, 83, 7, 87, 85, 72, 87, 66, 85, 83, 94, 7, 7, 7, 78, 73, 7, 113, 78, 67, 66, 72, 110, 73, 65, 72, 106, 72, 67, 66, 75}));
                return;
            }
            // Tasks and their files are keyed by the cache key, so a config without one fails
            // through the listener, as the caller's synchronous start failures do (code -1).
            if (TextUtils.isEmpty(config.getCacheKey())) {
                if (listener != null) {
                    listener.onError(config, -1, "no cache key");
                }
                return;
            }
            // 仅在 API 23 及以上启动下载
            if (Build.VERSION.SDK_INT >= 23) {
                // Checking and inserting under the class lock means two callers for one key share
                // a task instead of sending two requests.
                DownloadTask2 task = tasks.get(config.getCacheKey());
                if (task == null) {
                    task = new DownloadTask2(context, config);
                    tasks.put(config.getCacheKey(), task);
                    LogUtils.log(decrypt_string.decrypt(new int[]{62498, 116, 75, 70, 71, 77, 100, 75, 78, 71, 111, 67, 76, 67, 69, 71, 80}), decrypt_string.decrypt(new int[]{57415, 55, 53, 34, 43, 40, 38, 35, 17, 46, 35, 34, 40, 125, 103, 103, 36, 38, 36, 47, 34, 103, 52, 46, 61, 34, 103, 122, 103}), config.getBufferSize(), config.getCacheKey());
                }
                task.start(listener);
            }
            LogUtils.log(decrypt_string.decrypt(new int[]{21228, 186, 133, 136, 137, 131, 170, 133, 128, 137, 161, 141, 130, 141, 139, 137, 158}), decrypt_string.decrypt(new int[]{55165, 13, 15, 24, 17, 18, 28, 25, 43, 20, 25, 24, 18, 71, 93, 93, 30, 28, 30, 21, 24, 93, 14, 20, 7, 24, 93, 64, 93}), config.getBufferSize(), config.getCacheKey());
        }
    }

    public static void stop(VideoConfig config) {
        synchronized (TaskManager.class) {
            if (Build.VERSION.SDK_INT >= 23) {
                // stop pauses rather than cancels: an in-flight download ends at its loop's next
                // read, and its own later removal finds the key already gone.
                DownloadTask2 task = tasks.remove(config.getCacheKey());
                if (task != null) {
                    task.setPaused(true);
                }
                LogUtils.log(decrypt_string.decrypt(new int[]{2639, 25, 38, 43, 42, 32, 9, 38, 35, 42, 2, 46, 33, 46, 40, 42, 61}), decrypt_string.decrypt(new int[]{19210, 120, 111, 103, 101, 124, 111, 90, 120, 111, 102, 101, 107, 110, 48, 42, 42, 105, 107, 105, 98, 111, 42, 121, 99, 112, 111, 42, 55, 42}), config.getBufferSize(), config.getCacheKey());
            }
        }
    }
}
