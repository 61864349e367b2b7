/*
 * Turns a ready ad event or a URL into a load task. Each path builds an AdContext from the shared
 * VideoAd and hands it to TaskExecutor together with the AdLoadingHandler made in the constructor.
 * It then reports the view and fires event 105 on the container. Both paths need the container's
 * target to be non-null; without it they only log a warning. The listener field is read by
 * LoadCallback to decide whether load events are posted at all.
 */
package com.qq.e.comm.plugin.adview;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.adinfo.VideoAd;
import com.qq.e.comm.plugin.chain.AdContext;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.chain.TaskExecutor;
import com.qq.e.comm.plugin.intent.confirm.ConfirmDialogController;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ViewReporter;

/**
 * 广告执行控制器
 */
public class AdController {
    private static final String TAG = "c";
    private final Context context;
    /**
     * Shared container whose status, view, id and target both entry points read or change; it is
     * also handed to AdLoadingHandler as its ApkTask.
     */
    private final AdContainer controller;
    /**
     * Built once in the constructor and reused as the handler for every task this controller
     * submits or executes.
     */
    private final DownloadUiHandler loader;
    private final VideoAd adData;
    /**
     * Package-private so LoadCallback can read it; while it is null, LoadCallback posts no events.
     */
    ADListener listener;
    /**
     * Token from ViewTracker for the last URL that passed openUrl's checks; null until then.
     */
    private String token;

    public AdController(Context context, AdContainer controller, VideoAd adData) {
        this.context = context;
        this.controller = controller;
        this.adData = adData;
        ConfirmDialogController handler = new AdLoadingHandler(this, context, controller);
        // Dialog state is set up from the ad data before the handler is stored and before any task
        // can use it.
        handler.initDialogState(adData);
        this.loader = handler;
    }

    private boolean isSuccessCode(int code) {
        // Only modes 1, 2 and 3 count; for example 0 or 4 returns false and sends handleReady down
        // the execute path.
        return code == 1 || code == 2 || code == 3;
    }

    void setListener(ADListener listener) {
        this.listener = listener;
    }

    void handleReady(AdEventHub hub) {
        // Status 200 is set before the target check, so it is recorded even when the call then
        // only logs.
        this.controller.setStatus(200);
        if (this.controller.target == null) {
            Logger2.logWarning(
                    TAG,
                    decrypt_string.decrypt(new int[]{32669, 216, 229, 237, 239, 248,
                            238, 238, 220, 249, 217, 252, 233, 252, 222, 242,
                            243, 233, 239, 242, 241, 241, 248, 239, 189, 254,
                            241, 244, 254, 246, 189, 248, 239, 239, 242, 239,
                            189, 189, 240, 220, 249, 203, 244, 248, 234, 222,
                            242, 243, 233, 239, 242, 241, 241, 248, 239, 167,
                            189})
                            + this.controller.target);
        } else {
            this.controller.setView(null);
            String url = hub.url;
            AdContext.Builder builder = new AdContext.Builder(this.adData)
                    .setUrl(url)
                    .setClickInfo(hub.clickInfo)
                    .setSource(hub.source)
                    .setExtra(hub.extra)
                    .setTag(hub.tag);
            // Modes 1 to 3 use submit with the hub's tag; any other mode uses execute, with the
            // tag set again to fallbackTag and the hub's options added.
            if (isSuccessCode(hub.mode)) {
                TaskExecutor.submit(builder.build(), this.loader);
            } else {
                TaskExecutor.execute(builder.setTag(hub.fallbackTag).setOptions(hub.options).build(), this.loader);
            }

            // Reporting and event 105 happen only after a task has been handed to TaskExecutor.
            ViewReporter.report(this.controller.getId(), this.adData, url);
            this.controller.fireEvent(105, new Object[0]);
        }

    }

    public void openUrl(String url) {
        // Needs both a non-empty url and a target; a null or empty url, or a missing target, logs
        // the url and target instead.
        if (!TextUtils.isEmpty(url) && this.controller.target != null) {
            this.controller.setView(null);
            ViewTracker.getInstance().track(this.controller.getId(), this.adData, url);
            ViewEventReporter report = ViewTracker.getInstance().getEventReporter(this.controller.getId());
            if (report != null) {
                report.setType(2);
            }
            // The token is fetched after this url is tracked, and the token, not the raw url,
            // becomes the task URL and the reported value.
            this.token = ViewTracker.getInstance().getToken(this.controller.getId());
            // Mode 2 is fixed for every URL opened here, whatever the url.
            TaskExecutor.execute(new AdContext.Builder(this.adData).setUrl(this.token).setMode(2).build(), this.loader);
            ViewReporter.report(this.controller.getId(), this.adData, this.token);
            this.controller.fireEvent(105, new Object[0]);
        } else {
            Logger2.logWarning(
                    TAG,
                    decrypt_string.decrypt(new int[]{60476, 121, 68, 76, 78, 89,
                            79, 79, 125, 88, 120, 93, 72, 93, 127, 83, 82, 72,
                            78, 83, 80, 80, 89, 78, 28, 95, 80, 85, 95, 87, 28,
                            89, 78, 78, 83, 78, 28, 76, 93, 78, 93, 81, 79, 6,
                            28})
                            + url
                            + decrypt_string.decrypt(new int[]{16157, 61, 112,
                            92, 121, 75, 116, 120, 106, 94, 114, 115, 105, 111,
                            114, 113, 113, 120, 111, 39, 61})
                            + this.controller.target);
        }
    }
}
