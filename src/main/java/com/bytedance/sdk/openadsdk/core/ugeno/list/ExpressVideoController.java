/*
 * Loads express video ads, renders them through a template, and runs a refresh timer that shows
 * toast hints while the list is visible. loadData asks the playable manager for results or else
 * sends a network request; it retries by calling itself again while the inherited retry counter
 * stays positive. A non-empty result goes to handleAdList, which converts the ads to template
 * items and renders them once the template loads. List callbacks bind, expose, recycle and click
 * items: binding prepares the item's video, recycling releases it, and exposure reports a show and
 * may load more ads. The refresh timer posts a 5-second start message on a main-looper handler,
 * then repeats a 6-second message while timerRunning is set; losing visibility, cancelTimers or
 * onResume ends the run.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.recycler.ListItem;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.event.AdLoadListener;
import com.bytedance.sdk.openadsdk.core.network.RequestUtils;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.BaseUgenoAdView;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.volume.AdCallback;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Express video advertisement controller with refresh system
 */
public class ExpressVideoController extends BaseUgenoAdView implements MessageHandler.Callback {

    // Message types for refresh timers
    private static final int MSG_REFRESH_TIMER_5S = 10081;
    /**
     * Repeating message: each one handled while timerRunning is true posts the next one, 6 seconds
     * later.
     */
    private static final int MSG_REFRESH_TIMER_6S = 10082;

    /**
     * Last requested mute state; setMuted applies it to the current video, and onItemBound applies
     * it to each newly bound video.
     */
    private boolean muted = false;
    /**
     * Recreated on every loadData call and handed to either the playable path or the network
     * request, so each retry gets its own callback.
     */
    private AdCallback feedListener;
    /**
     * Holds only the most recently bound VideoComponent, so setMuted and onPlayerStateChanged
     * reach that one video and no earlier-bound one.
     */
    private VideoComponent videoView;
    /**
     * Replaced by both handleAdList and buildTemplateList; the template callback in handleAdList
     * reads this field at the moment the template arrives.
     */
    private List<ListItem> templateItems;

    // Refresh system state
    private final Handler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * Makes reportExposure send its event on the first call only; later calls still cancel the
     * timers.
     */
    private boolean firstExposure = true;
    /**
     * Set true only when the first 5S message is handled with an event listener present; cleared
     * in onVisibilityChanged and cancelTimers.
     */
    private AtomicBoolean timerRunning = new AtomicBoolean();
    /**
     * Captured when the instance is built and reported beside the current time by the first
     * reportExposure, so the gap is the time from construction to first exposure.
     */
    private long creationTime = System.currentTimeMillis();

    /**
     * Passes every argument to the base view; no ads are requested here, that starts in loadData.
     */
    public ExpressVideoController(Context context, ViewGroup dynamicView, AdLoadListener version, AdInfo dynamicAdInfo, String tag, int dynamicPosition) {
        super(context, dynamicView, version, dynamicAdInfo, tag, dynamicPosition);
    }

