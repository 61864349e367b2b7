package com.vivo.mobilead.network;

import com.vivo.mobilead.cache2.DiskCache;

import java.util.Collections;
import java.util.Map;

/**
 * A GET of one material (image, video, template) whose body goes straight into the disk cache under
 * its URL. Fails with 402123 when the body can't be stored.
 */
public class ResourceRequest extends ApiRequest<Boolean> {

    public ResourceRequest(String url, DownloadCallback listener) {
        super(1, url, listener);
    }

    @Override
    public Boolean parseResponse(ResponseData data) throws RequestException {
        if (!DiskCache.getInstance().putPrimary(getUrl(), data.body)) {
            throw new RequestException(402123, "material not stored: " + getUrl());
        }
        return Boolean.TRUE;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }
}
