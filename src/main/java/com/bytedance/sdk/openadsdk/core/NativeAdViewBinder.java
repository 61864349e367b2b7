package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.adapter.api.nativead.callback.NativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.component.loader.NativeVideoPresenter;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressAdView;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.tracking.lifecycle.PlayerStateTracker;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractEventSender;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds a native ad to the host's views: a click on a click or creative view opens the ad (its
 * click handler, made on first use), and the ad counts as shown when the host's container is
 * attached. Clicks and the show are reported and told to the host's listeners; the touch of a
 * click goes with its report.
 */
public class NativeAdViewBinder {
    private final Context context;
    private final NativeExpressAdView nativeAdView;
    private final AdInfo adInfo;
    private final String templateName;
    private final PlayerStateTracker playerStateTracker =
            new PlayerStateTracker();
    private int templateType;
    private AdLifecycle downloadHandler;
    private DownloadEventListener downloadListener;
    private Activity activity;
    private Double price;
    private InteractEventSender eventSender;
    private NativeAdInteractionListener interactionListener;
    private NativeAdInteractionListener adListener;
    private boolean shown;

    public NativeAdViewBinder(Context context, NativeExpressAdView nativeAdView, AdInfo adInfo, String templateName) {
        this.context = context;
        this.nativeAdView = nativeAdView;
        this.adInfo = adInfo;
        this.templateName = templateName;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /** The ad's video presenter: its playing state goes with the clicks. */
    public void bindAd(NativeVideoPresenter presenter) {
        playerStateTracker.addListener(presenter);
    }

    public PlayerStateTracker getPlayerStateTracker() {
        return playerStateTracker;
    }

    /** What a click of the ad does (its deep link, landing page or download). */
    public AdLifecycle getDownloadHandler() {
        if (downloadHandler == null) {
            downloadHandler = ControllerFactory.create(context, adInfo, templateName);
            if (activity != null) {
                downloadHandler.attachActivity(activity);
            }
            if (downloadListener != null) {
                downloadHandler.setDownloadEventListener(downloadListener);
            }
        }
        return downloadHandler;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (downloadHandler != null) {
            downloadHandler.attachActivity(activity);
        }
    }

    public void setDownloadListener(DownloadEventListener listener) {
        this.downloadListener = listener;
        if (downloadHandler != null) {
            downloadHandler.setDownloadEventListener(listener);
        }
    }

    /** The winning price of the ad (the host's bidding), sent with its show. */
    public void setPrice(Double price) {
        this.price = price;
    }

    /** The interactive creative attached to the ad's views, told when the ad shows. */
    public void setEasyPlayableEventSender(InteractEventSender eventSender) {
        this.eventSender = eventSender;
    }

    /** The panel over the ad's video: a click on it is a click of the ad. */
    public void setVideoPanel(UGenVideoPanelView panel) {
        bindClick(panel, false);
    }

    public void registerViews(ViewGroup container, List<View> operationViews, List<View> clickViews,
                              List<View> creativeViews, List<View> logoViews, View backupClickView,
                              NativeAdInteractionListener interactionListener, NativeAdInteractionListener adListener) {
        this.interactionListener = interactionListener;
        this.adListener = adListener;
        bindClicks(operationViews, false);
        bindClicks(clickViews, false);
        bindClicks(creativeViews, true);
        bindClicks(logoViews, false);
        if (backupClickView != null) {
            bindClick(backupClickView, false);
        }
        if (container != null) {
            if (container.isAttachedToWindow()) {
                onShow(container);
            } else {
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        onShow(v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }
    }

    private void bindClicks(List<View> views, boolean creative) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                bindClick(view, creative);
            }
        }
    }

    /** A tap's touch is kept with the view's click, so the click reports where it went down and up. */
    private void bindClick(View view, final boolean creative) {
        final AdInteractionListener touch = new AdInteractionListener();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touch.setDownX(event.getX());
                    touch.setDownY(event.getY());
                    touch.setDownTime(event.getEventTime());
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touch.setUpX(event.getX());
                    touch.setUpY(event.getY());
                    touch.setUpTime(event.getEventTime());
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creative) {
                    onCreativeClick(v, 1);
                } else {
                    handleClick(v, touch);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, nativeAdView);
                    }
                    if (adListener != null) {
                        adListener.onAdClicked(v, nativeAdView);
                    }
                }
            }
        });
    }

    private void onShow(View container) {
        if (shown) {
            return;
        }
        shown = true;
        Map<String, Object> extra = new HashMap<>();
        if (price != null) {
            extra.put("price", price);
        }
        AdEventReporter.reportShowEvent(adInfo, templateName, extra);
        if (eventSender != null) {
            eventSender.sendShowEvent();
        }
        if (interactionListener != null) {
            interactionListener.onAdShow(nativeAdView);
        }
        if (adListener != null) {
            adListener.onAdShow(nativeAdView);
        }
    }

    /**
     * Opens the ad as its click handler decides and reports the click with its touch (may be
     * null) and the state of the ad's playing video.
     */
    public void handleClick(View view, AdInteractionListener touch) {
        click(touch, -1);
    }

    /** A creative (call-to-action) view was clicked; source is where, reported as the clicked area. */
    public void onCreativeClick(View view, int source) {
        click(null, source);
        if (interactionListener != null) {
            interactionListener.onAdCreativeClick(view, nativeAdView);
        }
        if (adListener != null) {
            adListener.onAdCreativeClick(view, nativeAdView);
        }
    }

    private void click(AdInteractionListener touch, int area) {
        getDownloadHandler().setClickParams(adInfo, AdInfo.toJsonObject(adInfo));
        Map<String, Object> extra = new HashMap<>();
        extra.put("template_type", templateType);
        if (touch != null) {
            extra.put("down_x", touch.getDownX());
            extra.put("down_y", touch.getDownY());
            extra.put("up_x", touch.getUpX());
            extra.put("up_y", touch.getUpY());
            extra.put("duration", touch.getUpTime() - touch.getDownTime());
        }
        ProcessState video = playerStateTracker.getActiveState();
        if (video != null) {
            extra.put("video_position", video.position);
        }
        AdEventReporter.reportClickEvent("click", adInfo, null, templateName, true, extra, area, false);
    }

    public void destroy() {
        if (downloadHandler != null) {
            downloadHandler.destroy();
            downloadHandler = null;
        }
        interactionListener = null;
        adListener = null;
    }
}