    @Override
    public void loadData() {
        try {
            // requestCount is set from the ad info before any request, so every retry overwrites
            // it with the same derived value.
            this.requestCount = AdTypeUtils.getRequestCount(adInfo);
            JSONObject sessionJson = adInfo.getSessionJson();

            // Success with a non-empty list goes to handleAdList. An empty success or a failure
            // retries while retryCount is above 0: it logs, decrements, then calls loadData.
            // Example: retryCount 2 gives three attempts in total (2→1, 1→0, then report).
            feedListener = new AdCallback() {
                @Override
                public void onResult(boolean success, List<AdInfo> adList, boolean isFinished) {
                    String retryMsg = decrypt_string.decrypt(new int[]{44534, 153, 152, 183, 146, 186, 153, 151,
                            146, 147, 146, 204, 214, 132, 147, 130, 132, 143, 214});
                    String tag = decrypt_string.decrypt(new int[]{29439, 189, 158, 140, 154, 175, 158, 152,
                            154, 182, 145, 153, 147, 158, 139, 154, 141});
                    if (success) {
                        if (adList != null && adList.size() > 0) {
                            handleAdList(adList);
                        } else {
                            // When retries are exhausted, an empty success reports render failure
                            // -2 to listener only. The failure branch below reports -3 to both
                            // adListener and listener.
                            if (retryCount.get() <= 0) {
                                if (listener != null) {
                                    listener.onRenderFail(-2);
                                }
                            } else {
                                Log.d(tag, retryMsg + retryCount.get());
                                retryCount.decrementAndGet();
                                loadData();
                            }
                        }
                    } else {
                        if (retryCount.get() <= 0) {
                            adListener.onError(-3,
                                    decrypt_string.decrypt(new int[]{15222, 23, 18, 86, 27, 19, 2, 23, 86, 31,
                                    24, 16, 25, 86, 26, 25, 23, 18, 86, 16, 23, 31, 26}));
                            if (listener != null) {
                                listener.onRenderFail(-3);
                            }
                        } else {
                            Log.d(tag, retryMsg + retryCount.get());
                            retryCount.decrementAndGet();
                            loadData();
                        }
                    }
                }
            };
            // Without a config object the playable path is tried as well
            boolean isAutoPlay = true;
            // Autoplay stays true unless a render config exists and its flag is not 1. optInt
            // defaults to 0, so a config without that key turns autoplay off.
            if (adInfo != null && adInfo.getRenderInfo() != null) {
                JSONObject bjsonObject = adInfo.getRenderInfo().getConfig();
                if (bjsonObject != null) {
                    if (bjsonObject.optInt(decrypt_string.decrypt(new int[]{7919, 154, 156, 138, 176, 136, 129, 139,
                            176, 159, 157, 138, 137, 138, 155, 140, 135}), 0) != 1) {
                        isAutoPlay = false;
                    }
                }
            }
            boolean isPlayable = false;
            // The playable manager is consulted only when autoplay holds. If tryCallback returns
            // true, the network request below is skipped for this attempt.
            if (isAutoPlay) {
                isPlayable = PlayableManager.getInstance().tryCallback(adInfo, feedListener);
            }

            if (!isPlayable) {
                // Network path, used when the playable path was skipped or declined; results come
                // back through feedListener.
                RequestUtils.loadAd(adInfo, sessionJson, feedListener, adInfo.getAdSlot());
            }
        } catch (Exception e) {
            // Exceptions while setting up a request follow the same retry rule: report -3 with the
            // exception message once retries are exhausted, otherwise decrement and call loadData
            // again synchronously.
            if (retryCount.get() <= 0) {
                adListener.onError(-3, e.getMessage());
                if (listener != null) {
                    listener.onRenderFail(-3);
                }
            } else {
                String retryMsg = decrypt_string.decrypt(new int[]{35312, 159, 158, 177, 148, 188, 159, 145, 148, 149,
                        148, 202, 208, 130, 149, 132, 130, 137, 208}) + retryCount.get();
                Log.d(decrypt_string.decrypt(new int[]{47808, 130, 161, 179, 165, 144, 161, 167, 165, 137, 174, 166,
                        172, 161, 180, 165, 178}), retryMsg);
                retryCount.decrementAndGet();
                loadData();
            }
        }
    }

    private void handleAdList(List<AdInfo> adList) {
        // maxCount and totalCount both take the delivered list size. pendingCount comes from the
        // base calcRemainingCount and is later compared with exposed positions in onItemExposed to
        // trigger loading more.
        maxCount = adList.size();
        totalCount = adList.size();
        pendingCount = calcRemainingCount();

        String msg = decrypt_string.decrypt(new int[]{40618, 117122, 110266}) + pendingCount
                + decrypt_string.decrypt(new int[]{37904, 107521, 121693, 125822, 118036, 72651, 72796, 68756, 73703,
                129106});
        LogUtils.debug(decrypt_string.decrypt(new int[]{52210, 176, 147, 129, 151, 162, 147, 149, 151, 187, 156, 148,
                158, 147, 134, 151, 128}), msg);

        // The caller passes only non-empty lists, so get(0) has an element. The first ad's session
        // JSON replaces the inherited sessionJson field.
        AdInfo firstItem = adList.get(0);
        if (firstItem != null) {
            sessionJson = firstItem.getSessionJson();
        }
        // 将广告数据转换为模板数据
        this.templateItems = convertToTemplates(adList);
        // 获取模板并渲染
        TemplateLoader.load(layoutInfo, new TemplateLoader.Callback() {
            @Override
            public void onLoaded(JSONObject templateJson) {
                // A null template reports error -1 and render failure -1. Otherwise rendering uses
                // the templateItems field as it stands when the template arrives.
                if (templateJson == null) {
                    adListener.onError(-1,
                            decrypt_string.decrypt(new int[]{31782, 82, 67, 75, 86, 74, 71, 82, 67, 6, 79, 72, 64, 73,
                            6, 74, 73, 71, 66, 6, 64, 71, 79, 74}));
                    if (listener != null) {
                        listener.onRenderFail(-1);
                    }
                } else {
                    renderTemplates(templateJson, templateItems);
                }
            }
        });
    }

