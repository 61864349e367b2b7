/*
 * Wraps one HTTP head response with its URL and answers download questions from its headers:
 * whether the range request was honored, whether resume is possible, the validator, type, file
 * name and lengths. Header reads go either straight through HeadResponse.getHeader or through
 * NetworkUtils helpers. Two lengths are cached lazily in fields, and a cached value of zero or
 * less is recomputed on the next call.
 */
package com.ss.android.socialbase.downloader.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.network.HeadResponse;
import com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.IOException;

public class ConnectionInfo {

    public final String url;
    public final HeadResponse response;
    public final int statusCode;

    private long contentLength;
    private long headerLength;

    /**
     * The status code is read once here, so an IOException from getResponseCode makes construction
     * fail.
     */
    public ConnectionInfo(String url, HeadResponse response) throws IOException {
        this.url = url;
        statusCode = response.getResponseCode();
        this.response = response;
    }

    /** 206: the server answered the range asked for. */
    public boolean isPartialContent() {
        return statusCode == 206;
    }

    public boolean isSuccessful() {
        return NetworkUtils.isValidResponseCode(statusCode);
    }

    /**
     * Resume support is decided by NetworkUtils.hasAcceptRanges from the status code together with
     * one response header.
     */
    public boolean supportsResume() {
        return NetworkUtils.hasAcceptRanges(statusCode, response.getHeader(decrypt_string.decrypt(
                new int[]{48030, 223, 253, 253, 251, 238, 234, 179, 204, 255, 240, 249, 251, 237})));
    }

    public String getValidator() {
        return response.getHeader(decrypt_string.decrypt(new int[]{58271, 218, 235, 254, 248}));
    }

    public String getContentType() {
        return response.getHeader(decrypt_string.decrypt(
                new int[]{37632, 67, 111, 110, 116, 101, 110, 116, 45, 84, 121, 112, 101}));
    }

    public String getContentDisposition() {
        return NetworkUtils.getHeaderValue(response, decrypt_string.decrypt(
                new int[]{20541, 126, 82, 83, 73, 88, 83, 73, 16, 111, 92, 83, 90, 88}));
    }

    public String getFileName() {
        // Two headers are tried in order; the second is read only when the first is null or empty,
        // and the result may still be empty.
        String value = NetworkUtils.getHeaderValue(response, decrypt_string.decrypt(new int[]{59275, 231, 234, 248, 255, 166, 230, 228, 239, 226, 237, 226, 238, 239}));
        if (TextUtils.isEmpty(value)) {
            value = NetworkUtils.getHeaderValue(response, decrypt_string.decrypt(new int[]{36051, 159, 178, 160, 167, 254, 158, 188, 183, 186, 181, 186, 182, 183}));
        }
        return value;
    }

    public String getContentEncoding() {
        return NetworkUtils.getHeaderValue(response, decrypt_string.decrypt(
                new int[]{25456, 51, 17, 19, 24, 21, 93, 51, 31, 30, 4, 2, 31, 28}));
    }

    public long getContentLength() {
        // Only a positive length is kept, so an unknown (zero or negative) length is fetched again
        // on every call.
        if (contentLength <= 0) {
            contentLength = NetworkUtils.getContentLength(response);
        }
        return contentLength;
    }

    public boolean isChunkedTransfer() {
        // Feature switch 8 chooses between asking the response whether it is chunked and treating
        // an unknown content length as chunked.
        if (FeatureSwitch.isEnabled(8)) {
            return NetworkUtils.isChunked(response);
        }
        return NetworkUtils.isUnknownLength(getContentLength());
    }

    public long getTotalBytes() {
        // Chunked responses store -1, which still passes this check, so the work repeats each
        // call; a non-chunked response with an empty disposition value leaves 0.
        if (headerLength <= 0) {
            if (!isChunkedTransfer()) {
                String disposition = getContentDisposition();
                if (!TextUtils.isEmpty(disposition)) {
                    // The length is parsed from the value returned by getContentDisposition.
                    headerLength = NetworkUtils.parseContentLength(disposition);
                }
            } else {
                headerLength = -1L;
            }
        }
        return headerLength;
    }

    public long getExpectedLength() {
        String encoding = getContentEncoding();
        // The expected length is parsed from the getContentEncoding value, which may be null when
        // the header is absent.
        return NetworkUtils.parseExpectedLength(encoding);
    }
}
