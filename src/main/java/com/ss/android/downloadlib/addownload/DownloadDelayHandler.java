/*
 * Decides whether an ad download may start now or must first wait for storage space.
 * tryStartDownload finds or registers the AdDownloadInfo for the context's URL, then gets the file
 * size from totalBytes or from a header prefetch. It hands that size to handleWait, which compares
 * the space needed with free external space, runs cache cleaning, sends log events and may pass
 * the download to the registered download source. The size path and a delayed timeout runnable
 * share the timedOut flag: once the size path sets it, the timeout does nothing, and once the
 * timeout sets it, a late header reply is ignored. setDownloadContext must be called before
 * tryStartDownload.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cache.AdInfoStore;
import com.ss.android.downloadlib.addownload.cleanup.CacheCleaner;
import com.ss.android.downloadlib.addownload.cleanup.DownloadStateCache;
import com.ss.android.downloadlib.addownload.cleanup.SpaceCleanupListener;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.HeaderCallback;
import com.ss.android.socialbase.downloader.network.prefetch.HeaderPrefetcher;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDelayHandler {
   /**
    * Runs the delayed timeout runnable and the posted onFinish calls.
    */
   private Handler handler;
   /**
    * Read by tryStartDownload without a null check, so it must be set before each start.
    */
   private ModelBundle downloadContext;
   /**
    * Reset to false by tryStartDownload for each attempt; whichever of the header reply,
    * handleWait or the timeout runnable acts first sets it.
    */
   private AtomicBoolean timedOut = new AtomicBoolean(false);
   /**
    * Written only through setBusy and cleared at the start of tryStartDownload; within this class
    * it is read only by getBusy.
    */
   private AtomicBoolean busy = new AtomicBoolean(false);

   DownloadDelayHandler(Handler handler) {
      this.handler = handler;
   }

   public void setDownloadContext(ModelBundle downloadContext) {
      this.downloadContext = downloadContext;
   }

   public boolean getBusy() {
      return this.busy.get();
   }

   public void setBusy(boolean busy) {
      this.busy.set(busy);
   }

   /**
    * A null callback ends the call with nothing done beyond clearing busy. If either AdSettings
    * check for id fails, the call finishes at once with no space check. Otherwise a timeout of
    * getLongSettingOrDefault(id) milliseconds is armed. For example, with totalBytes 0 and the
    * external setting off, the timeout drops to 0 and onFinish runs on the next handler turn.
    */
   void tryStartDownload(final int id, final long currentBytes, long totalBytes, final DownloadActionHandler.FinishCallback callback) {
      this.busy.set(false);
      if (callback == null) {
         return;
      }

      if (!AdSettings.isIntFlagEnabled(id) || !AdSettings.isOptionEnabled(id)) {
         callback.onFinish();
         return;
      }

      long timeout = AdSettings.getLongSettingOrDefault(id);
      this.timedOut.set(false);
      final String url = this.downloadContext.model.getDownloadUrl();
      // Reuses the ad model cached for this URL, or builds one from the context and caches it so
      // later lookups by URL find it.
      AdDownloadInfo cached = DownloadModelManager.getInstance().getAdModelByUrl(url);
      AdDownloadInfo adInfo = cached;
      if (cached == null) {
         adInfo = new AdDownloadInfo(this.downloadContext.model, this.downloadContext.eventConfig, this.downloadContext.controller, 0);
         DownloadModelManager.getInstance().addAdModel(adInfo);
      }

      // Clears a pause left by an earlier delegated attempt.
      adInfo.setPaused(false);
      if (DownloadGlobals.getDownloadSource() != null) {
         DownloadGlobals.getDownloadSource().onStartDownload(adInfo.getAdId());
      }

      // Drops the space listener that an earlier low-space attempt registered under this URL.
      DownloadStateCache.getInstance().removeListener(adInfo.getDownloadUrl());
      boolean tryExternalHandle = AdSettings.isSettingEnabled(id);
      // A non-positive totalBytes means the size is unknown. It is fetched from response headers
      // when the setting allows; otherwise the space check is skipped and the timeout is cut to
      // zero.
      if (totalBytes <= 0L) {
         if (tryExternalHandle) {
            final AdDownloadInfo model = adInfo;
            this.requestFileSize(url, adInfo, new DownloadActionHandler.ProgressCallback() {
               @Override
               public void onProgress(long size) {
                  DownloadDelayHandler.this.handleWait(id, url, size, model, currentBytes, callback);
               }
            });
         } else {
            timeout = 0L;
         }
      } else {
         // With a known size, handleWait runs synchronously and sets timedOut, so the timeout
         // posted below finds the flag set and does nothing.
         this.handleWait(id, url, totalBytes, adInfo, currentBytes, callback);
      }

      this.handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            if (!DownloadDelayHandler.this.timedOut.get()) {
               DownloadDelayHandler.this.timedOut.set(true);
               callback.onFinish();
            }
         }
      }, timeout);
   }

   /**
    * Prefetches headers asynchronously and reports the parsed size through callback. A reply that
    * arrives after the timeout has set timedOut is dropped. A reply in time sets the flag first,
    * and even a size of 0 is passed on, in which case handleWait finishes without a space check.
    */
   private void requestFileSize(final String url, final AdDownloadInfo adInfo, final DownloadActionHandler.ProgressCallback callback) {
      if (callback == null) {
         return;
      }

      HeaderPrefetcher.prefetchHeaders(url, new HeaderCallback() {
         @Override
         public void onHeaders(Map<String, String> headers) {
            if (!DownloadDelayHandler.this.timedOut.get()) {
               DownloadDelayHandler.this.timedOut.set(true);
               long size = DownloadDelayHandler.this.parseContentLength(headers);
               if (size > 0L) {
                  JSONObject params = new JSONObject();
                  String key = decrypt_string.decrypt(new int[]{56653, 44, 61, 38, 18, 62, 36, 55, 40});

                  try {
                     params.putOpt(key, size);
                     key = decrypt_string.decrypt(new int[]{55783, 134, 145, 134, 142, 139, 134, 133, 139, 130, 184, 148, 151, 134, 132, 130});
                     params.putOpt(key, DownloadDelayHandler.getCurrentTime());
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
               }

               callback.onProgress(size);
            }
         }
      });
   }

   /**
    * Returns the value of the first header whose name matches a fixed name, ignoring case, parsed
    * as a long. Null or empty headers, no match, or a value Long.parseLong rejects all give 0.
    */
   private long parseContentLength(Map<String, String> headers) {
      if (headers != null && headers.size() != 0) {
         try {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
               Map.Entry<String, String> entry = iterator.next();
               String key = entry.getKey();
               String value = entry.getValue();
               String name = decrypt_string.decrypt(new int[]{54321, 82, 94, 95, 69, 84, 95, 69, 28, 93, 84, 95, 86, 69, 89});
               if (name.equalsIgnoreCase(key)) {
                  return Long.parseLong(value);
               }
            }
            return 0L;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return 0L;
   }

   /**
    * Sets timedOut so the pending timeout stays silent, and checks space only for a positive size.
    * onFinish is posted unless the download source accepts the low-space case; in that case this
    * class never invokes the callback.
    */
   private void handleWait(final int id, final String url, final long size, final AdDownloadInfo adInfo, long currentBytes, final DownloadActionHandler.FinishCallback callback) {
      this.timedOut.set(true);
      boolean delegated = false;
      if (size > 0L) {
         JSONObject params = new JSONObject();
         String key = decrypt_string.decrypt(new int[]{51804, 61, 44, 55, 3, 47, 53, 38, 57});

         try {
            params.putOpt(key, size);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         double factor = AdSettings.getDoubleSetting(id);
         // The space needed is a margin from settings plus (factor + 1) times the size, less the
         // bytes already downloaded. For example, margin 10,000,000, factor 0.5, size 100,000,000
         // and currentBytes 20,000,000 give 10,000,000 + 150,000,000 - 20,000,000 = 140,000,000.
         long required = AdSettings.getLongSetting(id) + Double.valueOf((factor + 1.0D) * (double) size).longValue() - currentBytes;
         long current = PackageUtils2.getExternalAvailableSpace(Long.MAX_VALUE);
         // If the free space already reaches required, or cannot be read, nothing is reported or
         // cleaned.
         if (current < required) {
            // Logs the shortfall, adding free and required space to params, which already holds
            // the size.
            this.reportWaitTime(adInfo, params, required, current);
            // This call runs the cache cleaning and logs its duration; free space is then measured
            // again.
            reportDownloadEvent(adInfo);
            long currentAfterClean = PackageUtils2.getExternalAvailableSpace(Long.MAX_VALUE);
            if (currentAfterClean < required) {
               adInfo.setDeeplinkOpened(true);
               String downloadUrl = adInfo.getDownloadUrl();
               // tryStartDownload removes this listener on the next attempt for the same URL.
               DownloadStateCache.getInstance().addListener(downloadUrl, new SpaceCleanupListener() {});
               // When the source accepts the low-space case, the ad model is marked paused and no
               // finish is posted.
               delegated = this.tryDelegate(id, adInfo, url, required);
               if (delegated) {
                  adInfo.setPaused(true);
               }
            } else {
               // Cleaning freed enough space: the difference between the two free-space readings
               // is logged and the download proceeds.
               this.reportDelayEvent(adInfo, params, current, currentAfterClean);
            }
         }
      }

      if (!delegated) {
         this.handler.post(new Runnable() {
            @Override
            public void run() {
               callback.onFinish();
            }
         });
      }

   }

   /**
    * Returns true only when the flag for id is on and a registered source says it handled the case
    * (passing true). Without a source, it logs an event with value 3 and returns false.
    */
   private boolean tryDelegate(int id, AdDownloadInfo adInfo, String url, long required) {
      if (!AdSettings.isIntFlagEnabled(id)) {
         return false;
      } else if (DownloadGlobals.getDownloadSource() != null) {
         return DownloadGlobals.getDownloadSource().handleLowSpace(id, url, true, required);
      } else {
         JSONObject params = new JSONObject();
         String key = decrypt_string.decrypt(new int[]{7932, 143, 148, 147, 139, 163, 152, 149, 157, 144, 147, 155, 163, 142, 153, 143, 137, 144, 136});

         try {
            params.putOpt(key, 3);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{51642, 217, 214, 223, 219, 212, 201, 202, 219, 217, 223, 229, 205, 211, 212, 222, 213, 205, 229, 201, 210, 213, 205}), params, adInfo);
         return false;
      }
   }

   /**
    * Static variant for a download the downloader already holds; it passes false to the source and
    * registers a space listener under the info's URL on success.
    */
   public static boolean tryInterceptDownload(DownloadInfo info, long required) {
      int id = info.getId();
      if (!AdSettings.isIntFlagEnabled(id)) {
         return false;
      } else if (DownloadGlobals.getDownloadSource() == null) {
         return false;
      } else {
         boolean intercepted = DownloadGlobals.getDownloadSource().handleLowSpace(id, info.getUrl(), false, required);
         if (intercepted) {
            DownloadStateCache.getInstance().addListener(info.getUrl(), new SpaceCleanupListener() {});
         }

         return intercepted;
      }
   }

   /**
    * Wraps value under one fixed key; putOpt ignores a null value, which leaves the object empty.
    */
   public static JSONObject buildUrlParams(String value) {
      JSONObject params = new JSONObject();
      String key = decrypt_string.decrypt(new int[]{11696, 211, 220, 213, 209, 222, 239, 195, 192, 209, 211, 213, 239, 217, 222, 195, 196, 209, 220, 220, 239, 192, 209, 194, 209, 221, 195});

      try {
         params.putOpt(key, value);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return params;
   }

   /**
    * Resumes only when the flag is on, a source is registered and that source reports a pending
    * download.
    */
   public static void tryResume(int id) {
      if (!AdSettings.isIntFlagEnabled(id)) {
         return;
      }

      if (DownloadGlobals.getDownloadSource() != null) {
         if (DownloadGlobals.getDownloadSource().hasPendingDownload()) {
            DownloadGlobals.getDownloadSource().resumePendingDownload();
         }

      }
   }

   /**
    * Returns 0 when no download source is registered.
    */
   public static long getWaitTime() {
      return DownloadGlobals.getDownloadSource() != null ? DownloadGlobals.getDownloadSource().getWaitTime() : 0L;
   }

   /**
    * Notifies the source that cleaning starts, then removes expired and successful downloads. The
    * external cache is cleaned only when the setting for the sub version is set. Finally it logs
    * the elapsed milliseconds.
    */
   private static void reportDownloadEvent(AdDownloadInfo adInfo) {
      long before = getCurrentTime();
      if (DownloadGlobals.getDownloadSource() != null) {
         DownloadGlobals.getDownloadSource().onCleanStart();
      }

      CacheCleaner.cleanExpiredDownloads();
      CacheCleaner.cleanSuccessfulDownloads();
      if (AdSettings.isSettingSet(adInfo.getSubVersion())) {
         CacheCleaner.cleanExternalCache(DownloadGlobals.getContext());
      }

      long after = getCurrentTime();
      JSONObject params = new JSONObject();
      String key = decrypt_string.decrypt(new int[]{11903, 14, 10, 22, 11, 26, 32, 28, 19, 26, 30, 17, 32, 12, 22, 5, 26});

      try {
         params.putOpt(key, after - before);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{52528, 83, 92, 85, 81, 94, 111, 65, 69, 89, 68, 85, 111, 86, 89, 94, 89, 67, 88}), params, adInfo);
   }

   private static long getCurrentTime() {
      return System.currentTimeMillis();
   }

   /**
    * Adds free and required space to the shared params and sends them as one event.
    */
   private void reportWaitTime(AdDownloadInfo adInfo, JSONObject params, long required, long current) {
      String key = decrypt_string.decrypt(new int[]{51788, 45, 58, 45, 37, 32, 45, 46, 32, 41, 19, 63, 60, 45, 47, 41});

      try {
         params.putOpt(key, current);
         key = decrypt_string.decrypt(new int[]{51999, 126, 111, 116, 64, 123, 112, 104, 113, 115, 112, 126, 123, 64, 113, 122, 122, 123, 64, 108, 118, 101, 122});
         params.putOpt(key, required);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{38653, 158, 145, 152, 156, 147, 162, 142, 141, 156, 158, 152, 162, 147, 146, 162, 152, 147, 146, 136, 154, 149, 162, 155, 146, 143, 162, 153, 146, 138, 147, 145, 146, 156, 153}), params, adInfo);
   }

   /**
    * Sets a fixed channel on the ad model and saves it. Because before and after are the
    * free-space readings around cleaning, the logged value is the number of bytes freed.
    */
   private void reportDelayEvent(AdDownloadInfo adInfo, JSONObject params, long before, long after) {
      adInfo.setChannel(decrypt_string.decrypt(new int[]{44679, 182}));
      AdInfoStore.getInstance().save(adInfo);
      String key = decrypt_string.decrypt(new int[]{46389, 68, 64, 92, 65, 80, 106, 86, 89, 80, 84, 91, 106, 70, 92, 79, 80});

      try {
         params.putOpt(key, after - before);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{8397, 174, 161, 168, 172, 163, 190, 189, 172, 174, 168, 146, 169, 162, 186, 163, 161, 162, 172, 169, 146, 172, 171, 185, 168, 191, 146, 188, 184, 164, 185, 168, 146, 174, 161, 168, 172, 163}), params, adInfo);
   }
}
