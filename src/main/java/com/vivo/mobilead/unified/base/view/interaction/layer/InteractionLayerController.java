package com.vivo.mobilead.unified.base.view.interaction.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdGroupItem;
import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.component.element.ActionComponent;
import com.vivo.mobilead.unified.base.component.element.GestureComponent;
import com.vivo.mobilead.unified.base.listener.WidgetClickListener;
import com.vivo.mobilead.unified.base.view.gesture.InteractionListener;
import com.vivo.mobilead.unified.base.view.interaction.InteractionLayerListener;
import com.vivo.mobilead.unified.base.view.interaction.InteractionVideoListener;
import com.vivo.mobilead.unified.base.view.reward.layout.RewardLayoutController;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The interaction layer of a reward video: the ad's interactions (its detail's groups, keyed by
 * the second of the video they show at) shown one at a time over the video in the page's layer
 * view, each for its duration. A slide on it opens the ad as a slide (interaction listener), a
 * tap as a widget click. While covered (another layer is up) or the light component shows, none
 * is shown.
 */
public class InteractionLayerController {
    private final AdContext adContext;
    private final Context context;
    private final boolean playable;
    private final RewardLayoutController layoutController;
    private AdItem adItem;
    private InteractionListener interactionListener;
    private WidgetClickListener widgetListener;
    private InteractionLayerListener layerListener;
    private InteractionVideoListener videoListener;
    private LinkedHashMap<Integer, LinkedList<AdGroupItem>> groups;
    private AdGroupItem current;
    private ViewBase currentBase;
    private GestureComponent gestureView;
    private long shownAt;
    private int lastShownKey = -1;
    private boolean covered;
    private boolean lightShown;
    private boolean focused = true;
    private ClickInfo lastGesture;

    public InteractionLayerController(AdContext adContext, Context context, boolean playable,
                                      RewardLayoutController layoutController) {
        this.adContext = adContext;
        this.context = context;
        this.playable = playable;
        this.layoutController = layoutController;
    }

    public void bind(AdItem adItem, InteractionListener interactionListener, WidgetClickListener widgetListener,
                     InteractionLayerListener layerListener) {
        this.adItem = adItem;
        this.interactionListener = interactionListener;
        this.widgetListener = widgetListener;
        this.layerListener = layerListener;
        this.groups = adItem != null && adItem.getConfigInfo() != null ? adItem.getConfigInfo().getGroups() : null;
    }

    public void setVideoListener(InteractionVideoListener listener) {
        this.videoListener = listener;
    }

    /**
     * Called every second of the video: shows the interaction whose second has come (the latest
     * not shown yet) in layerBase, and hides the shown one when its duration is over.
     */
    public void update(long seconds, int scene, ViewBase layerBase, ActionComponent actionView, ViewBase buttonBase,
                       boolean covered) {
        setCovered(covered);
        if (current != null) {
            if (current.getDuration() > 0 && seconds - shownAt >= current.getDuration()) {
                finish("timeout", null);
            }
            return;
        }
        if (covered || lightShown || !focused || groups == null || layerBase == null) {
            return;
        }
        for (Map.Entry<Integer, LinkedList<AdGroupItem>> entry : groups.entrySet()) {
            int key = entry.getKey();
            if (key > lastShownKey && key <= seconds && !entry.getValue().isEmpty()) {
                lastShownKey = key;
                show(entry.getValue().getFirst(), layerBase, seconds);
                return;
            }
        }
    }

    private void show(AdGroupItem item, ViewBase layerBase, long seconds) {
        current = item;
        currentBase = layerBase;
        shownAt = seconds;
        layerBase.setVisibility(ViewBase.VISIBLE);
        View host = layerBase.getNativeView();
        if (host instanceof ViewGroup) {
            gestureView = new GestureComponent(context);
            gestureView.setWidgetClickListener(new WidgetClickListener() {
                @Override
                public void onClick(View view, ClickInfo info) {
                    lastGesture = info;
                    if (interactionListener != null) {
                        interactionListener.onSlide(view, info);
                    }
                    finish("slide", null);
                }
            });
            gestureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (widgetListener != null) {
                        widgetListener.onClick(v, new ClickInfo().setView(v));
                    }
                    finish("click", null);
                }
            });
            ((ViewGroup) host).addView(gestureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (layerListener != null) {
            layerListener.onLayerShown(item.getType(), item.getInteractionType(), null);
        }
        if (videoListener != null) {
            videoListener.onViewShow(gestureView);
        }
    }

    private void finish(String result, String extra) {
        AdGroupItem item = current;
        removeView();
        if (item != null && layerListener != null) {
            layerListener.onLayerFinished(result, extra);
            layerListener.onLayerHidden(item.getType());
        }
    }

    private void removeView() {
        if (currentBase != null) {
            currentBase.setVisibility(ViewBase.GONE);
        }
        if (gestureView != null) {
            if (gestureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) gestureView.getParent()).removeView(gestureView);
            }
            if (videoListener != null) {
                videoListener.onViewHide(gestureView);
            }
            gestureView = null;
        }
        current = null;
        currentBase = null;
    }

    /** Hides the shown interaction without ending it as done. */
    public void hide() {
        AdGroupItem item = current;
        removeView();
        if (item != null && layerListener != null) {
            layerListener.onLayerHidden(item.getType());
        }
    }

    /** The user closed the layer: the page's own button comes back. */
    public void close() {
        AdGroupItem item = current;
        removeView();
        if (layerListener != null) {
            layerListener.onLayerClosed(item == null ? 0 : item.getType(), true);
        }
        if (videoListener != null) {
            videoListener.onRestore();
        }
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
        if (covered && current != null) {
            hide();
        }
    }

    public void setLightShown(boolean shown) {
        this.lightShown = shown;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        this.focused = hasFocus;
    }

    /** Forgets the last gesture (a new click starts). */
    public void reset() {
        lastGesture = null;
    }

    public AdGroupItem getInteraction() {
        return current;
    }

    public double getStartX() {
        return lastGesture == null ? 0 : lastGesture.downX;
    }

    public double getStartY() {
        return lastGesture == null ? 0 : lastGesture.downY;
    }

    public double getEndX() {
        return lastGesture == null ? 0 : lastGesture.upX;
    }

    public double getEndY() {
        return lastGesture == null ? 0 : lastGesture.upY;
    }

    /** How long (ms) the last gesture took. */
    public double getDuration() {
        return lastGesture == null ? 0 : lastGesture.gestureDuration;
    }

    /** How far (px) the last gesture went; 0 without a button it was made for. */
    public double getLayerDistance(AdExtra button) {
        if (lastGesture == null || button == null) {
            return 0;
        }
        return Math.hypot(lastGesture.upX - lastGesture.downX, lastGesture.upY - lastGesture.downY);
    }
}
