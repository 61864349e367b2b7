package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.dynamic.factory.DynamicRenderManager;
import com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicRenderListener;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.timeout.RenderCallback;
import com.bytedance.sdk.component.adexpress.timeout.RenderChain;
import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;
import com.bytedance.sdk.component.adexpress.timeout.TemplateRenderer;
import com.bytedance.sdk.component.adexpress.timeout.TimeoutCallback;
import com.bytedance.sdk.component.adexpress.timeout.TouchListener;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.nativead.ExpressAdRender;
import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeController;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeHelper;
import com.bytedance.sdk.openadsdk.core.dislike.custom.CustomDislikeBinder;
import com.bytedance.sdk.openadsdk.core.dislike.ui.DislikeDialog;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.event.AdLoadListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.info.NativeExpressInfoJson;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.BaseUgenoAdView;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.UgenoRenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.list.ExpressVideoController;
import com.bytedance.sdk.openadsdk.core.ugeno.list.ListWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.view.UgenoTemplateView;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.express.api.listener.adapter.ExpressAdListenerAdapter;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.json.JSONObject;

/**
 * Renders a feed ad's template with AdExpress (the dynamic template render) into the ad's express
 * view, at the slot's express size; an ad that carries a UGeno template renders it first (its
 * render chain, the dynamic render when that fails), and an ad whose display config names a list
 * template shows as a UGeno list. The express listener hears the result, the show (the view
 * attached) and the clicks; a click opens the ad through its click handler. The banner, draw and
 * middle-page renderers differ in the ad type and the template they render.
 */
public class FeedExpressRenderer implements ExpressAdRender {
    private static final String TAG = "FeedExpressRenderer";

    protected final Context context;
    protected final AdInfo adInfo;
    protected final AdSlotConfig slot;
    private final int templateType;
    private final FrameLayout expressView;
    private ExpressAdListenerAdapter listener;
    private DownloadEventListener downloadListener;
    private AdLifecycle clickHandler;
    private Activity activity;
    private DislikeDialog dislikeDialog;
    private DynamicRenderManager renderManager;
    private RenderChain renderChain;
    private BaseUgenoAdView listView;
    private boolean shown;

    public FeedExpressRenderer(Context context, AdInfo adInfo, AdSlotConfig slot) {
        this(context, adInfo, slot, 5);
    }

