/*
 * Sends one HTTP request through HttpURLConnection as a step in a request-handler chain. intercept
 * rewrites and parses the URL, then asks shouldRouteThroughNetwork whether the request's extras
 * call for NetworkSelector's network. If they do, and that network can be used, the connection
 * opens on it; otherwise a default connection opens and may get a redirect check.
 * applyRequestHeaders and then configureMethod prepare the connection before the request builds
 * its response from it. The usingNetwork field is set in intercept and read later in
 * configureMethod and intercept, so it links those steps within a single call.
 */
package com.qq.e.comm.plugin.http;

import android.net.Network;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Request handler that opens an HttpURLConnection, optionally on the network held by
 * NetworkSelector, then applies headers, timeouts and the method-specific setup before reading the
 * response.
 */
public class HttpUrlConnectionClient implements RequestHandler
{
    /**
     * Set once a connection has been opened through NetworkSelector's network. It decides whether
     * GET redirects stay on that network and whether the connection is reported afterwards.
     */
    private boolean usingNetwork = false;

    public HttpUrlConnectionClient()
    {

    }

    /**
     * For GET, redirect following is set from the request, and when it is on, the connection is
     * handed to NetworkUtils.followRedirects, whose returned connection replaces the original. For
     * POST, output is enabled and the body is written. Any other method leaves the connection as
     * it is.
     */
    private HttpURLConnection configureMethod(HttpRequest2 requestData, URL url, HttpURLConnection connection) throws Exception
    {
        switch (requestData.getMethod()) {
            case GET:
                Logger2.logArgs(url.toString(), new Object[0]);
                boolean followRedirects = requestData.isFollowRedirects();
                connection.setInstanceFollowRedirects(followRedirects);
                if(followRedirects) {
                    if (usingNetwork) {
                        Network network = NetworkSelector.getInstance().getNetwork();
                        // Passing the selector's network keeps redirect hops on the same network
                        // that the first connection used.
                        return NetworkUtils.followRedirects(connection, network);
                    }
                    return NetworkUtils.followRedirects(connection);
                }
                break;
            case POST:
                connection.setDoOutput(true);
                if (requestData.isChunked()){
                    // A chunk length of 0 makes HttpURLConnection use its default chunk size.
                    connection.setChunkedStreamingMode(0);
                }
                byte[] bytes = requestData.getBody();
                // A null or empty body sends nothing, though output was still enabled above.
                if (bytes != null && bytes.length > 0) {
                    OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                    try {
                        out.write(bytes);
                        out.flush();
                    } finally {
                        // Closing in finally frees the stream even when the write throws, and the
                        // exception still reaches the caller.
                        out.close();
                    }
                }
                break;
        }
        return connection;
    }

