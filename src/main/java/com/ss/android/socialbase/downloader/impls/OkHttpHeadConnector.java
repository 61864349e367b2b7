/*
 * Sends an HTTP HEAD request through the shared OkHttp client and wraps the result as a
 * HeadResponse. Header values from the list are normalized before they are added. A missing client
 * or a null response raises IOException. The request runs synchronously on the calling thread. The
 * returned object reads headers and the status code from the response, and its disconnect cancels
 * the call.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.network.HeadResponse;
import com.ss.android.socialbase.downloader.network.HeadConnectorFactory;
import com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHeadConnector implements HeadConnectorFactory {

    @Override
    public HeadResponse createHeadConnection(String url, List<NameValue> headers) throws IOException {
        final OkHttpClient httpClient = DownloadManager2.getOkHttpClient();
        if (httpClient == null) {
            // With no client configured, the method fails before any request is built.
            throw new IOException(decrypt_string.decrypt(new int[]{30920, 171, 169, 166, 239, 188, 232, 175, 173, 188, 232, 160, 188, 188, 184, 139, 164, 161, 173, 166, 188}));
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(url).head();
        // A null or empty header list sends the request without caller headers.
        if (headers != null && headers.size() > 0) {
            for (NameValue pair : headers) {
                // addHeader appends, so a name that appears twice in the list is sent twice.
                requestBuilder.addHeader(pair.getName(), NetworkUtils.normalizeHeaderValue(pair.getValue()));
            }
        }
        final Call call = httpClient.newCall(requestBuilder.build());
        // execute blocks until the response headers arrive and throws IOException on network
        // failure.
        final Response response = call.execute();
        if (response == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{31551, 92, 94, 81, 24, 75, 31, 88, 90, 75, 31, 77, 90, 76, 79, 80, 81, 76, 90}));
        }

        // With switch 2097152 on, the response is closed at once. Its status code and headers are
        // already held in the Response object, so the wrapper can still return them.
        if (FeatureSwitch.isEnabled(2097152)) {
            response.close();
        }

        return new HeadResponse() {
            @Override
            public String getHeader(String name) {
                return response.header(name);
            }

            @Override
            public int getResponseCode() throws IOException {
                return response.code();
            }

            @Override
            public void disconnect() {
                // Cancels only a call that has not already been cancelled.
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        };
    }
}
