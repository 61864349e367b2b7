package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/** A GET response whose body is read as a stream. */
public interface DownloadConnection extends HeadResponse {
    InputStream openStream() throws IOException;

    /** Closes the body and releases the connection once the worker is done with it. */
    void end();
}
