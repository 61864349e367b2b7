package com.bytedance.sdk.openadsdk.core.action.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.oe.bridge.link.AdDownloadBuilders;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadFacade;
import com.bytedance.sdk.openadsdk.downloadnew.core.DownloaderBridge;

/**
 * Base of the click handlers of one ad (AdClickHandler, DownloadBridge): the click strategy, the
 * download settings the page pushes, and the hand-over of the ad's app download to the
 * downloader.
 */
public abstract class AdActionBase implements AdLifecycle, MessageHandler.Callback {
    private final ClickStrategy clickStrategy = new ClickStrategy();
    private final DownloadSettings downloadSettings = new DownloadSettings();
    private volatile boolean fromServer;
    private volatile boolean handled;
    private volatile ProcessState.StateSource stateSource;

    public ClickStrategy getClickStrategy() {
        return clickStrategy;
    }

    public DownloadSettings getDownloadSettings() {
        return downloadSettings;
    }

    /** Whether the ad came from the server's answer (not from the cache). */
    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    /** Set by the view's click handler once it handed the click to this handler. */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    @Override
    public void setStateSource(ProcessState.StateSource source) {
        this.stateSource = source;
    }

    /** The player of the page the click comes from; null when the page named none. */
    public ProcessState.StateSource getStateSource() {
        return stateSource;
    }

    /**
     * Hands the ad's app download to the downloader: binds the ad's download model under this
     * handler and, unless the page turned auto start off, clicks it. False when there is no
     * context, ad or download URL.
     */
    protected boolean performDownload(Context context, AdInfo adInfo, String slotId) {
        AdDownloadModel model = downloadModel(context, adInfo, slotId);
        if (model == null) {
            return false;
        }
        if (!downloadSettings.isAutoStart()) {
            DownloadFacade.getInstance(context).startDownload(context, hashCode(), null, model);
            return true;
        }
        DownloaderBridge.download(context, model, hashCode(), null, AdDownloadBuilders.createEventConfig(slotId).build(),
                AdDownloadBuilders.createDownloadController(adInfo).build(), null);
        return true;
    }

    /**
     * The host's download button of the ad (changeDownloadStatus): binds the ad's download model
     * under this handler and clicks it, so the download starts, pauses or resumes by its state;
     * needConfirm: the downloader shows its compliance dialog before a start. Nothing without a
     * context, ad or download URL.
     */
    protected void changeDownloadStatus(Context context, AdInfo adInfo, String slotId, boolean needConfirm) {
        AdDownloadModel model = downloadModel(context, adInfo, slotId);
        if (model == null) {
            return;
        }
        DownloaderBridge.download(context, model, hashCode(), null, AdDownloadBuilders.createEventConfig(slotId).build(),
                AdDownloadBuilders.createDownloadController(adInfo).setEnableShowComplianceDialog(needConfirm).build(),
                null);
    }

    /** The ad's download model under the slot; null without a context, ad or download URL. */
    private static AdDownloadModel downloadModel(Context context, AdInfo adInfo, String slotId) {
        if (context == null || adInfo == null) {
            return null;
        }
        AdDownloadModel model = AdDownloadBuilders.createDownloadModelFromInfo(slotId, adInfo, null).build();
        return TextUtils.isEmpty(model.getDownloadUrl()) ? null : model;
    }

    /** The host cancels the ad's app download (cancelDownload): the downloader drops it with its file. */
    protected void cancelDownload(AdInfo adInfo, String slotId) {
        if (adInfo != null) {
            DownloaderBridge.cancel(AdDownloadBuilders.createDownloadModelFromInfo(slotId, adInfo, null).build()
                    .getDownloadUrl());
        }
    }

    /** Whether the action asks the user before it acts (on unless switched off). */
    public static final class ClickStrategy {
        private volatile boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** What the page wants of the ad's download: sound, start on click, paused with the page. */
    public static final class DownloadSettings {
        private volatile boolean muted;
        private volatile boolean autoStart = true;
        private volatile boolean paused;

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public boolean isAutoStart() {
            return autoStart;
        }

        public void setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
        }

        public boolean isPaused() {
            return paused;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }
    }
}
