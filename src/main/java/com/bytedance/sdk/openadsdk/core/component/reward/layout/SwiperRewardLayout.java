package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.swiper.SwiperItem;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout of the swiper page: its ads' views, one shown at a time in the page's content, of
 * the size set (px). When the shown ad's video ends and the page may be swiped, the next ad shows
 * and plays.
 */
public class SwiperRewardLayout extends RewardLayoutUtils {
    private final List<SwiperItem> items = new ArrayList<>();
    private int currentIndex = -1;
    private float[] size;

    public SwiperRewardLayout(TTBaseVideoActivity activity, AdInfo adInfo, boolean fullScreen) {
        super(activity, adInfo, fullScreen);
    }

    public void setSize(float[] size) {
        this.size = size;
    }

    /** Puts the ads into the page; the first shows (and plays when it starts by itself). */
    public void setSwipers(List<SwiperItem> swipers) {
        items.clear();
        View content = activity.findViewById(ResourceHelper2.ID_CONTENT);
        for (SwiperItem item : swipers) {
            items.add(item);
            if (content instanceof ViewGroup && item.getParent() == null) {
                int width = size != null && size[0] > 0 ? (int) size[0] : FrameLayout.LayoutParams.MATCH_PARENT;
                int height = size != null && size[1] > 0 ? (int) size[1] : FrameLayout.LayoutParams.MATCH_PARENT;
                ((ViewGroup) content).addView(item, new FrameLayout.LayoutParams(width, height));
            }
            item.setVisibility(View.GONE);
        }
        if (!items.isEmpty()) {
            show(0, items.get(0).startsByItself());
        }
    }

    private void show(int index, boolean play) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        currentIndex = index;
        if (play) {
            items.get(index).play();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The shown ad's video ended: the next one shows and plays, when swiping is on. */
    public void handleVideoEnd() {
        if (isSwipeEnabled() && currentIndex >= 0 && currentIndex + 1 < items.size()) {
            items.get(currentIndex).stop();
            show(currentIndex + 1, true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (currentIndex >= 0 && currentIndex < items.size()) {
            items.get(currentIndex).pause();
        }
    }

    public void resume() {
        if (currentIndex >= 0 && currentIndex < items.size()) {
            items.get(currentIndex).play();
        }
    }

    public void stopPlayback() {
        for (SwiperItem item : items) {
            item.stop();
        }
    }
}
