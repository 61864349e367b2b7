/*
 * Shows an ad as a recycler list of ugeno items, built from the ad's template data as two list
 * items. setPosition formats a number into a text. It queues a main-thread refresh of item 0 while
 * the list is idle, and installs a bind observer that writes the text into each bound item's text
 * widget. onItemBound calls setPosition(0) once for a component with a given tag and plays the
 * item's video; onItemRecycled pauses it. onItemExposed reports each item's data once per hash,
 * and handle turns a clicked item's data into an AdInfo for onItemClick.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.recycler.ItemAdapter;
import com.bytedance.adsdk.ugeno.recycler.ListItem;
import com.bytedance.adsdk.ugeno.recycler.RecyclerComponent;
import com.bytedance.adsdk.ugeno.widget.text.TextBaseWidget;
import com.bytedance.sdk.component.utils.LogUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.event.AdLoadListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.BaseUgenoAdView;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListWidget extends BaseUgenoAdView {

    /**
     * Set once onItemBound has called setPosition(0), so that automatic call happens at most once
     * per instance.
     */
    private boolean autoPlayed;
    /**
     * Last value given to setPosition; onItemBound reads it to decide on the automatic call.
     */
    private int position;

    public ListWidget(Context context, ViewGroup widthSp, AdLoadListener materialMeta, AdInfo adInfo, String title, int ugenoType) {
        super(context, widthSp, materialMeta, adInfo, title, ugenoType);
    }

    @Override
    public List<ListItem> buildTemplateList() {
        // Rebuilds the list on each call, replacing any earlier one; both items wrap the same JSON
        // object. Inserting at 0 into the empty list puts the first item at index 0 and the second
        // at index 1.
        templates = new ArrayList<>();
        final JSONObject json = adInfo.getTemplateData();
        ListItem zSLVTem = new ListItem(json, -1221270899);
        templates.add(0, zSLVTem);
        templates.add(new ListItem(json, -2134548432));
        return templates;
    }

    /**
     * Null until buildTemplateList runs.
     */
    private List<ListItem> templates;

    public void setPosition(int position) {
        this.position = position;
        // A negative position is stored but skips the refresh and the observer.
        if (position < 0) {
            return;
        }
        // The text is formatted once here and captured by the observer created in this call.
        final String text = String.format(decrypt_string.decrypt(new int[]{19018, 75525, 115586, 111, 46, 78744, 72101, 119500, 121755, 70731}), position);
        // If the root is not a recycler component, only the stored position changes.
        if (rootView instanceof RecyclerComponent) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The root is checked again because the runnable runs later on the main
                    // thread.
                    if (rootView != null) {
                        RecyclerComponent recyclerComponent;
                        try {
                            // A failed cast or any other exception here ends the refresh silently.
                            RecyclerView rvComp = (RecyclerView) ((RecyclerComponent) rootView).getView();
                            // Only refresh the first item while the list is idle (scroll state 0) and not laying out
                            if (rvComp.getScrollState() != 0 || rvComp.isComputingLayout()) {
                                return;
                            }
                            recyclerComponent = (RecyclerComponent) rootView;
                        } catch (Exception ignored) {
                            return;
                        }
                        String payload = decrypt_string.decrypt(new int[]{21996, 132, 137, 141, 136, 137, 158});
                        try {
                            // Asks the recycler to rebind item 0 with a payload; any failure is
                            // swallowed, so a refresh may simply not happen.
                            recyclerComponent.updateItem(0, payload);
                        } catch (Exception ignored) {
                        }
                    }
                }
            });

            ((RecyclerComponent) rootView).setObserver(new ItemAdapter.ItemAdapterObserver() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // Items without a TextBaseWidget under this id are left unchanged.
                    BaseComponent textComp = ((ItemAdapter.ItemViewHolder) holder).getComponent().findById(decrypt_string.decrypt(new int[]{6336, 163, 175, 181, 174, 180, 159, 164, 175, 183, 174}));
                    if (textComp instanceof TextBaseWidget) {
                        ((TextBaseWidget) textComp).setText(text);
                    }
                }
            });
        }
    }

    @Override
    public void onScrolled(int method, int total) {
        // Any positive total sets showCount to 1; zero or negative totals leave it as is.
        if (total > 0) {
            showCount.set(1);
        }
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
    }

    @Override
    public void onItemExposed(BaseComponent component, int index, View rootView, ListItem dynamicItem) {
        // Items without data are neither logged nor reported.
        if (dynamicItem == null || dynamicItem.getData() == null) {
            return;
        }
        // The data object's hash is the key into visibilityMap, which tracks what has already been
        // reported.
        int hash = dynamicItem.getData().hashCode();
        // Each item is reported only once
        if (visibilityMap.get(hash) != null && visibilityMap.containsKey(hash) && visibilityMap.get(hash)) {
            return;
        }
        String msg = decrypt_string.decrypt(new int[]{4890, 105, 114, 117, 109, 58, 113, 127, 99, 58, 39, 58}) + hash + decrypt_string.decrypt(new int[]{36614, 61, 38, 118, 105, 117, 111, 114, 111, 105, 104, 38, 59, 38}) + index;
        LogUtils.log(decrypt_string.decrypt(new int[]{3512, 235, 208, 215, 200, 232, 217, 223, 221, 241, 214, 222, 212, 217, 204, 221, 202}), msg);
        trackShow(dynamicItem.getData());
        // Marking after trackShow makes later exposures of the same hash return early.
        visibilityMap.put(hash, true);
    }

    @Override
    public void onAction(BaseComponent<View> component) {
        onTemplateLoaded(component);
    }

    @Override
    public void onItemBound(BaseComponent<View> component) {
        if (component == null) {
            return;
        }
        // Runs only while no positive position has been set, only before the first automatic call,
        // and only for a component with one specific tag.
        if (position <= 0 && !autoPlayed && TextUtils.equals(component.getTag(), decrypt_string.decrypt(new int[]{60649, 129, 140, 136, 141, 140, 155}))) {
            setPosition(0);
            autoPlayed = true;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{6431, 76, 119, 112, 111, 79, 126, 120, 122, 86, 113, 121, 115, 126, 107, 122, 109}), decrypt_string.decrypt(new int[]{32427, 196, 197, 234, 200, 223, 194, 221, 206}));
        JSONObject json = component.getData();
        if (json == null) {
            return;
        }
        // The integer field (0 if absent) is appended to a fixed prefix to form the video id; for
        // example, 3 gives prefix plus "3".
        int videoCompId = json.optInt(decrypt_string.decrypt(new int[]{41560, 49, 53, 57, 63, 61, 7, 53, 55, 60, 61}));
        BaseComponent videoComp = component.findById(decrypt_string.decrypt(new int[]{18592, 214, 201, 196, 197, 207, 255}) + videoCompId);
        // Only a VideoComponent gets the base class's extraParams and is started; any other match
        // is ignored.
        if (videoComp instanceof VideoComponent) {
            ((VideoComponent) videoComp).setExtraParams(extraParams);
            ((VideoComponent) videoComp).play();
        }
    }

    @Override
    public void onItemRecycled(BaseComponent<View> component) {
        if (component == null) {
            return;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{62925, 158, 165, 162, 189, 157, 172, 170, 168, 132, 163, 171, 161, 172, 185, 168, 191}), decrypt_string.decrypt(new int[]{36823, 184, 185, 147, 178, 150, 180, 163, 190, 161, 178}));
        JSONObject json = component.getData();
        if (json == null) {
            return;
        }
        // Uses the same id lookup as onItemBound, so the video started on bind is the one paused
        // here.
        int videoCompId = json.optInt(decrypt_string.decrypt(new int[]{15049, 160, 164, 168, 174, 172, 150, 164, 166, 173, 172}));
        BaseComponent videoComp = component.findById(decrypt_string.decrypt(new int[]{61963, 125, 98, 111, 110, 100, 84}) + videoCompId);
        if (videoComp instanceof VideoComponent) {
            ((VideoComponent) videoComp).pause();
        }
    }

    @Override
    public void onVideoReset() {
    }

    @Override
    public void handle(BaseComponent component) {
        if (component == null) {
            return;
        }
        // A null parse result means the click is dropped without calling onItemClick.
        AdInfo adInfoItem = AdModelParser.parse(component.getData());
        if (adInfoItem != null) {
            onItemClick(adInfoItem, component);
        }
    }

    /**
     * This and the playback callbacks below have empty bodies, so the list ignores these video
     * events.
     */
    @Override
    public void onVideoPause() {
    }

    @Override
    public void onPlayerStateChanged(int rate) {
    }

    @Override
    public void onVideoError(int id, String key) {
    }

    @Override
    public void onVideoTouch(float tan, float vol, float vol1, float aspectRatio, int uniqueEventMark) {
    }

    @Override
    public void setPauseFromExpressView(boolean isPause) {
    }

    @Override
    public void onVideoReplay() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public long getVideoPlayedTime() {
        // Played time and actual play duration are always reported as 0.
        return 0;
    }

    @Override
    public long getActualPlayDuration() {
        return 0;
    }

    @Override
    public void onVideoRelease() {
    }

    @Override
    public void onVideoMuteChanged(boolean contin) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onVideoProgressTick(int zoom) {
    }

    @Override
    public void onVideoStart() {
    }
}
