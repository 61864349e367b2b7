/*
 * Collects tracking events from URLs and posts them in batches to one endpoint. addEvent fixes the
 * endpoint from the first URL that has a query string, and from each URL it appends an object
 * holding one query parameter and the event type. flush sends everything queued as a single JSON
 * POST through RequestExecutor and then starts a new batch.
 */
package com.qq.e.comm.plugin.request;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.http2.BaseHttpRequest;
import com.qq.e.comm.plugin.http2.HttpRequest;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.network.RequestExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集事件并批量以 POST 上报
 */
public class EventReporter {
    /**
     * Events waiting for the next flush; replaced, not cleared, after each flush.
     */
    private JSONArray events = new JSONArray();
    /**
     * Set once from the first usable URL and kept across flushes.
     */
    private String baseUrl;

    public void flush() {
        // Does nothing until a base URL exists and at least one event is queued.
        if (!TextUtils.isEmpty(baseUrl) && events.length() > 0) {
            try {
                JSONObject payload = new JSONObject();
                payload.put(decrypt_string.decrypt(new int[]{33582, 74, 79, 90, 79}), events);
                String reqbody = payload.toString();
                Logger2.logArgs(decrypt_string.decrypt(new int[]{4938, 11, 46, 12, 35, 38, 62, 47, 56, 24, 47, 58, 37,
                        56, 62, 47, 56, 106, 63, 56, 38, 112}) + baseUrl
                        + decrypt_string.decrypt(new int[]{6836, 148, 208, 213, 192, 213, 142}) + reqbody,
                        new Object[0]);
                // The body is the payload JSON encoded with CharsetConstants.charset and sent as a
                // POST.
                BaseHttpRequest request = new HttpRequest(baseUrl, HttpRequest2.HttpMethod.POST, reqbody
                        .getBytes(CharsetConstants.charset));
                request.addHeader(decrypt_string.decrypt(new int[]{60747, 8, 36, 37, 63, 46, 37, 63, 102, 31, 50, 59, 46}),
                        decrypt_string.decrypt(new int[]{56982, 247, 230, 230, 250, 255, 245, 247, 226, 255, 249, 248,
                                185, 252, 229, 249, 248}));
                // Submission hands the request off, so the batch reset below does not wait for a
                // response.
                RequestExecutor.getInstance().submit(request);
            } catch (JSONException e) {
                Logger2.logException(decrypt_string.decrypt(new int[]{37508, 197, 224, 194, 237, 232, 240, 225, 246,
                        214, 225, 244, 235, 246, 240, 225, 246, 164, 246, 225, 244, 235, 246, 240, 164, 225, 246, 246,
                        235, 246}), e);
            }
            // Runs even when building the payload failed, so a batch that fails is dropped rather
            // than retried.
            events = new JSONArray();
        }

    }

    public void addEvent(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            // 63 is the character code of '?', so the base URL is everything before the query
            // string, for example host/path?k=v gives host/path.
            int i = url.indexOf(63);
            if (i == -1) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{59540, 213, 240, 210, 253, 248, 224, 241, 230, 198,
                        241, 228, 251, 230, 224, 241, 230, 180, 242, 248, 180, 253, 231, 180, 250, 251, 224, 180, 226,
                        245, 248, 253, 240, 174}) + url, new Object[0]);
                // Without a base URL yet, a URL with no query string is logged and dropped.
                return;
            }
            baseUrl = url.substring(0, i);
        }
        // Later URLs are not checked against baseUrl, so their events are posted to the first
        // URL's endpoint even if their own base differs.
        String qstr = Uri.parse(url).getQueryParameter(decrypt_string.decrypt(new int[]{44609, 55, 40, 36, 54, 40, 37}));

        // A URL that lacks this parameter, or has it empty, adds no event.
        if (!TextUtils.isEmpty(qstr)) {
            JSONObject event = new JSONObject();
            try {
                event.put(decrypt_string.decrypt(new int[]{9104, 230, 249, 245, 231, 207, 249, 244}), qstr);
                event.put(decrypt_string.decrypt(new int[]{9272, 94, 81, 84, 76, 93, 74, 103, 91, 87, 92, 93}), type);
                events.put(event);
            } catch (JSONException e) {
                Logger2.logException(decrypt_string.decrypt(new int[]{60634, 155, 190, 156, 179, 182, 174, 191, 168,
                        136, 191, 170, 181, 168, 174, 191, 168, 250, 187, 190, 190, 158, 187, 174, 187, 250, 191, 168,
                        168, 181, 168}), e);
            }
        }

    }
}
