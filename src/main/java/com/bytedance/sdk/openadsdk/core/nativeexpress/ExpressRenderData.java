package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.adsdk.ugeno.item.ViewEvent;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheFacade;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.timeout.RenderLoader;
import com.bytedance.sdk.component.adexpress.timeout.RenderChain;
import com.bytedance.sdk.component.adexpress.timeout.RenderConfig;
import com.bytedance.sdk.component.adexpress.timeout.TimeoutCallback;
import com.bytedance.sdk.component.adexpress.timeout.TimeoutLoader;
import com.bytedance.sdk.component.adexpress.timeout.TouchListener;
import com.bytedance.sdk.component.adexpress.webview.WebViewRenderer;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.view.RenderTimeoutLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.view.TemplateHost;
import com.bytedance.sdk.openadsdk.core.ugeno.view.UgenoTemplateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What AdExpress's dynamic render of an express ad needs from the ad: its template and render
 * data, the size, the ad type and the timeout, and the ad's own render delay, score settings, sensor
 * switch and Lottie animation. The SDK's express render is parsed on the calling thread and takes
 * no reused web view. Errors are reported for the ad; the stages are timed into the log.
 * An ad that carries a UGeno template renders through a chain first (buildUgenoChain).
 */
class ExpressRenderData implements com.bytedance.sdk.component.adexpress.timeout.AdInfo {
    private static final String TAG = "ExpressRenderData";

    private final AdInfo adInfo;
    private final String templateId;
    private final String adType;
    private final JSONObject renderData;
    private final double width;
    private final int height;
    private final int timeoutMs;
    private long countdownSeconds;
    private final UgenoHost ugenoHost = new UgenoHost();
    private final RenderTracker tracker = new RenderTracker() {
        private long loadStart;

        @Override
        public void setWebViewReused(boolean reused) {
            LogUtils.d(TAG, "web view reused: " + reused);
        }

        @Override
        public void markLoadStart() {
            loadStart = System.currentTimeMillis();
        }

        @Override
        public void markRenderEnd() {
            log("render end");
        }

        @Override
        public void markParseEnd() {
            log("parse end");
        }

        @Override
        public void markRenderStart() {
            log("render start");
        }

        private void log(String stage) {
            LogUtils.d(TAG, stage + " after " + (System.currentTimeMillis() - loadStart) + " ms");
        }
    };

