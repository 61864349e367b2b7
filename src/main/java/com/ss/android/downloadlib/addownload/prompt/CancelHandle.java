package com.ss.android.downloadlib.addownload.prompt;

/** What a prompt's delete choice does (cancel the download and drop its file). */
public interface CancelHandle {
    void delete();
}
