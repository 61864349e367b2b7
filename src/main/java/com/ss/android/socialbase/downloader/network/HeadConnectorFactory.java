package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.NameValue;

import java.io.IOException;
import java.util.List;

/** Opens the HEAD request that probes a URL before its download. */
public interface HeadConnectorFactory {
    HeadResponse createHeadConnection(String url, List<NameValue> headers) throws IOException;
}
