/*
 * Loads full-screen ads through the shared reward loading flow, with the cache flag off.
 * shouldSkipLoad can veto a response by looking at its first ad. createLoadCallback wraps each ad
 * in a FullScreenAdTask whose preload type, timeout and skip state are set up front. The returned
 * callback then works in three steps: onPrepare stores the task, tells the listener and reports a
 * record; onShow saves a cache entry or preloads the video; onFinish reports watch time and
 * completes the task.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.flow;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.FullScreenAdTask;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.cache.RewardCacheHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;
import com.bytedance.sdk.openadsdk.core.settings2.FeedConfig;
import com.bytedance.sdk.openadsdk.core.settings2.StatusInfo;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenLoader extends BaseRewardLoader {

   private static volatile FullScreenLoader instance;

   /**
    * Lazily creates the single instance with double-checked locking; the volatile field makes the
    * fully built loader visible to other threads.
    */
   public static FullScreenLoader getInstance() {
      if (instance == null) {
         synchronized (FullScreenLoader.class) {
            if (instance == null) {
               instance = new FullScreenLoader(AppContext.getContext());
            }
         }
      }
      return instance;
   }

   private FullScreenLoader(Context context) {
      super(context);
   }

   @Override
   protected boolean isFullScreenSlot() {
      return true;
   }

   /**
    * This false is passed to getCacheFlag, saveData and getCache in the callback below, so
    * full-screen ads run those calls with the cache flag off.
    */
   @Override
   protected boolean isCacheEnabled() {
      return false;
   }

   @Override
   protected boolean shouldSkipLoad(AdResponse2 response, AdSlotConfig adSlotConfig) {
      // Only the first ad of the response is looked at. When it is active, the load is skipped
      // unless its template mode is exactly 1, so mode 2 gives true. An inactive ad, a null
      // response or a null list falls back to the superclass rule.
      if (response != null) {
         List<AdInfo> adList = response.getAdList();
         if (adList != null) {
            AdInfo ad = adList.get(0);
            if (StatusInfo.isActive(ad)) {
               return ad.getTemplateInfo().getMode() != 1;
            }
         }
      }
      return super.shouldSkipLoad(response, adSlotConfig);
   }

   @Override
   public LoadCallback createLoadCallback(AdInfo adInfo, AdSlotConfig adSlotConfig, LoadListener listener, final long clickRate, final boolean isCache, final boolean cacheEnabled) {
      final FullScreenAdTask task = new FullScreenAdTask(this.loadParams, adInfo, adSlotConfig);
      String builder = decrypt_string.decrypt(new int[]{55921, 16, 21, 81, 30, 19, 27, 81, 4, 4, 24, 21, 75}) + adInfo.getId();
      LogUtils.d(decrypt_string.decrypt(new int[]{11792, 86, 101, 124, 124, 67, 115, 98, 117, 117, 126, 70, 121, 116, 117, 127, 92, 127, 113, 116, 93, 113, 126, 113, 119, 117, 98}), builder);
      task.setPreload(isCache);
      // Type 101 when isCache is true, 102 otherwise.
      task.setType(isCache ? 101 : 102);

      // Without a positive expiry the timeout is an absolute time: now plus the cache manager's
      // limit. With one, it is the expiry in milliseconds, so 1800 s gives 1800000.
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
         @Override
         public void onPrepare() {
            String builder = decrypt_string.decrypt(new int[]{36744, 233, 236, 168, 231, 234, 226, 168, 228, 231, 233, 236, 168, 253, 253, 225, 236, 178}) + adInfo.getId();
            LogUtils.d(decrypt_string.decrypt(new int[]{31548, 122, 73, 80, 80, 111, 95, 78, 89, 89, 82, 106, 85, 88, 89, 83, 112, 83, 93, 88, 113, 93, 82, 93, 91, 89, 78}), builder);

            // The task is stored under the slot id, in the cache picked with both flags false,
            // before the listener is told.
            RewardCacheHelper.getCache(false, false)
                    .putCache(adSlotConfig.getSlotId(), adInfo, task);
            if (listener != null) {
               listener.onLoaded(task);
            }
            JSONObject data = new JSONObject();
            // If a put throws, the later keys are left out but the record is still reported.
            try {
               data.put(decrypt_string.decrypt(new int[]{16660, 125, 103, 75, 114, 102, 123, 121, 75, 119, 117, 119, 124, 113}), isCache);
               data.put(decrypt_string.decrypt(new int[]{21390, 231, 253, 209, 239, 234, 227}), !TextUtils.isEmpty(adSlotConfig.getUserId()));
               data.put(decrypt_string.decrypt(new int[]{404, 247, 245, 247, 252, 241, 203, 231, 224, 230, 245, 224, 241, 243, 237}), RewardCacheHelper.getCacheFlag(isCacheEnabled()));
               data.put(decrypt_string.decrypt(new int[]{31792, 67, 66, 83, 111, 66, 85, 65, 111, 89, 84}), adInfo.getTemplate());
               data.put(decrypt_string.decrypt(new int[]{34514, 187, 161, 141, 191, 179, 162}), adInfo.getStatistics());
            } catch (JSONException e) {

            }
            EventReporter2.getInstance()
                    .reportAdRecord(adInfo, decrypt_string.decrypt(new int[]{40534, 37, 34, 55, 34, 37, 9, 36, 51, 33, 55, 36, 50, 9, 48, 35, 58, 58, 9, 55, 50, 9, 58, 57, 55, 50, 51, 50}), data);
            onCallbackReady(this, adInfo, adSlotConfig);
         }

         @Override
         public void onFinish() {
            // Watch time is reported on every finish, even when clickRate is 0. Status 1 is set
            // before onComplete, so the listener sees the finished task.
            AdEventReporter.reportWatchTime(adInfo, AdUtils2.toSlotKey(adSlotConfig.getCodeId()), clickRate);
            task.setStatus(1);
            if (listener != null) {
               listener.onComplete(task);
            }
         }

         @Override
         public void onShow() {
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
      };
   }

}
