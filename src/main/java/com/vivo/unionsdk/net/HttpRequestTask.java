/*
 * Runs one HTTP request as a SafetyTask. doTask opens a connection to url, chooses GET for mode 1
 * and POST otherwise, adds a sign key and value to params when they are present, writes params as
 * a JSON object or as a form-encoded string, and then reports through the DataLoadListener. A 200
 * response with a parser is read as text, parsed into a DataResponse and passed to
 * onDataLoadSucceeded; a DownloadCallback instead receives the raw stream; other outcomes call
 * onDataLoadFailed with a ChannelInfo code. Nothing runs unless ShortcutManager2 reports enabled.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.ShortcutManager2;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    private HashMap<String, String> params;
    private String url;
    private DataLoadListener callback;
    private DataParser parser;
    /**
     * 1 selects GET; any other value, including the default 0, selects POST.
     */
    private int requestMode = 0;
    /**
     * Stays false here, so bodies go through buildQueryString and the JSON header is not set.
     */
    private boolean useJsonBody = false;

    public HttpRequestTask(HashMap<String, String> params, int requestMode, String url, DataLoadListener callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMode = requestMode;
    }

    /**
     * Encodes each key and value with URLEncoder in UTF-8 and joins them as key=value&, leaving a
     * trailing ampersand; for example, {a: "x y"} becomes a=x+y&. A null value is replaced by the
     * decoded placeholder without encoding, and an empty map gives an empty string.
     */
    private String buildQueryString(Map<String, String> params) {
        String nullValue = decrypt_string.decrypt(new int[]{62386});
        StringBuilder builder = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(URLEncoder.encode(entry.getKey(), UTF8_CHARSET.name()));
                builder.append('=');
                builder.append(entry.getValue() == null ? nullValue : URLEncoder.encode(entry.getValue(), UTF8_CHARSET.name()));
                builder.append('&');
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            return nullValue;
        }
    }

    @Override
    public void doTask() {
        String logTag = decrypt_string.decrypt(new int[]{55082, 100, 79, 94, 93, 69, 88, 65, 126, 75, 89, 65});
        String errorMessage = decrypt_string.decrypt(new int[]{29215, 111, 126, 109, 108, 122, 63, 122, 103, 124, 122, 111, 107, 118, 112, 113});
        String networkErrorMessage = decrypt_string.decrypt(new int[]{24264, 186, 173, 185, 232, 173, 176, 171, 173, 184, 188, 161, 167, 166});
        String inputStreamCloseErrorMessage = decrypt_string.decrypt(new int[]{49936, 115, 124, 127, 99, 117, 48, 117, 104, 115, 117, 96, 100, 121, 127, 126});

        // When disabled, doTask returns without touching the network and without calling the
        // callback.
        if (ShortcutManager2.getInstance().isEnabled()) {
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;

            try {
                URL requestUrl = new URL(this.url);
                urlConnection = (HttpURLConnection) requestUrl.openConnection();
                if (requestMode == 1) {
                    urlConnection.setRequestMethod("GET");
                } else {
                    urlConnection.setRequestMethod("POST");
                }
                // Only a connect timeout is set; reads use the connection's default.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setDoInput(true);
                urlConnection.setInstanceFollowRedirects(true);
                if (useJsonBody) {
                    urlConnection.setRequestProperty(
                            decrypt_string.decrypt(new int[]{58859, 168, 132, 133, 159, 142, 133, 159, 198, 191, 146, 155, 142}),
                            decrypt_string.decrypt(new int[]{133, 228, 245, 245, 233, 236, 230, 228, 241, 236, 234, 235, 170, 239, 246, 234, 235, 190, 165, 240, 241, 227, 168, 189})
                    );
                }
                // Any non-null params map is written as a body regardless of requestMode, and the
                // sign entry is put into the caller's own map, so the caller sees it afterwards.
                if (this.params != null) {
                    String[] signParams = UrlHelpers.getSignParamForPostRequest(this.params);
                    String signUniKey = null;
                    String signUniValue = null;
                    // The sign pair is used only when the helper returns at least two elements and
                    // both are non-empty.
                    if (signParams.length > 1) {
                        signUniKey = signParams[0];
                        signUniValue = signParams[1];
                    }

                    if (!TextUtils.isEmpty(signUniKey) && !TextUtils.isEmpty(signUniValue)) {
                        this.params.put(signUniKey, signUniValue);
                    }

                    urlConnection.setDoOutput(true);
                    PrintWriter pw = new PrintWriter(urlConnection.getOutputStream());
                    if (useJsonBody) {
                        JSONObject jsonObject = new JSONObject(params);
                        pw.write(jsonObject.toString());
                    } else {
                        pw.write(buildQueryString(this.params));
                    }
                    pw.flush();
                    pw.close();
                }

                // Without a parser, a 200 response falls through to the later branches. For a
                // DownloadCallback the stream is read whatever the status code; for error codes
                // getInputStream throws, which lands in the outer catch with code 0.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                    inputStream = urlConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, UTF8_CHARSET));
                    StringBuilder jsonSb = new StringBuilder();

                    String tempString;
                    while ((tempString = bufferedReader.readLine()) != null) {
                        jsonSb.append(tempString);
                        // Each line gets a separator appended, since readLine strips line endings.
                        jsonSb.append(decrypt_string.decrypt(new int[]{20485, 8, 15}));
                    }

                    try {
                        // Parse failures, including bad JSON, call onDataLoadFailed with code 1
                        // and are logged, without reaching the outer catch.
                        DataResponse response = this.parser.parseData(new JSONObject(jsonSb.toString()));
                        if (this.callback != null) {
                            this.callback.onDataLoadSucceeded(response);
                        }
                    } catch (Exception e) {
                        if (this.callback != null) {
                            this.callback.onDataLoadFailed(new ChannelInfo(1));
                        }
                        LOG.e(logTag, errorMessage, e);
                    }
                } else if (callback instanceof DownloadCallback) {
                    inputStream = urlConnection.getInputStream();
                    if (inputStream == null) {
                        this.callback.onDataLoadFailed(new ChannelInfo(2));
                    } else {
                        ((DownloadCallback) callback).onDataLoaded(inputStream);
                    }
                } else if (this.callback != null) {
                    this.callback.onDataLoadFailed(new ChannelInfo(2));
                }

            } catch (Exception e) {
                // Exceptions escaping the steps above, such as connection, write or stream errors,
                // report code 0 and are logged.
                if (this.callback != null) {
                    this.callback.onDataLoadFailed(new ChannelInfo(0));
                }
                LOG.e(logTag, networkErrorMessage, e);
            } finally {
                // The stream is closed after a DownloadCallback returns, so the callback must
                // consume it inside onDataLoaded. A close failure reports code 2, possibly after a
                // success has already been delivered.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LOG.e(logTag, inputStreamCloseErrorMessage, e);
                        if (this.callback != null) {
                            this.callback.onDataLoadFailed(new ChannelInfo(2));
                        }
                    }
                }

                if (urlConnection != null) {
                    // Runs whenever a connection was opened, on success and failure alike.
                    urlConnection.disconnect();
                }
            }
        }
    }
}
