/*
 * Runnable that delivers one download event to a remote callback service. The constructor captures
 * the event name, byte counts, file name, extra text and owner tag; run() fetches and caches the
 * service on first use and calls notifyCallbacks with those fields. Any failure, including a
 * missing service, is caught and ignored, so a failed delivery drops the event without propagating
 * an exception.
 */
package com.bytedance.sdk.openadsdk.core.download.listener;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.RemoteServiceProvider;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.MediaCallbackManager;
import com.common.decrypt_string;

public class EventReportTask extends NamedRunnable {
    protected IRemoteAdService service;
    String eventName;
    long totalBytes;
    long currentBytes;
    String fileName;
    String extraJson;
    private final String ownerTag;

    EventReportTask(String eventName, long totalBytes, long currentBytes, String fileName, String extraJson, String tag) {
        // The runnable name passed to NamedRunnable is fixed and does not vary per event.
        super(decrypt_string.decrypt(new int[]{56786, 150, 189, 165, 188, 190, 189, 179, 182, 145, 179, 190, 190, 176, 179, 177, 185, 128, 167, 188, 188, 179, 176, 190, 183}));
        this.eventName = eventName;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.fileName = fileName;
        this.extraJson = extraJson;
        this.ownerTag = tag;
    }

    /**
     * Setters may change the fields after construction; run() sends whatever values are set when
     * it executes.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    @Override
    public void run() {
        try {
            // A null service from getService surfaces here as an exception, which the catch
            // discards.
            getService().notifyCallbacks(ownerTag, eventName, totalBytes, currentBytes, fileName, extraJson);
        } catch (Throwable ignored) {
        }
    }

    protected IRemoteAdService getService() {
        if (this.service == null) {
            // The binder is requested with index 3 and converted by
            // MediaCallbackManager.asInterface; if the result is null, the lookup is repeated on
            // the next call.
            service = MediaCallbackManager.asInterface(RemoteServiceProvider.getInstance(AppContext.getContext()).getBinder(3));
        }
        return service;
    }

}
