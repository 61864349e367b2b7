package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadEventConfig;

/**
 * The event config used when the host gives none: no labels, click events on. It stays a type of
 * its own because DownloadActionHandler tells these stand-in defaults (instanceof) from a config
 * an ad really gave.
 */
public class DefaultEventConfig extends AdDownloadEventConfig {
    @Override
    public boolean isEnableClickEvent() {
        return true;
    }
}
