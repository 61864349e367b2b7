package com.bytedance.sdk.openadsdk.core.action.listener;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.oe.prompt.InteractionReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;

import java.util.Map;

import org.json.JSONObject;

/**
 * What a click on an ad does and how it follows its page: opens the ad's deep link, landing page
 * or app download (ControllerFactory makes one per ad), is bound to the page's activity, follows
 * the page's resume, pause and end, and tells its listeners about the download.
 */
public interface AdLifecycle {
    /** The prompt shown before a download (created on first use). */
    InteractionReporter getDialogController();

    /** Binds the handler to the downloader again with its current state. */
    void restart();

    void resume();

    void pause();

    /** The page is done with the ad: the handler tells the downloader so. */
    void release();

    void destroy();

    void attachActivity(Activity activity);

    /** The click: the ad and its data (the ad's JSON, see AdInfo.toJsonObject). */
    void setClickParams(AdInfo adInfo, JSONObject data);

    /** Goes on with a click whose ad is already bound (the download step). */
    void start(JSONObject data);

    /** Whether the download starts without asking the user (download mode 2). */
    boolean isDirectDownload();

    void setDownloadEventListener(DownloadEventListener listener);

    /** notify: also register the listener with the download process (multi-process mode). */
    void setDownloadEventListener(DownloadEventListener listener, boolean notify);

    void setEventLogHandler(int id, ITTDownloadAdapter.OnEventLogHandler handler);

    void setClickType(int clickType);

    /** Values handed on with the click. */
    Map<String, Object> getExtras();

    /** Whether the user clicked the ad's button (not just the ad). */
    void setClicked(boolean clicked);

    void setSkipped(boolean skipped);

    void onComplianceResult(boolean shown);

    void setAllowDialog(boolean allowDialog);

    int getState();

    boolean isRestricted();

    boolean isPlayable();

    boolean tryAutoOpen(boolean autoOpen);

    boolean handleState(JSONObject data);

    /**
     * The host's download button (the ad's download status controller): the ad's app download
     * starts, pauses or resumes by its state; needConfirm: the downloader asks the user before a
     * start.
     */
    void changeDownloadStatus(boolean needConfirm);

    /** The host cancels the ad's app download: the downloader drops it with its file. */
    void cancelDownload();

    /**
     * The player of the page the click comes from: a landing page that the click opens goes on
     * from its state (see PageJumpInterceptor).
     */
    void setStateSource(ProcessState.StateSource source);
}
