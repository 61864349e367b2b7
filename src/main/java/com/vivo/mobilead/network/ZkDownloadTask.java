package com.vivo.mobilead.network;

import com.vivo.mobilead.cache2.DiskCache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * A GET of a zip package (a reward task's resources): the body is unpacked into the cache under its
 * URL (DiskCache.storeFile, found again through getFilePath). The result tells how many bytes came.
 * Fails with 402123 when the package can't be stored.
 */
public class ZkDownloadTask extends ApiRequest<ZkDownloadTask.Result> {

    public static class Result {
        public int size;
    }

    public ZkDownloadTask(String url, DownloadCallback listener) {
        super(1, url, listener);
    }

    @Override
    public Result parseResponse(ResponseData data) throws RequestException {
        final Result result = new Result();
        InputStream counting = new FilterInputStream(data.body) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b != -1) {
                    result.size++;
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int n = super.read(buffer, offset, length);
                if (n > 0) {
                    result.size += n;
                }
                return n;
            }
        };
        if (!DiskCache.getInstance().storeFile(getUrl(), counting)) {
            throw new RequestException(402123, "package not stored: " + getUrl());
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }
}
