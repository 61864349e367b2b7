package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.dynamic.factory.DynamicRenderManager;
import com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicRenderListener;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.timeout.BackupListener;
import com.bytedance.sdk.component.adexpress.timeout.RenderCallback;
import com.bytedance.sdk.component.adexpress.timeout.RenderChain;
import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;
import com.bytedance.sdk.component.adexpress.timeout.TemplateRenderer;
import com.bytedance.sdk.component.adexpress.timeout.TimeoutCallback;
import com.bytedance.sdk.component.adexpress.timeout.TouchListener;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.info.NativeExpressInfoJson;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.ugeno.view.UgenoViewController;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * An ad rendered from its template (its UGeno template when it carries one, else AdExpress's
 * dynamic render) at the slot's express size. When the template can't render, the backup listener
 * may put a native view in its place. Clicks in the rendered ad run the click chain (the creative
 * chain for the ad's button area) and are told to the interaction listener.
 */
public class NativeExpressView extends FrameLayout {
    /** The least time between two callbacks of the same kind (ms); closer ones are dropped. */
    public static final long MIN_CALLBACK_INTERVAL = 500;
    /** How long a template may take to render. */
    static final int RENDER_TIMEOUT_MS = 3000;

    protected final AdInfo adInfo;
    protected final AdSlotConfig slot;
    protected final String codeId;
    private final boolean splash;
    private final int templateType;
    private final FrameLayout videoContainer;
    private DynamicRenderManager renderManager;
    private RenderChain renderChain;
    private ExpressInteractionListener interactionListener;
    private BackupListener backupListener;
    private ExpressClickHandler clickListener;
    private ExpressCreativeClickHandler creativeClickListener;
    protected VideoController.VideoAdListener videoAdListener;
    protected VideoController.VideoAdInteractionListener
            videoAdInteractionListener;
    private int displayDuration;
    private boolean shown;

    /**
     * fullTemplate: the ad's template is its type-2 (full screen) template; splash: shown as a
     * splash (its template type is the splash's).
     */
    public NativeExpressView(boolean fullTemplate, Context context, AdInfo adInfo, AdSlotConfig slot, String codeId,
                             boolean splash) {
        super(context);
        this.adInfo = adInfo;
        this.slot = slot;
        this.codeId = codeId;
        this.splash = splash;
        this.templateType = splash ? 3 : (fullTemplate ? 2 : 5);
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setExpressInteractionListener(ExpressInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setBackupListener(BackupListener listener) {
        this.backupListener = listener;
    }

    public void setClickListener(ExpressClickHandler listener) {
        this.clickListener = listener;
    }

    public void setClickCreativeListener(ExpressCreativeClickHandler listener) {
        this.creativeClickListener = listener;
    }

    public void setVideoAdListener(VideoController.VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setVideoAdInteractionListener(VideoController.VideoAdInteractionListener listener) {
        this.videoAdInteractionListener = listener;
    }

    /** How long the ad stays (s), rendered into templates that count down. */
    public void setDisplayDuration(int seconds) {
        this.displayDuration = seconds;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    /** Where the ad's video is shown. */
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    /** The ad's video; null for an ad without one. */
    public VideoController getVideoController() {
        return null;
    }

    public boolean isVideoRender() {
        return false;
    }

    public boolean isMuted() {
        return true;
    }

    /**
     * Renders the template; the interaction listener hears the result. An ad that carries a UGeno
     * template renders it first (its view controller, which fills the countdown and the close
     * button), through its render chain; the dynamic render follows when that fails.
     */
    public void render() {
        final float width = slot != null ? slot.getExpressWidth() : 0;
        final float height = slot != null ? slot.getExpressHeight() : 0;
        final ExpressRenderData data = new ExpressRenderData(adInfo, NativeExpressInfoJson.getTemplateId(adInfo),
                AdUtils2.getAdTypeName(templateType), NativeExpressInfoJson.buildMaterialInfo(width, height, splash,
                adInfo), width, (int) height, RENDER_TIMEOUT_MS);
        data.setCountdownSeconds(displayDuration);
        final TouchListener touchListener = new TouchListener() {
            @Override
            public void onViewClick(View view, int viewType, ClickInfo clickInfo) {
                handleClick(view, viewType, clickInfo);
            }

            @Override
            public void onViewEvent(View view, int viewType, ClickInfo clickInfo, int event) {
            }
        };
        UgenoViewController ugenoView = adInfo.getTemplateData() == null ? null
                : new UgenoViewController(getContext(), adInfo, data.getUgenoHost(), this);
        renderChain = data.buildUgenoChain(getContext(), ugenoView, touchListener, new TimeoutCallback() {
            @Override
            public void onSuccess(final TemplateRenderer<? extends View> renderer, final RenderInfo info) {
                ThreadUtils2.postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        showRendered(renderer.getView(), info);
                    }
                });
            }

            @Override
            public void onFail(int code) {
                ThreadUtils2.postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        renderDynamic(data, touchListener, width, height);
                    }
                });
            }
        });
        if (renderChain != null) {
            renderChain.start();
        } else {
            renderDynamic(data, touchListener, width, height);
        }
    }

    private void renderDynamic(ExpressRenderData data, TouchListener touchListener, final float width,
                               final float height) {
        renderManager = new DynamicRenderManager(getContext(), new ThemeStatusBroadcastReceiver(), isMuted(),
                new DynamicRenderListener(), data, null);
        renderManager.setEventListener(touchListener);
        renderManager.render(new RenderCallback() {
            @Override
            public void onRenderSuccess(View view, RenderInfo info) {
                showRendered(view, info);
            }

            @Override
            public void onRenderFail(int code, String message) {
                AdEventReporter.reportEventWithValue(adInfo, AdUtils2.getAdTypeName(templateType), "render_fail",
                        String.valueOf(code));
                if (backupListener != null && backupListener.tryBackupRender(NativeExpressView.this, templateType)) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(NativeExpressView.this, width, height);
                    }
                    return;
                }
                if (interactionListener != null) {
                    interactionListener.onRenderError(NativeExpressView.this, message, code);
                }
            }
        });
    }

    private void showRendered(View view, RenderInfo info) {
        addView(view, 0);
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(NativeExpressView.this, (float) info.getWidth(),
                    (float) info.getHeight());
        }
    }

    /**
     * A click in the ad: type 2 (the ad's button area) runs the creative click chain, any other
     * type the click chain; the interaction listener hears it.
     */
    public void handleClick(View view, int type, ClickInfo clickInfo) {
        AdInteractionListener touch = new AdInteractionListener();
        touch.attachView(view);
        ExpressClickHandler handler = type == 2 && creativeClickListener != null ? creativeClickListener
                : clickListener;
        if (handler != null) {
            handler.handleClick(view, touch);
        }
        if (interactionListener != null) {
            interactionListener.onAdClicked(view, type);
        }
    }

    /** The ad is on screen: the show is reported once. */
    public void onShow() {
        if (!shown) {
            shown = true;
            AdEventReporter.reportShowEvent(adInfo, AdUtils2.getAdTypeName(templateType), null);
        }
    }

    public void destroy() {
        if (renderChain != null) {
            renderChain.release();
            renderChain = null;
        }
        if (renderManager != null) {
            renderManager.destroy();
            renderManager = null;
        }
        removeAllViews();
        interactionListener = null;
        backupListener = null;
    }
}
