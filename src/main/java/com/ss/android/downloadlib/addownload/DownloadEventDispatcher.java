/*
 * Turns the boolean outcome of a delayed check into funnel events and fallback actions for a
 * download model. checkAndDispatch schedules the check with DelayedCallbackScheduler using the
 * wait from getWaitTime, and the callback lands in onDownloadEvent, which handles event tags 7, 5
 * and 4. Each handled tag goes through recordFunnel, which sends a quick-app event and, on
 * success, reports an app opening to the global action callback. A shared concurrent map holds
 * per-model runnables that tag 7 consumes.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.handler.ActionCallback;
import com.ss.android.downloadlib.handler.DelayedCallbackScheduler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadEventDispatcher {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile DownloadEventDispatcher instance;
    private static String tag = "z";
    /**
     * Runnables keyed by download model id; tag 7 removes its entry whatever the result.
     */
    private ConcurrentHashMap<Long, Runnable> runnableMap = null;

    public DownloadEventDispatcher() {
        runnableMap = new ConcurrentHashMap<>();
    }

    public static DownloadEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownloadEventDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadEventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Every model that is an AdDownloadModel gets funnel type 3 before the switch, even for tags
     * that match no case.
     */
    public void onDownloadEvent(DownloadActionHandler handler, boolean result, int eventTag, DownloadModel downloadModel) {
        if (downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setFunnelType(3);
        }
        final long id = downloadModel.getId();
        switch (eventTag) {
            case 7:
                // On success a click event is sent and the runnable is simply dropped; on failure
                // it is posted to the main handler, if one was stored.
                Runnable awemeContinueRunnable = runnableMap.remove(id);
                if (result) {
                    AdEventSender.getInstance().sendClickEvent(id, 1);
                    recordFunnel(id, true, 1);
                } else {
                    if (awemeContinueRunnable != null) {
                        DownloadTaskManager.getInstance().getMainHandler().post(awemeContinueRunnable);
                    }
                    recordFunnel(id, false, 1);
                }
                break;
            // Tag 5 records funnel type 1 and tag 4 records funnel type 2; on failure each falls
            // back to the handler, with handleItemClick(false) or handleButtonClick(false)
            // respectively.
            case 5:
                if (!result) {
                    recordFunnel(id, false, 1);
                    handler.handleItemClick(false);
                } else {
                    recordFunnel(id, true, 1);
                }
                break;

            case 4:
                if (!result) {
                    recordFunnel(id, false, 2);
                    handler.handleButtonClick(false);
                } else {
                    recordFunnel(id, true, 2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the quick-app event for every outcome, and only on success also calls onAppOpened on
     * the global action callback with null arguments and 3.
     */
    private void recordFunnel(long id, boolean result, int funnelType) {
        AdEventSender.getInstance().sendQuickAppEvent(id, result, funnelType);
        if (result) {
            DownloadGlobals.getActionCallback().onAppOpened(null, null, null, null, null, 3);
        }
    }

    /**
     * Asks the scheduler for a check after getWaitTime and feeds its boolean result, with the
     * captured handler, tag and model, into onDownloadEvent.
     */
    public void checkAndDispatch(final DownloadActionHandler handler, final int eventTag,
                                 final DownloadModel model) {
        DelayedCallbackScheduler.getInstance().scheduleCheck(new ActionCallback() {
            @Override
            public void onResult(boolean result) {
                onDownloadEvent(handler, result, eventTag, model);
            }
        }, getWaitTime());
    }

    /**
     * Wait handed to the scheduler, read from the settings JSON with 1200 as the default when the
     * key is absent or not a number.
     */
    public long getWaitTime() {
        return DownloadGlobals.getSettingsJson().optLong(decrypt_string.decrypt(new int[]{56032, 145, 149, 137, 131, 139, 191, 129, 144, 144, 191, 131, 136, 133, 131, 139, 191, 137, 142, 148, 133, 146, 142, 129, 140}), 1200L);
    }

    /**
     * True for null info or status 0 or -4; any other status, such as -3, gives false.
     */
    public static boolean isIdle(DownloadInfo info) {
        return info == null || (info.getStatus() == 0) || (info.getStatus() == 
        -4);
    }
}
