package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.NameValue;

import java.io.IOException;
import java.util.List;

/** Opens the GET connection a download reads from. */
public interface IDownloadHttpService {
    DownloadConnection downloadWithConnection(int maxBytes, String url, List<NameValue> headers) throws IOException;
}
