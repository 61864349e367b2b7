package com.bytedance.sdk.openadsdk.network;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageRequestBuilder;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.image.ImageLoader;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;

/**
 * The SDK's requests for an ad's resources: an image load goes to the components' image engine,
 * a template's report goes to the event log under the template's name.
 */
public class RequestBuilder {
    private final ImageRequestBuilder image;
    private final AdTemplate template;

    private RequestBuilder(ImageRequestBuilder image, AdTemplate template) {
        this.image = image;
        this.template = template;
    }

    public static RequestBuilder load(String url) {
        return new RequestBuilder(ImageLoader.load(url), null);
    }

    public static RequestBuilder create(AdTemplate template) {
        return new RequestBuilder(null, template);
    }

    /** The image's resize mode in the engine. */
    public RequestBuilder setType(int type) {
        image.resizeMode(type);
        return this;
    }

    public RequestBuilder setBitmapConfig(Bitmap.Config config) {
        image.config(config);
        return this;
    }

    public void execute(ImageListener listener, int priority) {
        image.load(listener, priority);
    }

    public void send(final Reportable report) {
        EventReporter2.getInstance().submitTask(new ReportCallable() {
            @Override
            public Reportable build() {
                return report;
            }
        }, template.getName());
    }
}
