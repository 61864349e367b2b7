/*
 * Loads rewarded video ads through the shared reward flow, with caching on. shouldSkipLoad can
 * veto a response by its first ad's interval index, and loadAd starts a request that carries a
 * retry count. onPrepareAd adds template preparation for the ad's linked items after the inherited
 * preparation. createLoadCallback wraps the ad in a RewardAd and returns a callback: onPrepare
 * caches the task, tells the listener and reports a record; onShow saves or preloads at most once;
 * onFinish reports watch time and completes the task.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.flow;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardAd;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.cache.RewardCacheHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.load.request.LoadRequest;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressView;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig3;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;
import com.bytedance.sdk.openadsdk.core.settings2.FeedConfig;
import com.bytedance.sdk.openadsdk.core.settings2.IntervalConfig;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoLoader extends BaseRewardLoader {

   private static volatile RewardVideoLoader instance;

   /**
    * Lazily creates the single instance with double-checked locking; the volatile field makes the
    * built loader visible to other threads.
    */
   public static RewardVideoLoader getInstance() {
      if (instance == null) {
         synchronized (RewardVideoLoader.class) {
            if (instance == null) {
               instance = new RewardVideoLoader(AppContext.getContext());
            }
         }
      }
      return instance;
   }

   private RewardVideoLoader(Context context) {
      super(context);
   }

   @Override
   protected boolean isFullScreenSlot() {
      return false;
   }

   /**
    * This true is passed to getCacheFlag, saveData and getCache in the callback, so reward ads run
    * those calls with the cache flag on.
    */
   @Override
   protected boolean isCacheEnabled() {
      return true;
   }

   @Override
   protected boolean shouldSkipLoad(AdResponse2 response, AdSlotConfig adSlotConfig) {
      // Only the first ad counts. Any nonzero interval index, positive or negative, skips the
      // load. Index 0, a null response or a null list defers to the superclass rule.
      if (response != null) {
         List<AdInfo> adList = response.getAdList();
         if (adList != null) {
            AdInfo ad = adList.get(0);
            int index = IntervalConfig.getIndex(ad);
            if (index != 0) {
               return true;
            }
         }
      }
      return super.shouldSkipLoad(response, adSlotConfig);
   }

   public void loadAd(AdSlotConfig adSlotConfig, String adId, int totalAttempt,
                      LoadListener listener) {
      LoadRequest loadRequest = new LoadRequest();
      loadRequest.setAdId(adId);
      // The attempt sent is one more than the attempts made so far, so a caller that has tried
      // twice sends attempt 3.
      loadRequest.setAttempt(totalAttempt + 1);
      loadWithRequest(adSlotConfig, false, listener, loadRequest);
   }

   @Override
   protected void onPrepareAd(AdInfo adInfo, AdSlotConfig adSlotConfig) {
      String builder = adSlotConfig.getSlotId() +
              decrypt_string.decrypt(new int[]{8368, 122812, 197, 197, 217, 212, 122794}) +
              adInfo.getId() +
              decrypt_string.decrypt(new int[]{14038, 246, 164, 179, 165, 246, 186, 185, 183, 178, 191, 184, 177});
      LogUtils.d(decrypt_string.decrypt(new int[]{43980, 158, 169, 187, 173, 190, 168, 154, 165, 168, 169, 163, 128, 163, 173, 168, 129, 173, 162, 173, 171, 169, 190}), builder);

      // The inherited preparation runs first. The loops then prepare a template for each item's
      // URL and title with no view attached: first the AdConfig3 list, then the AdExtraConfig
      // items.
      super.onPrepareAd(adInfo, adSlotConfig);

      for (final AdItem item : AdConfig3.getAdList(adInfo)) {
         LinkInfo info = new LinkInfo();
         info.setTitle(item.getTitle());
         info.setUrl(item.getUrl());
         info.setName(item.getTitle());
         AdTypeUtils.prepareTemplate(item.getUrl(), item.getTitle(), (ExpressView) null);
      }

      for (final AdItem item : AdExtraConfig.getItems(adInfo)) {
         LinkInfo info = new LinkInfo();
         info.setTitle(item.getTitle());
         info.setUrl(item.getUrl());
         info.setName(item.getTitle());
         AdTypeUtils.prepareTemplate(item.getUrl(), item.getTitle(), (ExpressView) null);
      }
   }

   @Override
   public LoadCallback createLoadCallback(AdInfo adInfo, AdSlotConfig adSlotConfig, LoadListener listener, final long clickRate, final boolean isCache, final boolean cacheEnabled) {
      // The task is built before the callback, so onPrepare, onFinish and the cache calls all
      // share one RewardAd.
      final RewardAd task = new RewardAd(this.loadParams, adInfo, adSlotConfig);
      String builder = decrypt_string.decrypt(new int[]{65492, 181, 176, 244, 187, 182, 190, 244, 183, 166, 177, 181, 160, 177, 244, 161, 161, 189, 176, 238}) + adInfo.getId();
      LogUtils.d(decrypt_string.decrypt(new int[]{42806, 100, 83, 65, 87, 68, 82, 96, 95, 82, 83, 89, 122, 89, 87, 82, 123, 87, 88, 87, 81, 83, 68}), builder);
      task.setPreload(isCache);
      // Type 101 when isCache is true, 102 otherwise.
      task.setType(isCache ? 101 : 102);

      // Without a positive expiry the timeout is an absolute time: now plus the cache manager's
      // limit. With one, it is the expiry in milliseconds, so 30 s gives 30000.
      if (adInfo.getExpireSeconds() <= 0) {
         final long timeout = System.currentTimeMillis() + RewardCacheManager.getInstance().getCacheLimit();
         task.setTimeout(timeout);
      } else {
         final long timeout = adInfo.getExpireSeconds() * 1000L;
         task.setTimeout(timeout);
      }

      // The task is marked skipped only when all three checks fail: no live metrics reporting, not
      // clickable and no URL.
      if (!LiveMetricsReporter.canReport(adInfo)
              && !AdTypeHelper.isAdClickable(adInfo)
              && !FeedConfig.hasUrl(adInfo)) {
         task.setSkipped();
      }

      return new LoadCallback() {
         // Belongs to this callback alone; the compareAndSet below lets only the first onShow
         // caller, on any thread, do the cache work.
         private final AtomicBoolean showed = new AtomicBoolean(false);

         @Override
         public void onPrepare() {
            String builder = decrypt_string.decrypt(new int[]{33475, 162, 167, 227, 172, 161, 169, 227, 175, 172, 162, 167, 227, 182, 182, 170, 167, 249}) + adInfo.getId();
            LogUtils.d(decrypt_string.decrypt(new int[]{5218, 48, 7, 21, 3, 16, 6, 52, 11, 6, 7, 13, 46, 13, 3, 6, 47, 3, 12, 3, 5, 7, 16}), builder);

            // The cache here is picked with true and the caller's cacheEnabled. The record below
            // reports both cacheEnabled and isCache.
            RewardCacheHelper.getCache(true, cacheEnabled)
                    .putCache(adSlotConfig.getSlotId(), adInfo, task);
            if (listener != null) {
               listener.onLoaded(task);
            }
            JSONObject data = new JSONObject();
            // If a put throws, the later keys are left out but the record is still reported.
            try {
               data.put(decrypt_string.decrypt(new int[]{8476, 117, 111, 67, 108, 112, 125, 101, 67, 125, 123, 125, 117, 114}), cacheEnabled);
               data.put(decrypt_string.decrypt(new int[]{25067, 130, 152, 180, 141, 153, 132, 134, 180, 136, 138, 136, 131, 142}), isCache);
               data.put(decrypt_string.decrypt(new int[]{59914, 99, 121, 85, 107, 110, 103}), !TextUtils.isEmpty(adSlotConfig.getUserId()));
               data.put(decrypt_string.decrypt(new int[]{20459, 136, 138, 136, 131, 142, 180, 152, 159, 153, 138, 159, 142, 140, 146}), RewardCacheHelper.getCacheFlag(isCacheEnabled()));
               data.put(decrypt_string.decrypt(new int[]{6086, 181, 180, 165, 153, 180, 163, 183, 153, 175, 162}), adInfo.getTemplate());
               data.put(decrypt_string.decrypt(new int[]{12736, 169, 179, 159, 173, 161, 176}), adInfo.getStatistics());
            } catch (JSONException e) {
               // Do nothing
            }
            EventReporter2.getInstance()
                    .reportAdRecord(adInfo, decrypt_string.decrypt(new int[]{13224, 219, 220, 201, 220, 219, 247, 218, 205, 223, 201, 218, 204, 247, 206, 221, 196, 196, 247, 201, 204, 247, 196, 199, 201, 204, 205, 204}), data);
            // Hands this callback to the loader's onCallbackReady only after the task is cached,
            // the listener told and the record sent.
            onCallbackReady(this, adInfo, adSlotConfig);
         }

         @Override
         public void onFinish() {
            // A clickRate of 0 suppresses the watch-time report. The task still gets status 1
            // before the listener's onComplete.
            if (clickRate != 0L) {
               AdEventReporter.reportWatchTime(adInfo, AdUtils2.toSlotKey(adSlotConfig.getCodeId()), clickRate);
            }
            task.setStatus(1);
            if (listener != null) {
               listener.onComplete(task);
            }
         }

         @Override
         public void onShow() {
            // Runs at most once per callback
            if (this.showed.compareAndSet(false, true)) {
               // An ad loaded with isCache records its slot and ad id with the cache manager; a
               // direct load preloads the ad's video instead.
               if (isCache) {
                  RewardCacheManager.getInstance()
                          .saveData(isCacheEnabled(), adSlotConfig.getSlotId(), adInfo.getId(), false);
               } else {
                  RewardCacheHelper.getCache(isCacheEnabled(), false)
                          .preloadVideo(adSlotConfig, adInfo);
               }
            }
         }
      };
   }

   /** A reward ad for an ad already at hand (served with another one), under this loader's settings. */
   public RewardAd createTaskAd(AdInfo adInfo, AdSlotConfig adSlotConfig) {
      // Unlike createLoadCallback, this sets no preload flag, type, timeout or skip state, and
      // puts nothing in the cache.
      return new RewardAd(this.loadParams, adInfo, adSlotConfig);
   }
}
