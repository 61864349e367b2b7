/*
 * Tests whether a url answers a GET with a status from 200 to 399, and returns false when the
 * network is down or any exception occurs. openHttpConnection opens the connection and applies the
 * HttpHelper TLS setup to https ones. The connection is disconnected in the finally block whatever
 * the outcome.
 */
package com.vivo.mobilead.network;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.DeviceInfoManager;
import com.vivo.mobilead.cache2.IoUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 检查链接是否可访问
 */
public class UrlChecker extends HttpBase {

    public boolean checkUrl(String url) {
        String tag = decrypt_string.decrypt(new int[]{63367,213,226,247,232,245,243,226,245,210,245,235,196,232,233,233,226,228,243,238,232,233});
        String er = decrypt_string.decrypt(new int[]{59277,233,226,223,232,252,248,232,254,249,223,232,253,226,255,249,173,235,228,227,236,225,225,244,173,196,194,200,245,238,232,253,249,228,226,227,173,232,255,255,226,255,173});
        // With no context the network check is skipped and the request is still tried. With a
        // context and no network, false is returned before any connection is made.
        if (VivoAdHelper.from().getContext() != null) {
            if (!NetworkUtils.isNetworkConnected(VivoAdHelper.from().getContext())) {
                return false;
            }
        }
        HttpURLConnection httpConnection = null;
        boolean result;
        try {
            URL u = new URL(url);
            httpConnection = openHttpConnection(u);
            // Ten-second connect and read limits bound how long this call can block the calling
            // thread.
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(10000);
            httpConnection.setDoOutput(false);
            httpConnection.setUseCaches(false);
            httpConnection.setRequestMethod("GET");
            // Sets one request header to the DeviceInfoManager user agent.
            String uaHeadKey = decrypt_string.decrypt(new int[]{14095,90,124,106,125,34,110,104,106,97,123});
            httpConnection.setRequestProperty(uaHeadKey,
                    DeviceInfoManager.getInstance().getUserAgent());
            int responseCode = httpConnection.getResponseCode();
            VADLog.d(tag,decrypt_string.decrypt(new int[]{5609,129,157,157,153,201,155,140,154,153,201,138,134,141,140,201,212,201}) + responseCode);
            // Redirect codes count as reachable: 301 gives true, while 404 or 500 gives false.
            return responseCode >= 200 && responseCode <= 399;
        } catch (EOFException e) {
            VADLog.e(tag,decrypt_string.decrypt(new int[]{59169,100,110,103,100,89,66,68,81,85,72,78,79,1,73,64,81,81,68,79,82,13,1}), e);
            result = false;
        } catch (IOException e) {
            VADLog.e(tag,decrypt_string.decrypt(new int[]{12628,29,27,17,44,55,49,36,32,61,59,58,116,60,53,36,36,49,58,39,120,116}), e);
            result = false;
        } catch (Exception e) {
            VADLog.e(tag,decrypt_string.decrypt(new int[]{47204,33,28,7,1,20,16,13,11,10,68,12,5,20,20,1,10,23,72,68}), e);
            result = false;
        } finally {
            // Failures during cleanup are only logged, so they cannot replace the value already
            // chosen for return.
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            } catch (Exception e) {
                VADLog.e(tag,er + e);
            }
        }
        return result;
    }

    /**
     * Only an HttpsURLConnection gets the HttpHelper TLS setup; a plain HTTP connection is
     * returned as opened.
     */
    private HttpURLConnection openHttpConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            HttpHelper.enableTls((HttpsURLConnection) conn);
        }
        return conn;
    }

}
