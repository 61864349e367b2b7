package com.bytedance.sdk.openadsdk.core.action.util;

import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;

/**
 * Base of the handlers bound to one download URL of a page (DownloadRequest): the page's download
 * settings and the click flags the page sets. These handlers don't follow the download, so their
 * state stays idle.
 */
public abstract class DownloadLinkBase implements AdLifecycle {
    public static final int STATE_IDLE = 0;

    private final AdActionBase.DownloadSettings downloadSettings = new AdActionBase.DownloadSettings();
    private volatile boolean clicked;
    private volatile boolean allowDialog;
    private volatile ProcessState.StateSource stateSource;

    public AdActionBase.DownloadSettings getDownloadSettings() {
        return downloadSettings;
    }

    @Override
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void setAllowDialog(boolean allowDialog) {
        this.allowDialog = allowDialog;
    }

    public boolean isAllowDialog() {
        return allowDialog;
    }

    @Override
    public void setStateSource(ProcessState.StateSource source) {
        this.stateSource = source;
    }

    /** The player of the page the link's click comes from; null when the page named none. */
    public ProcessState.StateSource getStateSource() {
        return stateSource;
    }

    @Override
    public int getState() {
        return STATE_IDLE;
    }
}