    protected FeedExpressRenderer(Context context, AdInfo adInfo, AdSlotConfig slot, int templateType) {
        this.context = context;
        this.adInfo = adInfo;
        this.slot = slot;
        this.templateType = templateType;
        this.expressView = new FrameLayout(context);
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && expressView.getChildCount() > 0 && listener != null) {
                    shown = true;
                    listener.onAdShow(expressView, FeedExpressRenderer.this.templateType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** The render data of the ad's template (its primary template), at the given size in dp. */
    protected JSONObject buildRenderData(float width, float height) {
        return NativeExpressInfoJson.buildMaterialInfo(width, height, false, adInfo);
    }

    /** The id of the template rendered. */
    protected String getTemplateId() {
        return NativeExpressInfoJson.getTemplateId(adInfo);
    }

    @Override
    public void render() {
        final float width = slot != null ? slot.getExpressWidth() : 0;
        final float height = slot != null ? slot.getExpressHeight() : 0;
        if (AdDisplayConfig.getLinkInfo(adInfo) != null) {
            renderList(width, height);
            return;
        }
        final ExpressRenderData data = new ExpressRenderData(adInfo, getTemplateId(),
                AdUtils2.getAdTypeName(templateType), buildRenderData(width, height), width, (int) height,
                NativeExpressView.RENDER_TIMEOUT_MS);
        final TouchListener touchListener = new TouchListener() {
            @Override
            public void onViewClick(View view, int viewType, ClickInfo clickInfo) {
                handleClick(view, viewType);
            }

            @Override
            public void onViewEvent(View view, int viewType, ClickInfo clickInfo, int event) {
            }
        };
        UgenoTemplateView ugenoView = adInfo.getTemplateData() == null ? null
                : new UgenoTemplateView(context, adInfo, data.getUgenoHost(), expressView);
        renderChain = data.buildUgenoChain(context, ugenoView, touchListener, new TimeoutCallback() {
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
                        renderDynamic(data, touchListener);
                    }
                });
            }
        });
        if (renderChain != null) {
            renderChain.start();
        } else {
            renderDynamic(data, touchListener);
        }
    }

    /** AdExpress's dynamic render of the ad's template. */
    private void renderDynamic(ExpressRenderData data, TouchListener touchListener) {
        renderManager = new DynamicRenderManager(context, new ThemeStatusBroadcastReceiver(), false,
                new DynamicRenderListener(), data, null);
        renderManager.setEventListener(touchListener);
        renderManager.render(new RenderCallback() {
            @Override
            public void onRenderSuccess(View view, RenderInfo info) {
                showRendered(view, info);
            }

            @Override
            public void onRenderFail(int code, String message) {
                LogUtils.d(TAG, "render failed: " + code + " " + message);
                AdEventReporter.reportEventWithValue(adInfo, AdUtils2.getAdTypeName(templateType), "render_fail",
                        String.valueOf(code));
                if (listener != null) {
                    listener.onRenderFail(expressView, message, code);
                }
            }
        });
    }

    private void showRendered(View view, RenderInfo info) {
        expressView.removeAllViews();
        expressView.addView(view);
        if (listener != null) {
            listener.onRenderSuccess(expressView, (float) info.getWidth(), (float) info.getHeight());
        }
    }

    /**
     * An ad whose display config names a list template shows as a UGeno list of ads: a draw ad as
     * the video list (it loads its ads and refreshes them), any other as the list of its template
     * data. The list adds itself to the express view; the express listener hears its render.
     */
    private void renderList(final float width, final float height) {
        final String tag = AdUtils2.getAdTypeName(templateType);
        AdLoadListener loadListener = new AdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                AdEventReporter.reportEventWithValue(adInfo, tag, "list_load_fail", code + " " + msg);
            }

            @Override
            public void onRenderStart() {
                LogUtils.d(TAG, "list render start");
            }

            @Override
            public void onRenderFail(int code, String msg) {
                AdEventReporter.reportEventWithValue(adInfo, tag, "render_fail", String.valueOf(code));
            }

            @Override
            public void onRenderSuccess(long time) {
                LogUtils.d(TAG, "list rendered");
            }
        };
        String slotId = slot != null ? slot.getCodeId() : null;
        listView = templateType == 9
                ? new ExpressVideoController(context, expressView, loadListener, adInfo, slotId, templateType)
                : new ListWidget(context, expressView, loadListener, adInfo, slotId, templateType);
        listView.setListener(new UgenoRenderListener() {
            @Override
            public void onRenderFail(final int code) {
                ThreadUtils2.postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRenderFail(expressView, "list render failed", code);
                        }
                    }
                });
            }

            @Override
            public void onRenderSuccess(View view) {
                if (listener != null) {
                    listener.onRenderSuccess(expressView, width, height);
                }
            }
        });
        listView.loadData();
    }

    /** A click in the rendered template opens the ad and is told to the express listener. */
    private void handleClick(View view, int viewType) {
        if (clickHandler == null) {
            clickHandler = ControllerFactory.create(context, adInfo, AdUtils2.getAdTypeName(templateType));
            if (activity != null) {
                clickHandler.attachActivity(activity);
            }
            if (downloadListener != null) {
                clickHandler.setDownloadEventListener(downloadListener);
            }
        }
        clickHandler.setClickParams(adInfo, AdInfo.toJsonObject(adInfo));
        if (listener != null) {
            listener.onAdClicked(view, viewType);
        }
    }

    @Override
    public void setExpressListener(ExpressAdListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void setAdEventListener(DownloadEventListener listener) {
        this.downloadListener = listener;
        if (clickHandler != null) {
            clickHandler.setDownloadEventListener(listener);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
        if (clickHandler != null) {
            clickHandler.attachActivity(activity);
        }
    }

    @Override
    public DislikeController getDislikeDialog(Activity activity) {
        if (dislikeDialog == null) {
            dislikeDialog = new DislikeDialog(activity, adInfo.getDislikeData(), AdUtils2.getAdTypeName(templateType), false);
            DislikeHelper.bindDialog(activity, dislikeDialog, adInfo);
            dislikeDialog.setContainer(expressView);
        }
        return dislikeDialog;
    }

    @Override
    public void setDislikeCallback(Activity activity, DislikeInteractionCallback callback) {
        getDislikeDialog(activity).setDislikeInteractionCallback(callback);
    }

    @Override
    public void setDislikeDialog(Dialog dialog, int[] filterWords) {
        CustomDislikeBinder.bind(adInfo.getDislikeData(), dialog, filterWords);
    }

    @Override
    public void destroy() {
        if (renderChain != null) {
            renderChain.release();
            renderChain = null;
        }
        if (listView instanceof ExpressVideoController) {
            ((ExpressVideoController) listView).cancelTimers();
        }
        if (renderManager != null) {
            renderManager.destroy();
            renderManager = null;
        }
        expressView.removeAllViews();
        if (clickHandler != null) {
            clickHandler.destroy();
            clickHandler = null;
        }
        if (dislikeDialog != null && dislikeDialog.isShowing()) {
            dislikeDialog.dismiss();
        }
    }
}