    ExpressRenderData(AdInfo adInfo, String templateId, String adType, JSONObject renderData, double width,
                      int height, int timeoutMs) {
        this.adInfo = adInfo;
        this.templateId = templateId;
        this.adType = adType;
        this.renderData = renderData;
        this.width = width;
        this.height = height;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public int getTimeout() {
        return timeoutMs;
    }

    @Override
    public String getTemplateId() {
        return templateId;
    }

    @Override
    public boolean isWebViewReuseEnabled() {
        return false;
    }

    @Override
    public ErrorReporter getReporter() {
        return new ErrorReporter() {
            @Override
            public void notifyError(int code, String message) {
                AdEventReporter.reportEventWithValue(adInfo, adType, "render_error", code + " " + message);
            }
        };
    }

    @Override
    public RenderTracker getRenderTracker() {
        return tracker;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public JSONObject getRenderData() {
        return renderData;
    }

    @Override
    public double getRenderWidth() {
        return width;
    }

    @Override
    public int getRenderHeight() {
        return height;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public int getFeedbackLevel() {
        return adInfo.getFeedbackLevel();
    }

    @Override
    public boolean isEnabled() {
        return adInfo.isScoreEnabled();
    }

    @Override
    public int getRenderDelay() {
        return adInfo.getRenderDelay();
    }

    @Override
    public boolean canUseSensor() {
        return adInfo.isSensorEnabled();
    }

    @Override
    public String getLottieInfo() {
        return adInfo.getLottieUrl();
    }

    /** How long the ad stays (s): a UGeno template that counts down shows it. */
    void setCountdownSeconds(long seconds) {
        this.countdownSeconds = seconds;
    }

    /**
     * The render chain of an ad that carries a UGeno template: the template's view (built from
     * ugenoHost), then the AdExpress web template when the template cache holds the ad's. Null for
     * an ad without one: it renders dynamically at once, as it does when the chain fails.
     */
    RenderChain buildUgenoChain(Context context, UgenoTemplateView view, TouchListener listener,
                                TimeoutCallback callback) {
        if (view == null) {
            return null;
        }
        List<RenderLoader> links = new ArrayList<>();
        links.add(new RenderTimeoutLoader(context, view, listener, ugenoHost));
        if (TemplateCacheFacade.getTemplate(templateId) != null) {
            links.add(new TimeoutLoader(context, this, new WebViewRenderer(context, this,
                    new ThemeStatusBroadcastReceiver()), listener));
        }
        return new RenderChain(links, callback);
    }

    /** What the ad's UGeno template view renders from. */
    TemplateHost getUgenoHost() {
        return ugenoHost;
    }

    /**
     * The UGeno template the ad carries (its template data: the template and the data bound to
     * it) and the ad's own JSON, at the express size; the render is timed into the log and its
     * result reported for the ad.
     */
    private class UgenoHost implements TemplateHost, RenderConfig {
        private final TemplateHost.RenderTracker ugenoTracker = new TemplateHost.RenderTracker() {
            private long start;

            @Override
            public void onRenderStart() {
                start = System.currentTimeMillis();
            }

            @Override
            public void onParseEnd() {
                log("ugeno parse end");
            }

            @Override
            public void onViewCreated() {
                log("ugeno view created");
            }

            @Override
            public void onBindStart() {
                log("ugeno bind start");
            }

            @Override
            public void onRenderEnd() {
                log("ugeno render end");
            }

            @Override
            public void onRenderResult(ViewEvent event) {
                log("ugeno render result " + event.getType());
                if (event.getType() != 0) {
                    getReporter().notifyError(event.getType(), "ugeno render failed");
                }
            }

            private void log(String stage) {
                LogUtils.d(TAG, stage + " after " + (System.currentTimeMillis() - start) + " ms");
            }
        };

        @Override
        public JSONObject getConfigJson() {
            return adInfo.getTemplateData();
        }

        @Override
        public JSONObject getDataJson() {
            return adInfo.toJson();
        }

        @Override
        public JSONObject getTemplateData() {
            return adInfo.getTemplateData();
        }

        @Override
        public float getExpectWidth() {
            return (float) width;
        }

        @Override
        public float getExpectHeight() {
            return height;
        }

        @Override
        public int getSlotWidth() {
            return (int) width;
        }

        @Override
        public int getSlotHeight() {
            return height;
        }

        @Override
        public int getOrientation() {
            return adInfo.getOrientation();
        }

        @Override
        public int getSceneType() {
            return AdUtils2.getTagCode(adType);
        }

        @Override
        public long getCountdownTime() {
            return countdownSeconds;
        }

        @Override
        public JSONObject getAdJson() {
            return adInfo.toJson();
        }

        @Override
        public Map<String, Object> getExtraMap() {
            return adInfo.getMediaExtra();
        }

        @Override
        public String getRequestId() {
            return adInfo.getRequestId();
        }

        @Override
        public JSONObject getSettingsJson() {
            return adInfo.getExtraSettings();
        }

        @Override
        public JSONObject getStyleJson() {
            return renderData;
        }

        @Override
        public TemplateHost.RenderTracker getRenderTracker() {
            return ugenoTracker;
        }

        @Override
        public int getTimeoutMs() {
            return timeoutMs;
        }

        @Override
        public RenderMonitor getRenderMonitor() {
            return new RenderMonitor() {
                @Override
                public void onSuccess() {
                    AdEventReporter.reportEvent(adInfo, adType, "ugeno_render_success");
                }
            };
        }
    }
}
