/*
 * Fetches response headers for a URL on one background thread, reusing connections held in
 * PrefetchCache, and hands the resulting header map to a callback. The static initializer reads
 * the cache age, timeout and cache size from DownloadSettings, then starts the worker thread and
 * lowers its priority before any prefetch can run. prefetchHeaders posts each request to that
 * worker, so requests run one at a time in the order they were posted. PrefetchConnection reads
 * cacheMaxAge from here to decide whether a cached result is still fresh.
 */
package com.ss.android.socialbase.downloader.network.prefetch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.network.HeaderCallback;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.List;
import java.util.Map;

public class HeaderPrefetcher {

  /**
   * How long a fetched connection counts as fresh, in milliseconds, compared against
   * System.currentTimeMillis in PrefetchConnection.isCacheValid; defaults to 300000 (five
   * minutes).
   */
  static long cacheMaxAge;
  /**
   * Loaded from settings, with a default of 300000 when the setting is absent.
   */
  static long connectTimeout;

  private static final HandlerThread workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{52530, 118, 93, 69, 92, 94, 93, 83, 86, 87, 64, 31, 66, 64, 87, 81, 93, 92, 92, 87, 81, 70, 87, 64}));
  private static final Handler workerHandler;

  static {
    // Runs before the thread starts, so the cache size and max age are already set when the first
    // posted task reads them.
    initTimeouts();
    workerThread.start();
    // HandlerThread.getLooper blocks until start has created the looper, so every post through
    // this handler runs on the single worker thread.
    workerHandler = new Handler(workerThread.getLooper());
    // Posted first, so the priority drop runs before any prefetch task; a failure here is ignored.
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Throwable ignore) {
        }
      }
    });
  }

  public static Looper getLooper() {
    return workerThread.getLooper();
  }

  public static void prefetchHeaders(final String url, final HeaderCallback listener) {
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        // An empty or null URL gets a null header map and no request is made.
        if (TextUtils.isEmpty(url)) {
          if (listener != null) {
            listener.onHeaders(null);
          }
          return;
        }

        PrefetchConnection connection = null;
        try {
          // Builds the request headers with task id 0 and no download info, so no ETag is added.
          List<NameValue> filteredList = filterByETag(0, null, null);
          if (PrefetchCache.getInstance().contains(url)) {
            // get may return null, and the code below then falls through to a fresh fetch.
            connection = PrefetchCache.getInstance().get(url, filteredList);
          }
          if (connection == null) {
            connection = new PrefetchConnection(url, filteredList, 0);
            connection.fetch();
            // Only 2xx results are cached, so a failed URL is fetched again on the next call.
            if (connection.isSuccess()) PrefetchCache.getInstance().put(url, connection);
          }

          // This can be null when fetch obtained no response, and the listener then receives null.
          final Map<String, String> headers = connection.getHeaders();
          if (listener != null) {
            listener.onHeaders(headers);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          // Any Throwable from disconnect is swallowed so it cannot escape the worker task.
          try {
            connection.disconnect();
          } catch (Throwable ignored) {
          }
        }
      }
    });
  }

  private static void initTimeouts() {
    connectTimeout = DownloadSettings.getDefault()
        .getLongOrDefault(decrypt_string.decrypt(new int[]{43937, 209, 211, 196, 194, 206, 207, 207, 196, 194, 213, 254, 194, 206, 207, 207, 196, 194, 213, 200, 206, 207, 254, 206, 212, 213, 197, 192, 213, 196, 254, 213, 200, 204, 196}), 300000L);
    cacheMaxAge = DownloadSettings.getDefault().getLongOrDefault(decrypt_string.decrypt(new int[]{20550, 54, 52, 35, 37, 41, 40, 40, 35, 37, 50, 25, 46, 35, 39, 34, 25, 47, 40, 32, 41, 25, 41, 51, 50, 34, 39, 50, 35, 25, 50, 47, 43, 35}), 300000L);

    final int cacheSize = DownloadSettings.getDefault()
        .getIntOrDefault(decrypt_string.decrypt(new int[]{50563, 243, 241, 230, 224, 236, 237, 237, 230, 224, 247, 220, 238, 226, 251, 220, 224, 226, 224, 235, 230, 220, 240, 234, 249, 230}), 3);

    // The cache size comes from settings, with a default of 3.
    PrefetchCache.getInstance().setMaxSize(cacheSize);
  }

  private static List<NameValue> filterByETag(long taskId, DownloadInfo info, List<NameValue> baseList) {

    // Adds the ETag from info only when info is non-null; taskId and 0L are passed through
    // unchanged.
    return NetworkUtils.buildRequestHeaders(baseList, null == info ? null : info.geteTag(), taskId, 0L);
  }
}
