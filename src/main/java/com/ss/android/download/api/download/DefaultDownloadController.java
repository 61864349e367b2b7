package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadController;

/**
 * The controller used when the host gives none: link mode 0, download mode 0, no dialogs, every
 * feature off. It stays a type of its own because DownloadActionHandler and DownloadModelManager
 * tell these stand-in defaults (instanceof) from a controller an ad really gave.
 */
public class DefaultDownloadController extends AdDownloadController {
    public DefaultDownloadController() {
        super(false);
    }
}
