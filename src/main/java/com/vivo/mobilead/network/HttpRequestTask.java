/*
 * Sends one HTTP request described by an ApiRequest and returns the parsed response, with a retry
 * wrapper around it. requestWithRetry calls doRequest up to a given number of times and stops at
 * the first call that returns. doRequest checks connectivity and the request's state, then builds
 * a form-encoded body for POST and opens the connection through openConnection. A 200 response
 * goes to the ApiRequest for parsing and delivery; any other outcome ends in a RequestException
 * whose code tells timeouts (40213) from other failures (40216).
 */
package com.vivo.mobilead.network;

import android.content.Context;
import android.net.Uri;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.NetworkUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpRequestTask extends HttpBase {

    /**
     * Supplies the URL, request type, parameters and charset, and the callbacks for connection
     * setup, parsing and delivery; it is set once in the constructor.
     */
    private ApiRequest config;

    public HttpRequestTask(ApiRequest config) {
        this.config = config;
    }

    /**
     * A failed attempt is logged and the next starts at once, with no delay. With retryTime of 0
     * or less the loop never runs and the method throws straight away.
     */
    public Object requestWithRetry(int retryTime) throws RequestException {
        for (int i = 0; i < retryTime; i++) {
            VADLog.d(decrypt_string.decrypt(new int[]{11718, 135, 162, 142, 178, 178, 182, 131, 190, 163, 165, 179, 178, 169, 180}), decrypt_string.decrypt(new int[]{60652, 136, 131, 204, 158, 137, 157, 153, 137, 159, 152, 204, 152, 158, 149, 214}) + i);
            try {
                return doRequest();
            } catch (RequestException e) {
                VADLog.e(decrypt_string.decrypt(new int[]{11718, 135, 162, 142, 178, 178, 182, 131, 190, 163, 165, 179, 178, 169, 180}), decrypt_string.decrypt(new int[]{41625, 235, 252, 232, 236, 252, 234, 237, 185, 255, 248, 240, 245, 252, 253, 184}));
            }
        }
        // Reached only after every attempt threw, so the caller sees 40216 even when the last
        // attempt failed with a timeout's 40213.
        throw new RequestException(40216, decrypt_string.decrypt(new int[]{16798, 81615, 81730, 73372, 73638, 114322, 74878, 77131, 117353, 77276, 73697, 71124, 114322, 117353, 76126, 75387, 81615, 81730, 78632, 69675}));
    }

    public Object doRequest() throws RequestException {
        // errMsg keeps this default unless a later step swaps in the network error message; the
        // timeout catches leave it unchanged.
        String errMsg = decrypt_string.decrypt(new int[]{16187, 111820, 86905, 114476, 111106, 88781, 109263, 91665, 109124, 114743, 111820, 88059, 88286, 82026, 82407, 85389, 89914, 88340, 92957, 114004, 91718});
        String requestErrorMsg = decrypt_string.decrypt(new int[]{46774, 210, 217, 228, 211, 199, 195, 211, 197, 194, 150, 211, 196, 196, 217, 196});
        String errorMsgClose = decrypt_string.decrypt(new int[]{55488, 164, 175, 146, 165, 177, 181, 165, 179, 180, 224, 166, 169, 174, 161, 172, 172, 185, 224, 137, 143, 133, 184, 163, 165, 176, 180, 169, 175, 174, 224, 165, 178, 178, 175, 178, 224});
        int errCode = 40216;
        Context context = VivoAdHelper.from().getContext();
        String errorMsg_NetworkError = decrypt_string.decrypt(new int[]{34338, 129395, 129278, 121120, 120858, 96558, 123842, 125687, 69077, 125536, 120925, 119400, 96558, 69077, 126690, 123335, 129395, 129278, 128148, 120727});

        // When no Context is available, the connectivity check is skipped and the request goes
        // ahead.
        if (context != null && !NetworkUtils.isNetworkConnected(VivoAdHelper.from().getContext())) {
            throw new RequestException(errCode, errorMsg_NetworkError);
        }
        String urlPath = this.config.getUrl();
        // Throws 402127 for a request that is started but not cancelled; any other combination of
        // the two flags lets it through.
        if (this.config.isStarted() && !this.config.isCancelled()) {
            throw new RequestException(402127, decrypt_string.decrypt(new int[]{5458, 83600, 94242, 83954, 85652, 84560, 84842}));
        }

        StringBuilder urlPathString = new StringBuilder();
        urlPathString.append(decrypt_string.decrypt(new int[]{16121, 138, 141, 152, 139, 141, 217, 140, 139, 149, 195}));
        urlPathString.append(urlPath);
        urlPathString.append(decrypt_string.decrypt(new int[]{7465, 9, 91, 76, 88, 92, 76, 90, 93}));
        String TAG = decrypt_string.decrypt(new int[]{65368, 25, 60, 16, 44, 44, 40, 29, 32, 61, 59, 45, 44, 55, 42});
        VADLog.d(TAG, urlPathString.toString());
        int method = this.config.getRequestType();
        String queryString;
        Map<String, String> headerMap;
        Uri.Builder builder = new Uri.Builder();
        // Type 2 becomes a POST whose body is the request's header map, encoded as query
        // parameters; a null map gives an empty body. For any other type the builder stays empty,
        // and queryString falls back to "".
        if (method == 2) {
            Map<String, String> params = this.config.getHeaders();
            if (params == null) {
                params = new HashMap<String, String>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        queryString = builder.build().getEncodedQuery();
        if (queryString == null) {
            queryString = "";
        }
        VADLog.d(TAG, decrypt_string.decrypt(new int[]{9623, 226, 229, 251, 173, 183}) + urlPath);
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            connection = openConnection(urlPath);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            // Called before the method and body are set, while the connection is still unsent, so
            // the ApiRequest can adjust it.
            this.config.onConnected(connection);
            if (method == 2) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(queryString.getBytes().length);
                connection.setRequestMethod("POST");
                os = connection.getOutputStream();
                bos = new BufferedOutputStream(os);
                bos.write(queryString.getBytes(this.config.getCharset()));
                bos.flush();
                bos.close();
                // closed streams are not closed again in the cleanup below
                bos = null;
                os.close();
                os = null;
            } else if (method == 1) {
                connection.setRequestMethod("GET");
            }
            // Reading the header fields sends the request and receives the response, so for GET
            // this is where the request actually goes out. The flattened headers are handed to the
            // parser on success.
            headerMap = HttpHelper.flattenHeaders(connection.getHeaderFields());
            VADLog.d(TAG, new StringBuilder().append(decrypt_string.decrypt(new int[]{54254, 186, 134, 139, 206, 156, 139, 157, 158, 129, 128, 157, 139, 173, 129, 138, 139, 212})).append(connection.getResponseCode()).toString());
            // Only status 200 counts as success. Any other code, including other 2xx codes, falls
            // through to a 40216 failure with the network error message.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // The stream stays open while parseResponse reads it, and the finally block closes
                // it after the return.
                Object obj = this.config.parseResponse(new ResponseData(is, headerMap));
                // A null parse result skips deliverResult but is still returned as a success, so no
                // retry follows.
                if (obj != null) {
                    this.config.deliverResult(obj);
                }
                return obj;
            } else {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{61393, 178, 190, 191, 165, 180, 191, 165, 241, 184, 162, 241, 180, 188, 161, 165, 168, 238, 241}) + false);
                errMsg = errorMsg_NetworkError;
            }
        } catch (SocketTimeoutException e) {
            VADLog.e(TAG, requestErrorMsg, e);
            // The code switches to 40213 while the default message is kept; this code is how a
            // caller can tell a timeout apart.
            errCode = 40213;
        } catch (ConnectTimeoutException e2) {
            VADLog.e(TAG, requestErrorMsg, e2);
            errCode = 40213;
        } catch (EOFException e3) {
            VADLog.e(TAG, requestErrorMsg, e3);
            errMsg = errorMsg_NetworkError;
        } catch (IOException e4) {
            VADLog.e(TAG, requestErrorMsg, e4);
            errMsg = errorMsg_NetworkError;
        } catch (Exception e5) {
            VADLog.e(TAG, requestErrorMsg, e5);
            errMsg = errorMsg_NetworkError;
        } finally {
            // bos and os are still non-null here only if the POST write failed part way. A
            // successful write closes them and sets them to null.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e6) {
                    VADLog.e(TAG, errorMsgClose + e6);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e7) {
                    VADLog.e(TAG, errorMsgClose + e7);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e8) {
                    VADLog.e(TAG, errorMsgClose + e8);
                }
            }
            if (connection != null) {
                // The connection is dropped on every path, success included.
                connection.disconnect();
            }
        }
        // Reached only on failure. For example, a read timeout gives 40213 with the default
        // message, and a 404 gives 40216 with the network message.
        throw new RequestException(errCode, errMsg);
    }

    /**
     * TLS setup is applied only to https connections. A malformed URL throws from the URL
     * constructor as an IOException, which doRequest reports as 40216.
     */
    private HttpURLConnection openConnection(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            HttpHelper.enableTls((HttpsURLConnection) conn);
        }
        return conn;
    }
}
