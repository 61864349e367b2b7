/*
 * Keeps one process-wide map of cache entries keyed by file name, restores it from preferences
 * when the instance is built, and downloads the entries' files into the cache directory.
 * scheduleDownload collects entry JSON from nested arrays. Twenty seconds later, on the handler,
 * updateEntries merges the entries, drops expired and surplus ones, starts downloads for missing
 * files, saves the map and deletes the dropped files, all under one ReentrantLock. Download
 * callbacks clear the in-flight set under the same lock. Afterwards trimCache deletes unknown
 * files once the directory holds too many.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.client.NetworkClient;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.ResumableDownload;
import com.bytedance.sdk.component.download.listener.DownloadListener2;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppStats;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager2 {
  /**
   * The holder class puts off creating the instance, and so reading preferences, until the first
   * getInstance call. JVM class initialization runs that creation once.
   */
  private static final class InstanceHolder {
    private static final CacheManager2 INSTANCE = new CacheManager2();
  }

  public static CacheManager2 getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Keyed by CacheEntry file name, so a later entry with the same name replaces the earlier one.
   */
  private Map<String, CacheEntry> entries;
  private ReentrantLock lock;
  /**
   * File names whose download is in flight. downloadMissing adds them and the listener callbacks
   * remove them, which stops one file from being queued twice.
   */
  private Set<String> downloading;

  private CacheManager2() {
    entries = new HashMap<>();
    lock = new ReentrantLock();
    downloading = new HashSet<>();
    // The empty catch swallows malformed stored JSON and keeps the entries added before the
    // failure.
    String json = AppStats.getPrefs().getString(decrypt_string.decrypt(new int[]{17324, 223,200,199,243,206,222,205,194,200,243,218,197,200,201,195,243,207,205,196,207,201}), decrypt_string.decrypt(new int[]{60021}));
    if (TextUtils.isEmpty(json)) return;
    try {
      JSONArray arr = new JSONArray(json);
      // optJSONObject yields null for elements that are not objects, and addEntry skips those.
      for (int i = 0; i < arr.length(); i++) addEntry(arr.optJSONObject(i));
    } catch (Throwable e) {}
  }

  private NetworkClient getDownloadManager() {
    return AdLoadManager.getInstance().getNetClient();
  }

  private void addEntry(JSONObject json) {
    if (json == null) return;
    CacheEntry e = new CacheEntry(json);
    entries.put(e.getFileName(), e);
  }

  public void scheduleDownload(JSONObject json) {
    final JSONArray urls = collectUrls(json);
    // Posts nothing when the collected array is empty.
    if (urls == null || urls.length() == 0) return;
    Runnable task = new Runnable() {
      @Override
      public void run() {
        String msg = decrypt_string.decrypt(new int[]{9331, 28,29,33,22,16,22,26,5,22,23,61,22,4,49,1,18,29,23,48,18,16,27,22,83,0,7,18,1,7,73});
        msg += urls.length();
        LogUtils.d(decrypt_string.decrypt(new int[]{14465, 195,243,224,239,229,215,232,229,228,238,194,224,226,233,228,204,224,239,224,230,228,243}), msg);
        updateEntries(urls);
      }
    };
    // The task runs after a 20000 ms delay and captures the collected array, not the original
    // JSON.
    HandlerUtils.getHandler().postDelayed(task, 20000L);
  }

  /**
   * Flattens one nested array from each object of the outer array into a single array. Missing or
   * non-object levels are skipped, and a missing outer array gives an empty array rather than
   * null.
   */
  private JSONArray collectUrls(JSONObject json) {
    JSONArray groups = json.optJSONArray(decrypt_string.decrypt(new int[]{51490, 65,80,71,67,86,75,84,71,81}));
    JSONArray merged = new JSONArray();
    if (groups == null) return merged;
    for (int i = 0; i < groups.length(); i++) {
      JSONObject group = groups.optJSONObject(i);
      if (group == null) continue;
      JSONArray urls = group.optJSONArray(decrypt_string.decrypt(new int[]{35476, 228,230,241,247,245,247,252,241,203,246,230,245,250,240,203,226,253,240,241,251}));
      if (urls == null) continue;
      for (int j = 0; j < urls.length(); j++) merged.put(urls.opt(j));
    }
    return merged;
  }

  /**
   * The lock covers map changes, starting downloads and saving. trimCache runs after unlocking and
   * gets the count of files still missing, so pending downloads keep room under the directory
   * limit.
   */
  private void updateEntries(JSONArray urls) {
    int retainCount = 0;
    try {
      lock.lock();
      int len = urls.length();
      for (int i = 0; i < len; i++) addEntry(urls.optJSONObject(i));
      // Expired entries are taken out before downloads start, so nothing is queued for a file that
      // is about to be deleted, and saveEntries writes only the remaining entries.
      Map<String, CacheEntry> expired = extractExpired();
      retainCount = downloadMissing();
      saveEntries();
      delete(expired);
    } finally {
      lock.unlock();
    }
    trimCache(retainCount);
  }

  // Removes files that no longer belong to a known entry once the cache directory is too full.
  private void trimCache(int retainCount) {
    File dir = new File(CacheDirs.getCacheDir());
    File[] files = dir.listFiles();
    int maxCount = AppContext.getSettings().getMaxCacheCount();
    // Example: with a maximum of 50 and 5 files pending, trimming starts only when the directory
    // holds more than 45 files. Only files whose base name matches no entry key are deleted, so
    // files of known entries stay even above the limit.
    if (files == null || files.length <= maxCount - retainCount) return;
    for (int i = 0; i < files.length; i++) {
      String name = getBaseName(files[i]);
      if (!entries.containsKey(name) && files[i].exists()) {
        files[i].delete();
        String msg = decrypt_string.decrypt(new int[]{10854, 2,3,10,3,18,3,70,8,9,18,70,8,3,3,2,92});
        msg += name;
        LogUtils.e(decrypt_string.decrypt(new int[]{30553, 27,43,56,55,61,15,48,61,60,54,26,56,58,49,60,20,56,55,56,62,60,43}), msg);
      }
    }
  }

  /**
   * Cuts the name at the last occurrence of the decrypted separator, leaving a name to match
   * against entry keys. A name without the separator is returned whole.
   */
  private String getBaseName(File file) {
    String path = file.getName();
    int index = path.lastIndexOf(decrypt_string.decrypt(new int[]{58922, 4}));
    if (index != -1) path = path.substring(0, index);
    return path;
  }

  /**
   * Failed deletions only reach the log. The entries are already out of the map, so this class
   * never tries those files again.
   */
  private void delete(Map<String, CacheEntry> entries) {
    for (String key : entries.keySet()) {
      CacheEntry e = entries.get(key);
      boolean ok = e.deleteFile(CacheDirs.getCacheDir());
      String msg = decrypt_string.decrypt(new int[]{19581, 9,15,4,93,25,24,17,24,9,24,71,93});
      msg += e.getFileName();
      msg += decrypt_string.decrypt(new int[]{18761, 105,101,59,44,58,60,37,61,105});
      msg += ok;
      LogUtils.d(decrypt_string.decrypt(new int[]{55379, 17,33,50,61,55,5,58,55,54,60,16,50,48,59,54,30,50,61,50,52,54,33}), msg);
    }
  }

  // Starts downloads for entries whose file is missing; returns how many files are missing.
  private int downloadMissing() {
    int count = 0;
    String msg;
    for (String key : entries.keySet()) {
      CacheEntry entry = entries.get(key);
      // createTask returns null for entries whose key would resolve outside the cache directory,
      // and those entries are skipped.
      VideoConfig task = createTask(entry);
      if (task == null) continue;
      // As set in createTask, these VideoConfig fields carry the cache directory, the cache key
      // and the source URL, in that order.
      String dir = task.getVideoUrl();
      String fileName = task.getCacheKey();
      String url = task.getMimeType();
      File file = new File(dir, fileName);
      // A zero-length file counts as missing and is downloaded again.
      if (file.exists() && file.length() > 0L) {
        msg = decrypt_string.decrypt(new int[]{65242, 250,188,179,182,191,250,224}) + fileName;
        msg += decrypt_string.decrypt(new int[]{8572, 92,25,4,21,15,8,93});
        LogUtils.d(decrypt_string.decrypt(new int[]{15273, 235,219,200,199,205,255,192,205,204,198,234,200,202,193,204,228,200,199,200,206,204,219}), msg);
      } else {
        // Counted even when the download is already in flight, so the result counts every absent
        // file, not only newly started downloads.
        ++count;
        if (downloading.contains(fileName)) {
          msg = decrypt_string.decrypt(new int[]{59869, 253,169,188,174,182,253,231}) + fileName;
          msg += decrypt_string.decrypt(new int[]{13287, 199,142,148,199,149,146,137,137,142,137,128,198});
          LogUtils.w(decrypt_string.decrypt(new int[]{15273, 235,219,200,199,205,255,192,205,204,198,234,200,202,193,204,228,200,199,200,206,204,219}), msg);
        } else {
          downloading.add(fileName);
          downloadFile(url, dir, fileName);
        }
      }
    }
    return count;
  }

  private void downloadFile(final String url, String dir, final String fileName) {
    ResumableDownload task = getDownloadManager().newDownloader();
    task.setUrl(url);
    task.init(dir, fileName);
    // Both success and error remove the name from downloading, so a failed file can be queued
    // again on the next updateEntries run.
    task.enqueue(new DownloadListener2() {
      @Override
      public void onProgress(BaseRequest request, long current, long total) {
      }

      @Override
      public void onSuccess(BaseRequest request, DownloadResponse response) {
        String msg = decrypt_string.decrypt(new int[]{55515, 191,180,172,181,183,180,186,191,251}) + url;
        msg += decrypt_string.decrypt(new int[]{26960, 112,54,57,62,57,35,56,106,112,51,63,52,53,112,109,112}) + response.getCode();
        LogUtils.d(decrypt_string.decrypt(new int[]{14557, 159,175,188,179,185,139,180,185,184,178,158,188,190,181,184,144,188,179,188,186,184,175}), msg);
        removeDownloading(fileName);
      }

      @Override
      public void onError(BaseRequest request, IOException e) {
        String msg = decrypt_string.decrypt(new int[]{4395, 79,68,92,69,71,68,74,79,11}) + url;
        msg += decrypt_string.decrypt(new int[]{53135, 175,233,238,230,227,234,235,181,175}) + e;
        LogUtils.e(decrypt_string.decrypt(new int[]{52121, 219,235,248,247,253,207,240,253,252,246,218,248,250,241,252,212,248,247,248,254,252,235}), msg);
        removeDownloading(fileName);
      }
    });
  }

  private void removeDownloading(String key) {
    try {
      lock.lock();
      downloading.remove(key);
    } finally {
      lock.unlock();
    }
  }

  private VideoConfig createTask(CacheEntry entry) {
    if (entry == null) return null;
    String name = entry.getFileName();
    // Without a file name the key is a hash of the URL, so one URL always maps to the same file
    // name.
    String key = TextUtils.isEmpty(name) ? HashUtils.hash(entry.getUrl()) : name;
    if (!isInDir(CacheDirs.getCacheDir(), key)) return null;
    VideoInfo video = new VideoInfo();
    video.setMimeType(entry.getUrl());
    video.setCacheKey(key);
    video.setCacheFlag(0);
    // The cache directory is passed to the constructor and also set again through setVideoUrl,
    // which downloadMissing reads back as the target directory.
    VideoConfig task = new VideoConfig(CacheDirs.getCacheDir(), video, video, 0, 0);
    task.setVideoUrl(CacheDirs.getCacheDir());
    return task;
  }

  private static boolean isInDir(String baseDir, String fileName) {
    try {
      String base = new File(baseDir, ".").getCanonicalPath();
      String path = new File(baseDir, fileName).getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return path.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }

  private void saveEntries() {
    JSONArray arr = new JSONArray();
    for (String key : entries.keySet()) {
      CacheEntry e = entries.get(key);
      if (e != null) arr.put(e.toJson());
    }
    String json = arr.toString();
    // Replaces the whole stored array each time, so the preference always mirrors the current map.
    AppStats.getPrefs().putString(decrypt_string.decrypt(new int[]{6904, 139,156,147,167,154,138,153,150,156,167,142,145,156,157,151,167,155,153,144,155,157}), json);
    String msg = decrypt_string.decrypt(new int[]{21841, 34,48,39,52,113,39,56,53,52,62,113,50,48,50,57,52,107}) + json;
    LogUtils.d(decrypt_string.decrypt(new int[]{29614, 236,220,207,192,202,248,199,202,203,193,237,207,205,198,203,227,207,192,207,201,203,220}), msg);
  }

  // Takes expired entries out of the map, plus the overflow above the configured maximum.
  private Map<String, CacheEntry> extractExpired() {
    Map<String, CacheEntry> expired = new HashMap<>();
    List<CacheEntry> validCache = new ArrayList<>();
    Iterator<Map.Entry<String, CacheEntry>> it = entries.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<String, CacheEntry> next = it.next();
      if (next.getValue().isExpired()) {
        expired.put(next.getKey(), next.getValue());
        it.remove();
      } else {
        validCache.add(next.getValue());
      }
    }
    int maxCount = AppContext.getSettings().getMaxCacheCount();
    String maxMsg = decrypt_string.decrypt(new int[]{33084, 79,89,72,72,85,82,91,28,82,73,81,6}) + maxCount;
    LogUtils.d(decrypt_string.decrypt(new int[]{61367, 245,197,214,217,211,225,222,211,210,216,244,214,212,223,210,250,214,217,214,208,210,197}), maxMsg);
    // Counted after expired entries are removed, so only unexpired entries count. Example: if 12
    // remain and the maximum is 10, overflow is 2, and the first two entries in sorted order move
    // to the returned map.
    int overflow = entries.size() - maxCount;
    if (overflow > 0) {
      Collections.sort(validCache, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          return compareEntries((CacheEntry)o1, (CacheEntry)o2);
        }

        // Descending by create time, then ascending by file modification time.
        public int compareEntries(CacheEntry e1, CacheEntry e2) {
          // Puts the newest create time first. Ties fall back to file modification time, where a
          // missing file reads as the current time.
          long diff = e2.getCreateTime() - e1.getCreateTime();
          if (diff == 0L) {
            String dir = CacheDirs.getCacheDir();
            diff = e1.getLastModified(dir) - e2.getLastModified(dir);
          }
          // Long.signum returns -1, 0 or 1, so the int result keeps the sign of the long
          // difference; a plain cast to int could flip it for large differences.
          return Long.signum(diff);
        }
      });
      for (int i = 0; i < overflow; i++) {
        CacheEntry e = validCache.get(i);
        entries.remove(e.getFileName());
        expired.put(e.getFileName(), e);
      }
    }
    return expired;
  }
}