    /**
     * Caller headers are copied first, so the User-Agent header set afterwards replaces any caller
     * value with the same name.
     */
    private HttpURLConnection applyRequestHeaders(HttpRequest2 data, HttpURLConnection connection)
    {
        for (Map.Entry<String, String> entry: data.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        connection.setRequestProperty(UserAgent.getHeaderName(), UserAgent.getUserAgent());
        // One timeout value covers both connect and read. For example, 5000 sets both to 5000 ms,
        // while 0 or a negative value falls back to 30000 ms for each.
        if (data.getTimeout() > 0) {
            connection.setConnectTimeout(data.getTimeout());
        } else {
            connection.setConnectTimeout(30000);
        }
        if (data.getTimeout() > 0) {
            connection.setReadTimeout(data.getTimeout());
        } else {
            connection.setReadTimeout(30000);
        }
        return connection;
    }

    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        HttpRequest2 requestData = chain.request();
        // A malformed rewritten URL makes new URL throw, before any connection is opened.
        final String urlStr = UrlRewriter.rewrite(requestData.getFullUrl(), 1);

        URL url = new URL(urlStr);
        HttpURLConnection connection = null;
        // Reset on every call so the value from an earlier request on this instance does not leak
        // into this one.
        usingNetwork = false;
        if(shouldRouteThroughNetwork(requestData)) {
            Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{6496, 18, 5, 17, 21, 5, 19, 20, 64, 9, 14, 20, 5, 18, 3, 5, 16, 20, 15, 18, 64, 13, 5, 5, 20, 64, 21, 19, 5, 64, 4, 21, 1, 12, 64, 14, 5, 20, 23, 15, 18, 11}));
            Network network = NetworkSelector.getInstance().getNetwork();
            // Network.openConnection needs API 21 or later, so older devices or a null network
            // fall back to the default connection below.
            if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connection = (HttpURLConnection) network.openConnection(url);
                usingNetwork = true;
                Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{61381, 176, 182, 160, 229, 168, 170, 167, 172, 169, 160, 229, 171, 160, 177, 178, 170, 183, 174, 229, 170, 181, 160, 171, 229, 176, 183, 169, 166, 170, 171, 171, 160, 166, 177, 172, 170, 171}));
            }
            else {
                Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{888, 21, 23, 26, 17, 20, 29, 88, 22, 29, 12, 15, 23, 10, 19, 88, 17, 22, 14, 25, 20, 17, 28}));
            }
        }
        boolean isHandleRedirect = false;
        // Still null when routing was not requested or could not be done.
        if(connection == null) {
            connection = (HttpURLConnection) url.openConnection();
            // The redirect check runs only on the default path. A null pair keeps the connection
            // just opened.
            if(requestData.shouldCheckRedirect()) {
                Pair<HttpURLConnection, Boolean> pair = NetworkUtils.fetchConnectionPair(connection, url);
                if(pair != null) {
                    connection = pair.first;
                    isHandleRedirect = (Boolean) pair.second;
                    // A pair that carries no connection ends the request with a null response, and
                    // no headers are applied.
                    if (connection == null) {
                        return null;
                    }
                }
            }
        }
        connection = applyRequestHeaders(requestData, connection);
        connection = configureMethod(requestData, url, connection);
        HttpResponse2 result = requestData.createResponse(connection);
        // Reporting is skipped when the redirect check already handled the connection, or when it
        // was opened on the selector's network.
        if(!isHandleRedirect && !usingNetwork) {
            NetworkUtils.reportConnection(connection, url);
        }
        if(result != null && usingNetwork) {
            Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{11432, 221, 219, 205, 136, 197, 199, 202, 193, 196, 205, 136, 198, 205, 220, 223, 199, 218, 195, 136, 218, 205, 219, 216, 199, 198, 219, 205, 136}) + result.getStatusCode());
        }
        return result;
    }

    // True when the request parameters ask for the network provided by NetworkSelector
    private boolean shouldRouteThroughNetwork(HttpRequest2 request) {
        // Returns false for a null request, null extras, an empty value for either key, or a
        // network value that Integer.parseInt rejects (e.g. "abc"). Returns true only when the
        // type equals the expected string and the parsed number is not 2.
        if (request == null) {
            return false;
        }
        Map<String, String> parameters = request.getExtras();
        if (parameters == null) {
            return false;
        }
        String replacementType = decrypt_string.decrypt(new int[]{36844, 162, 169, 184, 179, 191, 184, 190, 173, 184, 169, 171, 181});
        if (TextUtils.isEmpty(parameters.get(replacementType))) {
            return false;
        }
        String replacementNetwork = decrypt_string.decrypt(new int[]{5456, 19, 5, 2, 2, 21, 30, 4, 15, 30, 21, 4});
        if (TextUtils.isEmpty(parameters.get(replacementNetwork))) {
            return false;
        }
        String type;
        int network;
        try {
            type = parameters.get(replacementType);
            network = Integer.parseInt(parameters.get(replacementNetwork));
        } catch (Exception e) {
            return false;
        }
        String mobileNetwork = decrypt_string.decrypt(new int[]{40108, 157});
        if (!TextUtils.equals(type, mobileNetwork) || network == 2) {
            return false;
        }
        String message = decrypt_string.decrypt(new int[]{48239, 1, 10, 10, 11, 79, 26, 28, 10, 79, 2, 0, 13, 6, 3, 10, 79, 1, 10, 27, 24, 0, 29, 4});
        // Logging failures are swallowed so that they cannot change the true result.
        try {
            Logger2.logMessage(NetworkSelector.TAG, message);
        } catch (Exception ignored) {
        }
        return true;
    }
}