    // Video player controller
    public void setMuted(boolean muted) {
        // The state is stored even when no video is bound yet, so the next bound video starts with
        // it.
        this.muted = muted;
        if (videoView != null) {
            videoView.setMuted(muted);
        }
    }

    @Override
    public List<ListItem> buildTemplateList() {
        // Builds a one-item list from the ad's template data, with the extra JSON added under a
        // fixed key. If put throws, the exception is only printed and the item is still added
        // without the extra.
        this.templateItems = new ArrayList<>();
        JSONObject itemData = adInfo.getTemplateData();
        JSONObject ext = AdTypeUtils.buildExtraJson();
        String key = decrypt_string.decrypt(new int[]{30017, 36, 47, 55, 30, 40, 47, 39, 46});
        try {
            itemData.put(key, ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListItem templateItem = new ListItem(itemData, -2134548432);
        this.templateItems.add(templateItem);
        return this.templateItems;
    }

    @Override
    public void onScrolled(int currentTime, int totalTime) {
        String msg = decrypt_string.decrypt(new int[]{24487, 200, 201, 244, 196, 213, 200, 203, 203, 194, 195, 106667,
                135, 195, 222, 135, 154, 135}) + totalTime;
        LogUtils.debug(decrypt_string.decrypt(new int[]{10443, 137, 170, 184, 174, 155, 170, 172, 174, 130, 165, 173,
                167, 170, 191, 174, 185}), msg);
        // showCount becomes 1 once a positive total is seen and is never reset here; it gates the
        // extra exposure event in onItemExposed.
        if (totalTime > 0) {
            showCount.set(1);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // The scroll state is reused as a visibility value only when refresh is enabled.
        // RecyclerView's idle state equals View.VISIBLE (both 0), so settling to idle schedules
        // the timer, and dragging or settling stops it.
        if (AdTypeUtils.isRefreshEnabled(adInfo)) {
            onVisibilityChanged(state);
        }
    }

    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            // 仅在刷新未执行的情况下才发送
            if (!timerRunning.get()) {
                handler.removeMessages(MSG_REFRESH_TIMER_5S);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_TIMER_5S, 5000);
            }
        } else {
            // onRefreshStop fires only if a run was active. Both message types are then removed,
            // so neither a pending start nor a pending repeat fires later.
            if (timerRunning.get()) {
                if (eventListener != null) {
                    eventListener.onRefreshStop();
                }
                timerRunning.set(false);
            }
            // handler任务的延期完全在主线程中进行
            handler.removeMessages(MSG_REFRESH_TIMER_5S);
            handler.removeMessages(MSG_REFRESH_TIMER_6S);
        }
    }

