/*
 * Loads a splash ad for one placement by combining a network request with ads already stored
 * locally. init stores the request and result callback. fetchAds then works on a background
 * thread: it loads local ads, builds a request config that describes them, sends it and parses the
 * reply. The chosen ad is delivered through the ResultDispatcher, or the error goes to
 * handleError, which may fall back to pickCachedAd. Each async step first checks isCacheInvalid,
 * so late results are dropped after clear. Depending on a per-placement setting, misses and
 * failures can start a delayed background preload that runs at most once.
 */
package com.qq.e.comm.plugin.splash;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.adinfo.TemplateInfo;
import com.qq.e.comm.plugin.request.AdRequestBuilder;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.download.DynamicViewManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.adreport.AdEventReporter;
import com.qq.e.comm.plugin.adreport.ConfigLoader;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.preload.AdPreloadManager;
import com.qq.e.comm.plugin.splash.result.ResultCallback;
import com.qq.e.comm.plugin.splash.result.ResultDispatcher;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;
import com.qq.ads.comm.plugin.util.HttpRequestHelper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SplashAdLoader {
  /**
   * Holds the result callback; whether it is set and still pending decides, through
   * isCacheInvalid, if any further work is done.
   */
  private final ResultDispatcher<AdData> adCache = new ResultDispatcher<AdData>();
  private LoadTask loadTask;
  private SplashAdParams adRequest;
  /**
   * Local ad matched to a response item in selectAd when the response also carried a fresh ad;
   * pickCachedAd returns it before fetchedAds and does not clear it, so repeated calls return the
   * same ad.
   */
  private AdData preloadedAd;
  /**
   * Locally stored ads for this placement, filled in fetchAds before the request is built;
   * volatile because it is written on a background thread and read from callbacks and
   * pickCachedAd.
   */
  private volatile List<AdData> fetchedAds = null;

  // Runs the preload at most once, either on schedule or when triggered early
  private static class LoadTask implements Runnable {

    /**
     * Set by the first run that sees non-null params, so a scheduled run and an early direct run
     * cannot both request ads.
     */
    final AtomicBoolean executed = new AtomicBoolean(false);
    SplashAdParams params;
    /**
     * Passed as the last argument to checkAndRequestAd; scheduleTimeout overwrites it on each
     * trigger before the task runs.
     */
    int mode;

    LoadTask(SplashAdParams adRequest) {
      this.params = adRequest;
    }

    @Override
    public void run() {
      // Reads params once into a local because clear may null the field from another thread; after
      // clear the task does nothing.
      SplashAdParams tParams = params;
      if (tParams != null && executed.compareAndSet(false, true)) {
        AdPreloadManager.getInstance().checkAndRequestAd(tParams.adType, tParams.loadType, tParams.appId, tParams.posId,
            tParams.requestId, tParams.filterConfig, tParams.sceneType, tParams.loadAdParams, mode);
      }

    }
  }

  /**
   * Must run before the other methods; without a callback isCacheInvalid is true, and fetchAds,
   * scheduleTimeout and the callbacks return early.
   */
  public void init(SplashAdParams adRequest, ResultCallback<AdData> callback) {
    this.adRequest = adRequest;
    adCache.callback = callback;
  }

  /**
   * Fallback source of an ad. It tries preloadedAd first, then rotates through fetchedAds, and
   * with no local ads it reports a miss and may start a preload.
   */
  public AdData pickCachedAd() {
    if (this.preloadedAd != null) {
      SplashReporter.reportCacheUse(adRequest, true);
      Logger2.logArgs(decrypt_string.decrypt(new int[]{21665, 68513, 67822, 67772, 122740, 76722, 69625, 140, 66441,
          76318, 115880, 67572}), new Object[0]);
      return this.preloadedAd;
    }
    List<AdData> ads = fetchedAds;
    if (ads != null) {
      int size = ads.size();
      if (size > 0) {
        SplashReporter.reportCacheUse(adRequest, false);
        for (int i = 0; i < size; ++i) {
          SplashAdParams request = this.adRequest;
          if (request == null) return null;
          // Each attempt asks SplashPosState for the next index and wraps it by the list size,
          // e.g. size 3 and index 7 pick element 1.
          AdData ad = ads.get(SplashPosState.nextIndex(request.posId) % size);
          // When the picked ad passes isCacheValid, a stat is reported and null is returned
          // without trying the other ads.
          if (EdgeAnalyticsConfig.isCacheValid(ad)) {
            StatReporter.report(1407040, adRequest.getStatId(), 0);
            return null;
          }
          // The ad is marked used before its validity check, so a rejected ad is recorded too.
          AdPreloadManager.getInstance().markUsed(ad.getPlacementId());
          if (ad.isValid()) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{33453, 122285, 122594, 122544, 67960, 130494, 121333,
                128, 129814, 130066, 70308, 119288}), new Object[0]);
            return ad;
          }
        }
        // After size attempts without a valid ad this returns null; this path neither reports a
        // miss nor triggers a load.
        return null;
      }
    }
    Logger2.logArgs(decrypt_string.decrypt(new int[]{21408, 68768, 69615, 69565, 120949, 76979, 67832, 141, 79424,
        76979, 67832}), new Object[0]);
    SplashReporter.reportCacheMiss(adRequest);
    // Mode 6 starts a preload only when the placement's configured retry value is 6.
    checkAndLoad(6);
    return null;
  }

  /**
   * Starts the preload task. The first call schedules it after loadDelayMs; a later call before it
   * has run updates the mode and runs it at once. Nothing happens without a callback, a request,
   * or preload enabled on the request.
   */
  public void scheduleTimeout(int flag) {
    SplashAdParams request = adRequest;
    if (adCache.callback == null || request == null || !request.isPreloadEnabled()) {
      return;
    }
    LoadTask task = loadTask;
    if (task == null) {
      task = new LoadTask(request);
      loadTask = task;
      task.mode = flag;
      ThreadPools.sharedScheduledExecutor.schedule(task, request.loadDelayMs, TimeUnit.MILLISECONDS);
    } else if (!task.executed.get()) {
      task.mode = flag;
      // Runs synchronously on the caller's thread; the executed flag then makes the
      // still-scheduled run a no-op.
      task.run();
    }
  }

  /**
   * True when no callback is set or the dispatcher is no longer pending; clear makes it true by
   * dropping the callback.
   */
  public boolean isCacheInvalid() {
    return adCache.callback == null || !adCache.isPending();
  }

  public void fetchAds() {
    ThreadPools.backgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final SplashAdParams request = adRequest;
        if (isCacheInvalid()) {
          return;
        }
        // Filled before the request is built so buildLoadRequest can describe these ads and
        // selectAd can match response items against them.
        fetchedAds = AdPreloadManager.getInstance().loadAds(request.appId, request.posId, request.requestId, request.sceneType,
            request.adType, request.loadType);
        final AdRequestConfig config;
        config = buildLoadRequest(adRequest);
        if (config == null) return;
        // Captured before the async call so both callbacks report with the same flag.
        final boolean hasPosId = config.hasPosId();
        ConfigLoader.loadConfig(config, request.fetchTimeout, new ConfigLoader.ConfigListener() {
          @Override
          public void onError(LoadError error) {
            if (isCacheInvalid()) {
              GDTLogger.d(decrypt_string.decrypt(new int[]{5241, 53, 22, 24, 29, 62, 61, 45, 42, 9, 21, 24, 10, 17,
                  56, 61, 63, 24, 16, 21, 89, 27, 12, 13, 89, 13, 16, 20, 28, 22, 12, 13}));
              return;
            }

            handleError(error);
            // Mode 4 is tried after both errors and successes; it starts a preload only if the
            // placement's retry value is 4 and no local ads were found.
            checkAndLoad(4);
          }

          @Override
          public void onSuccess(JSONObject joPackage) {
            if (isCacheInvalid()) {
              GDTLogger.d(decrypt_string.decrypt(new int[]{6082, 145, 178, 174, 163, 177, 170, 141, 172, 131, 134,
                  142, 173, 163, 166, 145, 183, 161, 161, 167, 177, 177, 226, 160, 183, 182, 226, 182, 171, 175, 167,
                  173, 183, 182}));
              AdEventReporter.reportWithFlag(adRequest == null ? null : adRequest.getStatId(), 9000, hasPosId);
              return;
            }
            GDTLogger.d(decrypt_string.decrypt(new int[]{10290, 97, 66, 94, 83, 65, 90, 125, 92, 115, 118, 126, 93,
                83, 86, 97, 71, 81, 81, 87, 65, 65}));
            Pair<Integer, List<AdData>> pair = parseResponse(joPackage, adRequest, hasPosId);
            if (pair == null || isCacheInvalid()) {
              return;
            }
            // A first value of 0 means success; any other value is the error code, wrapped into a
            // LoadError for handleError.
            if (pair.first == 0) {
              // On success parseResponse returns a list holding exactly one ad, so index 0 is the
              // chosen ad.
              AdData ad = pair.second.get(0);
              SplashConfig.reportAdExposure(ad);
              SplashAdLoader.this.adCache.deliverAd(ad);
              checkAndLoad(5);
            } else {
              handleError(new LoadError(decrypt_string.decrypt(new int[]{20724}), pair.first));
            }

            // Runs for both outcomes; checkAndLoad returns early if the dispatcher is no longer
            // pending.
            checkAndLoad(4);
          }
        });
      }
    });
  }

  /**
   * Requests an ad at once with mode 1, bypassing both the delay and the once-only task used by
   * scheduleTimeout.
   */
  public void sendLoadRequest() {
    SplashAdParams params = adRequest;
    if (params == null) {
      return;
    }
    AdPreloadManager.getInstance().requestAd(
            params.adType,
            params.loadType,
            params.appId,
            params.posId,
            params.requestId,
            params.filterConfig,
            params.sceneType, params.loadAdParams, 1);
  }

  /**
   * This returns null only when request is null. One ad is requested per call.
   */
  private AdRequestConfig buildLoadRequest(SplashAdParams request) {
    if (request == null) {
      return null;
    }
    AdRequestConfig requestConfig = new AdRequestConfig();
    requestConfig.setAppId(request.posId);
    requestConfig.setPosId(request.requestId);
    requestConfig.setSequence(1);

    ConfigCache cacheData = PluginManager.getInstance().getStatistics();
    String posId = request.posId;
    // Reads a per-placement integer from the statistics cache, defaulting to 1, and sends it as
    // the max height value.
    int configValue = cacheData.getInt(
        decrypt_string.decrypt(new int[]{10667, 216, 219, 199, 202, 216, 195, 249, 206, 218, 234, 207, 232, 196, 222,
            197, 223}), posId, 1);
    GDTLogger.d(decrypt_string.decrypt(new int[]{63498, 121, 122, 102, 107, 121, 98, 88, 111, 123, 75, 110, 73, 101,
        127, 100, 126, 42, 99, 121, 42}) + configValue);
    requestConfig.setMaxHeight(configValue);
    requestConfig.setMaxWidth(2);
    requestConfig.setAdType(request.adType);
    requestConfig.setState(request.loadType);
    requestConfig.setPageCount(request.fetchCount);
    AdMode adMode = AdRequestBuilder.chooseAdMode(request.adType,
        PluginManager.getInstance().getNetworkHelper().getScreenWidth());
    requestConfig.setLoadCount(adMode.getLoadCount());
    requestConfig.setErrorCode(adMode.getErrorCode());
    requestConfig.setSessionType(request.isPreload ? 1 : 0);
    requestConfig.setSkipEnabled(true);
    requestConfig.setTags(DynamicViewManager.getInstance().getTemplateList(request.adType));
    // This URL is replaced by the login uin whenever loadAdParams is present.
    requestConfig.setUrl(SplashPosState.getRequestTag(request.posId));
    LoadAdParams loadParams = request.loadAdParams;
    if (loadParams != null) {
      requestConfig.setUrl(loadParams.getUin());
      requestConfig.setSecret(request.loadAdParams.getLoginOpenid());
      requestConfig.setToken(request.loadAdParams.getLoginAppId());
      requestConfig.setHeaders(request.loadAdParams.getDevExtra());
    }

    // Describes each local ad to the server so matching items can come back by cache id; with no
    // local ads, no extra JSON is set.
    List<AdData> adData = this.fetchedAds;
    if (adData != null && adData.size() > 0) {
      JSONObject jsonObject = new JSONObject();
      for (AdData data : adData) {
        List<TemplateInfo> tInfos = data.getActions();
        if (tInfos != null && tInfos.size() > 0) {
          for (TemplateInfo info : tInfos) {
            List<Integer> supports = info.getIds();
            if (supports != null && supports.size() > 0) {
              for (Integer type : supports) {
                JSONObject val = new JSONObject();
                try {
                  val.put(decrypt_string.decrypt(new int[]{62303, 62, 59, 0, 54, 59}), data.getId());
                  val.put(decrypt_string.decrypt(new int[]{49488, 51, 57, 52}), data.getExtraId());
                  val.put(decrypt_string.decrypt(new int[]{34902, 35, 57, 63, 50}), data.getCacheId());
                  val.put(decrypt_string.decrypt(new int[]{54762, 131, 153, 181, 143, 135, 154, 158, 147}),
                      data.isPreferred() ? 1 : 0);
                  val.put(decrypt_string.decrypt(new int[]{27719, 46, 52, 24, 36, 40, 41, 51, 53, 38, 36, 51}),
                      data.isPrepared() ? 1 : 0);

                  // Keys are template ids as strings, and a later ad overwrites an earlier one
                  // under the same id, e.g. two ads both listing id 3 leave only the second ad's
                  // fields under "3".
                  jsonObject.put(type.toString(), val);
                  GDTLogger.d(decrypt_string.decrypt(new int[]{62696, 152, 154, 141, 132, 135, 137, 140, 200, 154,
                      141, 153, 157, 141, 155, 156, 200, 159, 132, 200, 137, 140, 140, 200, 157, 135, 129, 140, 210})
                      + data.getCacheId());
                } catch (JSONException e) {
                  // ignore
                }
              }
            }
          }
        }
      }
      requestConfig.setExtraJson(jsonObject);
    } else {
      GDTLogger.d(decrypt_string.decrypt(new int[]{6513, 1, 3, 20, 29, 30, 16, 21, 81, 24, 2, 81, 20, 28, 1, 5, 8}));
    }

    requestConfig.setExtras(SplashConfig.getExtraParams());
    return requestConfig;
  }

  /**
   * Starts the preload only while still pending, only when no local ads exist, and only when the
   * mode equals the placement's configured retry value.
   */
  private void checkAndLoad(int mode) {
    if (isCacheInvalid()) {
      return;
    }
    if (fetchedAds != null && !fetchedAds.isEmpty()) {
      return;
    }

    if (SplashConfig.getAdRetryCount(adRequest.posId) != mode) {
      return;
    }

    scheduleTimeout(mode);
  }

  /**
   * Delivers either the error or, for cache-first placements, a local ad in its place; the
   * fallback outcome is then reported.
   */
  private void handleError(LoadError error) {
    if (isCacheInvalid()) {
      return;
    }

    if (!SplashConfig.isCacheFirst(adRequest.posId)) {
      adCache.deliverError(error);
      return;
    }
    // pickCachedAd may itself start a preload with mode 6 when no local ads exist.
    AdData ad = this.pickCachedAd();
    boolean hasCache = false;
    if (ad != null) {
      adCache.deliverAd(ad);
      hasCache = true;
    } else {
      adCache.deliverError(error);
    }
    SplashReporter.reportFallback(hasCache, adRequest.getStatId());
  }

  /**
   * Picks a fresh ad or a matching local one. An item with an empty id becomes a new AdData; a
   * non-empty id is matched against local cache ids and the match is updated from the item. With
   * items [A id "x", B empty] and local ad "x", this returns B and keeps "x" as preloadedAd.
   */
  private AdData selectAd(List<JSONObject> adArray, SplashAdParams request, List<AdData> ads) {
    AdData localAdData = null;
    AdData firstModel = null;

    for (int i = 0; i < adArray.size(); i++) {
      JSONObject item = adArray.get(i);
      String llsId = item.optString(decrypt_string.decrypt(new int[]{48872, 157, 135, 129, 140}));
      ads:
      if (TextUtils.isEmpty(llsId)) {
        if (firstModel == null) {
          firstModel =
              new AdData(request.appId, request.posId, request.requestId, request.sceneType, item, request.loadType);
          GDTLogger.d(decrypt_string.decrypt(new int[]{65162, 250, 248, 239, 230, 229, 235, 238, 170, 97597, 109916,
              109754, 107796, 105340, 106741, 109248}));
        }
      } else if (localAdData == null && ads != null) {
        // Reuse a locally cached ad whose id matches the response item
        for (AdData cache : ads) {
          if (llsId.equals(cache.getCacheId())) {
            localAdData = cache;
            localAdData.updateFrom(item);
            GDTLogger.d(decrypt_string.decrypt(new int[]{33226, 186, 184, 175, 166, 165, 171, 174, 234, 66173,
                119324, 119802, 72014, 119658, 69303, 122805, 120192, 234, 191, 165, 163, 174, 240}) + llsId);
            // Leaves only the labeled if block, so the outer loop keeps scanning for a fresh item.
            break ads;
          }
        }
      }
    }
    // With no fresh item, the local match becomes the result, which is null if nothing matched.
    if (firstModel == null) {
      return localAdData;
    }
    // Stored even when null, so an earlier match is cleared.
    this.preloadedAd = localAdData;
    return firstModel;
  }

  /**
   * Validates the reply step by step and stops at the first problem. Each failure reports its code
   * and returns it with a null list. A reply without a nested object or placement entry yields
   * 5004, an empty ad array 5025, nothing left after filtering 5014, and no selectable ad 5047.
   */
  private Pair<Integer, List<AdData>> parseResponse(JSONObject jsonPackage, SplashAdParams adRequest,
      boolean hasPosId) {
    if (jsonPackage == null || adRequest == null) {
      return null;
    }
    String errcodeKey = decrypt_string.decrypt(new int[]{19984, 98, 117, 100});
    int errcode = jsonPackage.optInt(errcodeKey);
    if (errcode != 0) {
      AdEventReporter.reportWithFlag(adRequest.getStatId(), errcode, hasPosId);
      return new Pair<Integer, List<AdData>>(errcode, null);
    }
    JSONObject jsonData = jsonPackage.optJSONObject(decrypt_string.decrypt(new int[]{29616, 212, 209, 196, 209}));
    if (jsonData == null) {
      AdEventReporter.reportWithFlag(adRequest.getStatId(), 5004, hasPosId);
      return new Pair<Integer, List<AdData>>(5004, null);
    }
    JSONObject adObjs = jsonData.optJSONObject(adRequest.posId);
    if (adObjs == null) {
      AdEventReporter.reportWithFlag(adRequest.getStatId(), 5004, hasPosId);
      return new Pair<Integer, List<AdData>>(5004, null);
    }
    errcode = adObjs.optInt(errcodeKey);
    if (errcode != 0) {
      AdEventReporter.reportWithFlag(adRequest.getStatId(), errcode, hasPosId);
      return new Pair<Integer, List<AdData>>(errcode, null);
    }

    JSONArray adArray = adObjs.optJSONArray(decrypt_string.decrypt(new int[]{38607, 163, 166, 188, 187}));
    if (adArray == null || adArray.length() <= 0) {
      AdEventReporter.reportWithFlag(adRequest.getStatId(), 5025, hasPosId);
      return new Pair<Integer, List<AdData>>(5025, null);
    }

    // Reports the raw item count before filtering; the 5014 event also uses this unfiltered count.
    AdEventReporter.reportAction(adRequest.getStatId(), adArray.length());
    List<JSONObject> jsonAds = CacheConfigUtil.filterAds(adArray, adRequest.filterConfig);
    if (jsonAds.size() <= 0) {
      AdEventReporter.sendEvent(5014, adRequest.getStatId(), adArray.length());
      return new Pair<Integer, List<AdData>>(5014, null);
    }

    int adCount = jsonAds.size();
    AdData ads = selectAd(jsonAds, adRequest, fetchedAds);
    if (ads == null) {
      AdEventReporter.sendEvent(5047, adRequest.getStatId(), adCount);
      return new Pair<Integer, List<AdData>>(5047, null);
    }

    // Preference is recorded for the placement before the disabled check, so it holds even when
    // the ad is rejected below.
    if (ads.isPreferred()) {
      SplashPosState.markPreferred(adRequest.posId);
    }
    // A disabled preferred ad is not shown: its callback URL is requested and 5004 is returned as
    // if no ad came back.
    if (ads.isDisabled() && ads.isPreferred()) {
      StatReporter.report(1010025, adRequest.getStatId());
      HttpRequestHelper.sendGetRequest(ads.getCallbackUrl());
      return new Pair<Integer, List<AdData>>(5004, null);
    }
    // Reports 2 when selectAd kept a local match as a fallback, otherwise 1.
    AdEventReporter.reportInfo(adRequest.getStatId(),
        preloadedAd == null ? 1 : 2);
    List<AdData> pAds = new ArrayList<>(2);
    pAds.add(ads);
    return new Pair<Integer, List<AdData>>(0, pAds);
  }

  /**
   * Detaches the task's params so a still-scheduled run does nothing, and drops the callback so
   * every async step sees isCacheInvalid and stops; adRequest itself is kept.
   */
  public void clear() {
    if (this.loadTask != null) {
      this.loadTask.params = null;
      this.loadTask = null;
    }
    this.adCache.callback = null;
    this.preloadedAd = null;
    this.fetchedAds = null;
  }
}
