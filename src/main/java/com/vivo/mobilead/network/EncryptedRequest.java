/*
 * Builds a request whose parameter map and full URL are prepared lazily by a native parameter
 * manager, then turns the response body into a JSON object handed to an optional parser. The
 * constructor fills the map with common fields. getUrl computes and caches the URL on its first
 * successful call, replacing the map with the one the native manager returns. getHeaders exposes
 * that same map, so its contents depend on whether getUrl has run. parseResponse reads the body
 * bytes, decodes them with a charset taken from the response headers, and turns decoding or JSON
 * failures into a RequestException.
 */
package com.vivo.mobilead.network;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends ApiRequest {

    /**
     * Shared by header output and URL building; getUrl swaps this reference for the map returned
     * by the native manager.
     */
    protected Map<String, String> params;
    private ResponseParser responseParser;
    /**
     * Cached full URL; while it is null or empty, getUrl rebuilds it on every call.
     */
    private String wholeUrl;

    public EncryptedRequest(int method, String url,
                            HashMap<String, String> params,
                            DownloadCallback paramInjector, ResponseParser parser) {
        super(method, url, paramInjector);
        this.params = params;
        this.responseParser = parser;
        setStarted(true);
        // A null map is replaced with an empty one so addCommonParams always has a map to write
        // into.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        RequestSigner.addCommonParams(this.params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the parameter map itself, not a copy; before getUrl runs it holds only the
        // caller's entries plus the common fields.
        return this.params;
    }

    @Override
    public String getUrl() {
        // The build below runs only while no non-empty URL is cached, so once a URL is stored the
        // native manager is not called again.
        if (TextUtils.isEmpty(this.wholeUrl)) {
            String url = super.getUrl();
            int method = getRequestType();
            String tag = decrypt_string.decrypt(new int[]{17820, 217, 242, 232, 245, 232, 229, 206, 249, 237, 233,
                    249, 239, 232});
            boolean success = true;
            // Type 1 signs the URL with the native-enriched parameters; every other type keeps the
            // base URL and only refreshes the map.
            if (method == 1) {
                // Request type 1 builds the URL from the native parameters; failures are not caught here
                this.params = NativeManager.getInstance().getParams(VivoAdHelper.from().getContext(), this.params, url);
                // Signing must follow the native call because it uses the map that call returned.
                this.wholeUrl = RequestSigner.signUrl(url, this.params);
                VADLog.d(tag,
                        decrypt_string.decrypt(new int[]{42196, 164, 166, 187, 183, 177, 167, 167, 129, 166,
                                184, 238}) + url);
            } else {
                // Assigned before the native call, so the URL is cached even if that call throws.
                this.wholeUrl = url;
                try {
                    this.params = NativeManager.getInstance().getParams(
                            VivoAdHelper.from().getContext(), params, this.wholeUrl);
                } catch (Throwable t) {
                    String firstParam;
                    String secondParam;
                    String thirdParam;
                    if (params != null) {
                        firstParam = params.get(decrypt_string.decrypt(new int[]{19558, 22, 18, 31, 22, 3}));
                        secondParam = params.get(decrypt_string.decrypt(new int[]{1546, 120, 111, 123, 67, 110}));
                        thirdParam = params.get(decrypt_string.decrypt(new int[]{
                                61789, 45, 50, 46, 52, 41, 52, 50, 51, 20, 57
                        }));
                    } else {
                        // With no map, all three reported values are the same constant string.
                        firstParam = thirdParam = secondParam = decrypt_string.decrypt(new int[]{4238});
                    }
                    ReportManager.getInstance().reportException(t, true, firstParam, secondParam, thirdParam);
                    VOpenLog.w(tag, tag + t.getMessage());
                    success = false;
                }
            }
            // Passes the outcome flag to setCancelled: true after a normal build, false after a
            // caught failure.
            setCancelled(success);
        }
        return wholeUrl;
    }

    @Override
    public Object parseResponse(ResponseData data) throws RequestException {
        String errorMsg = decrypt_string.decrypt(new int[]{44350, 116814, 118352, 74973, 117422, 127548,
                127750, 86578, 127940, 75408, 81139, 75499});
        String errorLog = decrypt_string.decrypt(new int[]{
                61755, 75, 90, 73, 72, 94, 27, 94, 85, 79, 82, 79, 66, 105, 94, 74, 78, 94, 72,
                79, 27, 85, 94, 79, 76, 84, 73, 80, 27, 73, 94, 72, 75, 84, 85, 72, 94
        });
        String TAG = decrypt_string.decrypt(new int[]{62782, 123, 80, 74, 87, 74, 71, 108, 91, 79, 75, 91, 77, 74});
        try {
            // Starts empty, so a failed read leaves an empty body and processing continues to
            // decoding instead of stopping here.
            byte[] respData = new byte[0];
            try {
                respData = HttpHelper.readBytes(data.body);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Map<String, String> responseHeaders = data.headers;
            // The charset comes from a response header parameter; an unknown charset name makes
            // the String constructor throw UnsupportedEncodingException, which the outer catch
            // handles.
            String charset = HttpHelper.findParamValue(
                    responseHeaders, decrypt_string.decrypt(new int[]{20904, 221, 220, 206, 133, 144}));
            String respDecodeString = new String(respData, charset);
            String result;
            JSONObject object;
            try {
                // JSON parse failures map to code 402120; any other failure from identity or
                // parsing maps to 402121.
                result = HttpHelper.identity(respDecodeString);
                object = new JSONObject(result);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{15644, 111, 121, 110, 106, 121, 110, 60, 110,
                        121, 111, 105, 112, 104, 38, 60}) + result);
            } catch (JSONException e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{7237, 33, 32, 38, 55, 60, 53, 49, 101, 32, 43, 49,
                        44, 49, 60, 101, 55, 32, 54, 53, 42, 43, 54, 32, 101, 15, 22, 10, 11, 0, 61,
                        38, 32, 53, 49, 44, 42, 43, 105, 101}), e);
                throw new RequestException(402120, decrypt_string.decrypt(new int[]{
                        54099, 112163, 110653, 88752, 111811, 98985, 83530, 76895, 101801, 88317,
                        82590, 88198
                }));
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{9581, 9, 8, 14, 31, 20, 29, 25, 77, 8, 3, 25, 4, 25,
                        20, 77, 31, 8, 30, 29, 2, 3, 30, 8, 77, 40, 21, 14, 8, 29, 25, 4, 2, 3, 65,
                        77}), e);
                throw new RequestException(402121, errorMsg);
            }
            // With no parser set, a successfully parsed response yields null rather than the JSON
            // object.
            return this.responseParser != null ? this.responseParser.parse(object) : null;
        } catch (UnsupportedEncodingException e) {
            VADLog.e(TAG, errorLog, e);
        } catch (JSONException e) {
            VADLog.e(TAG, errorLog, e);
        }
        // Reached only after an encoding or JSON error is caught by the outer handlers, which both
        // end in this 402121 exception.
        throw new RequestException(402121, errorMsg);
    }
}
