package com.vivo.unionsdk.net;

import java.io.InputStream;

/**
 * A DataLoadListener for requests without a parser: it gets the reply body as a stream, open only
 * during the call.
 */
public interface DownloadCallback extends DataLoadListener {

    void onDataLoaded(InputStream inputStream);

    /** A download is handed the stream, never a parsed reply. */
    @Override
    default void onDataLoadSucceeded(DataResponse response) {
    }
}