    @Override
    public void onItemExposed(BaseComponent component, int position, View view, ListItem templateItem) {
        // 模板item被点击
        if (templateItem == null || templateItem.getData() == null) {
            return;
        }
        // Exposure is tracked per hash code of the item's data object, and visibilityMap keeps it
        // after the first show.
        int adId = templateItem.getData().hashCode();
        // True whenever the map has no entry for adId or holds false, so each id is tracked and
        // reported once until its entry becomes true below.
        if (visibilityMap.get(adId) == null || !visibilityMap.containsKey(adId) || (visibilityMap.get(adId) != null && !visibilityMap.get(adId))) {
            String msg = decrypt_string.decrypt(new int[]{26112, 115, 104, 111, 119, 32, 107, 101, 121, 32, 61, 32})
                    + adId + decrypt_string.decrypt(new int[]{60390, 221, 198, 150, 137, 149, 143, 146, 143, 137, 136,
                    198, 219, 198}) + position;
            LogUtils.debug(decrypt_string.decrypt(new int[]{57254, 228, 199, 213, 195, 246, 199, 193, 195, 239, 200,
                    192, 202, 199, 210, 195, 212}), msg);
            trackShow(templateItem.getData());
            // Exposing the item whose position equals pendingCount loads more ads. Example: with
            // pendingCount 3, exposing position 3 calls loadAds with this component.
            if (position == pendingCount) {
                loadAds(component);
            }
            visibilityMap.put(adId, true);

            // The extra carries the exposure time and a flag of 1. It is reported only when
            // showCount is 1, that is after onScrolled has seen a positive total.
            JSONObject eventExtra = new JSONObject();
            String timeKey = decrypt_string.decrypt(new int[]{62751, 107, 118, 114, 122, 108, 107, 126, 114, 111});
            String flagKey = decrypt_string.decrypt(new int[]{16224, 9, 19, 63, 19, 12, 9, 4, 5});
            try {
                eventExtra.put(timeKey, System.currentTimeMillis());
                eventExtra.put(flagKey, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (showCount.get() == 1) {
                AdEventReporter.reportEvent(adInfo, slotId,
                        decrypt_string.decrypt(new int[]{12596, 65, 83, 81, 90, 91, 107, 87, 91, 93, 90, 107, 81,
                        119, 91, 89, 89, 81, 70, 87, 81, 107, 93, 71, 107, 71, 88, 93, 80, 81}), eventExtra);
            }
        }
    }

    @Override
    public void onItemBound(BaseComponent<View> component) {
        if (component == null) {
            return;
        }
        String msg = decrypt_string.decrypt(new int[]{12858, 85, 84, 123, 89, 78, 83, 76, 95, 118048, 26}) + component;
        LogUtils.debug(decrypt_string.decrypt(new int[]{614, 36, 7, 21, 3, 54, 7, 1, 3, 47, 8, 0, 10, 7, 18, 3, 20}),
                msg);
        // The video child is found by a fixed prefix plus an int from the item data; optInt yields
        // 0 when that field is missing, so the lookup then uses suffix 0.
        JSONObject data = component.getData();
        if (data == null) {
            return;
        }
        int id = data.optInt(decrypt_string.decrypt(new int[]{22188, 197, 193, 205, 203, 201, 243, 193, 195, 200,
                201}));
        BaseComponent<View> video = component.findById(decrypt_string.decrypt(new int[]{63408, 198, 217, 212, 213,
                223, 239}) + id);
        // Only a VideoComponent child is kept. It gets the stored mute state before prepare;
        // otherwise videoView keeps its previous value.
        if ((Object) video instanceof VideoComponent) {
            this.videoView = (VideoComponent) (Object) video;
            this.videoView.setMuted(muted);
            this.videoView.prepare();
        }
    }

    @Override
    public void onItemRecycled(BaseComponent<View> component) {
        if (component == null) {
            return;
        }
        LogUtils.debug(decrypt_string.decrypt(new int[]{3369, 107, 72, 90, 76, 121, 72, 78, 76, 96, 71, 79, 69, 72,
                93, 76, 91}), decrypt_string.decrypt(new int[]{59733, 58, 59, 17, 48, 20, 54, 33, 60, 35, 48}));
        // Uses the same id lookup as onItemBound and releases the video it finds; the videoView
        // field is left unchanged here.
        JSONObject data = component.getData();
        if (data == null) {
            return;
        }
        int id = data.optInt(decrypt_string.decrypt(new int[]{2424, 17, 21, 25, 31, 29, 39, 21, 23, 28, 29}));
        BaseComponent<View> video = component.findById(decrypt_string.decrypt(new int[]{8496, 70, 89, 84, 85, 95,
                111}) + id);
        if ((Object) video instanceof VideoComponent) {
            ((VideoComponent) (Object) video).release();
        }
    }

    @Override
    public void handle(BaseComponent component) {
        if (component == null) {
            return;
        }
        AdInfo novelAdInfo;
        JSONObject data = component.getData();
        String subMetaKey = decrypt_string.decrypt(new int[]{20224, 117, 103, 101, 110, 95, 115, 117, 98, 95, 109,
                101, 116, 97});
        // Click data is parsed from the nested object when its key is present, else from the whole
        // item data. A null parse result is ignored, so no click is forwarded.
        if (data.has(subMetaKey)) {
            novelAdInfo = AdModelParser.parse(component.getData().optJSONObject(subMetaKey));
        } else {
            novelAdInfo = AdModelParser.parse(component.getData());
        }
        if (novelAdInfo != null) {
            onItemClick(novelAdInfo, component);
        }
    }

    @Override
    public void onPlayerStateChanged(int state) {
        String msg = decrypt_string.decrypt(new int[]{15461, 10, 11, 38, 13, 4, 11, 2, 0, 51, 12, 1, 0, 10, 54, 17,
                4, 17, 0, 95, 69}) + state;
        String TAG = decrypt_string.decrypt(new int[]{19104, 226, 193, 211, 197, 240, 193, 199, 197, 233, 206, 198,
                204, 193, 212, 197, 210});
        LogUtils.debug(TAG, msg);
        // With no bound video the state is only logged as an error. State 2 plays, state 3 pauses,
        // and any other value is ignored.
        if (videoView == null) {
            String eMsg = decrypt_string.decrypt(new int[]{25533, 210, 211, 254, 213, 220, 211, 218, 216, 235, 212,
                    217, 216, 210, 238, 201, 220, 201, 216, 145, 208, 235, 212, 217, 216, 210, 254, 210, 208, 205,
                    210, 211, 216, 211, 201, 157, 212, 206, 157, 211, 200, 209, 209, 157, 156, 156, 156, 156, 156,
                    156, 156, 156, 156, 156, 156, 156});
            LogUtils.error(TAG, eMsg);
            return;
        }
        if (state == 2) {
            videoView.play();
        } else if (state == 3) {
            videoView.pause();
        }
    }

    /**
     * These video lifecycle callbacks are no-ops here, and the getters below report zero for
     * played time, position, duration and actual play duration.
     */
    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public long getVideoPlayedTime() {
        return 0;
    }

    @Override
    public void onVideoMuteChanged(boolean isMuted) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onAction(BaseComponent<View> component) {
        // do nothing
    }

    @Override
    public void onVideoRelease() {

    }

    @Override
    public void onVideoReset() {

    }

    @Override
    public void onVideoReplay() {

    }

    @Override
    public void setPauseFromExpressView(boolean isPause) {

    }

    @Override
    public void onVideoProgressTick(int currentPosition) {

    }

    @Override
    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onVideoTouch(float downX, float downY, float upX, float upY, int touchflag) {

    }

    @Override
    public void onVideoError(int code, String msg) {

    }

    /**
     * Always 0, so callers reading position or duration from this view see no playback progress.
     */
    @Override
    public int getCurrentPosition() {
        return 0;

    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public long getActualPlayDuration() {
        return 0;
    }


    @Override
    public void handleMessage(Message msg) {
        String messageKey = decrypt_string.decrypt(new int[]{1585, 69, 69, 110, 84, 82, 94, 92, 92, 110, 65, 80, 86,
                84, 110, 67, 84, 70, 80, 67, 85, 110, 66, 93, 88, 85, 84, 110, 69, 88, 65});
        // Both timer messages arrive on the main looper, so their updates to timerRunning run in
        // order with the visibility callbacks posted there.
        switch (msg.what) {
            case MSG_REFRESH_TIMER_5S:
                // Without an eventListener the start message does nothing: no flag, no toast and
                // no 6S message, so no run begins.
                if (this.eventListener != null) {
                    eventListener.onRefreshStart();
                    timerRunning.set(true);
                    showToast(ResourceUtils2.getString(context, messageKey));
                    handler.removeMessages(MSG_REFRESH_TIMER_6S);
                    // Any pending repeat is replaced. Example: visible at 0 s gives a start and a
                    // toast at 5 s, then toasts at 11 s, 17 s and so on.
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_TIMER_6S, 6000);
                }
                break;

            case MSG_REFRESH_TIMER_6S:
                // 6秒时显示Toast
                if (timerRunning.get()) {
                    showToast(ResourceUtils2.getString(context, messageKey));
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_TIMER_6S, 6000);
                } else {
                    handler.removeMessages(MSG_REFRESH_TIMER_6S);
                }
                break;
        }
    }

    /**
     * Show toast message
     */
    public void showToast(String message) {
        // A toast appears only while the container is shown. It sits at the top centre, 60 pixels
        // down, as Toast gravity offsets are in pixels.
        if (container != null && container.isShown()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            final int yOffset = 60;
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            toast.show();
        }
    }

    /**
     * Create loading view with dual images
     */
    public void createLoadingView() {
        // Stacks two copies of the same placeholder drawable in a vertical scroll view, each with
        // 10 dp top, left and right margins, and adds it to the container filling both dimensions.
        ScrollView scrollView = new ScrollView(context);
        LinearLayout scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(LinearLayout.VERTICAL);

        String drawable = decrypt_string.decrypt(new int[]{62183, 147, 147, 184, 130, 132, 136, 138, 138, 184, 151,
                134, 128, 130, 184, 133, 134, 132, 140, 146, 151, 184, 142, 138, 128});
        // First image
        ImageView loadingImage1 = new ImageView(context);
        loadingImage1.setImageDrawable(ResourceUtils2.getDrawable(context, drawable));
        loadingImage1.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams imgParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        imgParams1.topMargin = ViewUtils.dpToPxInt(context, 10.0F);
        imgParams1.leftMargin = ViewUtils.dpToPxInt(context, 10.0F);
        imgParams1.rightMargin = ViewUtils.dpToPxInt(context, 10.0F);
        scrollContent.addView(loadingImage1, imgParams1);

        // Second image
        ImageView loadingImage2 = new ImageView(context);
        loadingImage2.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingImage2.setImageDrawable(ResourceUtils2.getDrawable(context, drawable));

        LinearLayout.LayoutParams imgParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        imgParams2.topMargin = ViewUtils.dpToPxInt(context, 10.0F);
        imgParams2.leftMargin = ViewUtils.dpToPxInt(context, 10.0F);
        imgParams2.rightMargin = ViewUtils.dpToPxInt(context, 10.0F);
        scrollContent.addView(loadingImage2, imgParams2);

        // Add to ScrollView
        ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        scrollView.addView(scrollContent, scrollParams);

        container.addView(scrollView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    /**
     * Report exposure event
     */
    public void reportExposure() {
        // Timers are cancelled on every call, before the first-exposure check.
        cancelTimers();
        if (firstExposure) {
            firstExposure = false;
            JSONObject extra = new JSONObject();
            String createdKey = decrypt_string.decrypt(new int[]{55584, 83, 84, 65, 82, 84});
            String nowKey = decrypt_string.decrypt(new int[]{25010, 215, 220, 214});
            try {
                // Creation time and current time go into the extra. Example: created at 1000 ms
                // and exposed at 4000 ms gives a 3000 ms gap.
                extra.put(createdKey, creationTime);
                extra.put(nowKey, System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdEventReporter.reportEvent(
                    adInfo,
                    decrypt_string.decrypt(new int[]{15028, 216, 213, 218, 208, 221, 218, 211, 196, 213, 211, 209}),
                    decrypt_string.decrypt(new int[]{53602, 3, 5, 5, 61, 17, 22, 3, 27, 61, 18, 3, 5, 7}),
                    new JsonCallback() {
                        // The reporter calls this callback with its event object, and the exposure
                        // extra is nested under a fixed key in it.
                        @Override
                        public void fill(JSONObject object) throws JSONException {
                            object.put(decrypt_string.decrypt(new int[]{61928, 137, 140, 183, 141, 144, 156, 154,
                                    137, 183, 140, 137, 156, 137}), extra);
                        }
                    }
            );
        }
    }

    // Timer control methods
    public void cancelTimers() {
        // This removes queued messages and ends any running refresh, clearing the timerRunning flag.
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_TIMER_5S);
            handler.removeMessages(MSG_REFRESH_TIMER_6S);
        }
        // getAndSet clears the flag and reads it in one step, so onRefreshStop fires at most once
        // per run even if cancelTimers is called repeatedly.
        if (timerRunning.getAndSet(false) && eventListener != null) {
            eventListener.onRefreshStop();
        }
    }

    public void stopRefresh() {
        // Only the repeat message is removed. timerRunning and any pending 5S message stay as they
        // are, and onRefreshStop is not called.
        handler.removeMessages(MSG_REFRESH_TIMER_6S);
    }

    public void startRefreshTimer() {
        // This schedules even if a run is active; an already pending 5S message is replaced.
        if (AdTypeUtils.isRefreshEnabled(adInfo)) {
            handler.removeMessages(MSG_REFRESH_TIMER_5S);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_TIMER_5S, 5000);
        }
    }

    @Override
    public void onResume() {
        // After the base resume, the playable manager releases what it holds for this ad and any
        // refresh run is stopped.
        super.onResume();
        PlayableManager.getInstance().release(adInfo);
        cancelTimers();
    }
}
