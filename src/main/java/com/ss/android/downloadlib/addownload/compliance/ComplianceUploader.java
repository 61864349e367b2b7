/*
 * Posts a JSON body describing an ad download to a compliance endpoint on a pooled thread, then
 * hands the response's data string to an UploadCallback. A shared atomic failure counter drives
 * retries: each network error re-posts the same url and body until the count passes 6. At that
 * point a toast is posted on the main thread, the counter resets and status 402 is logged. The
 * counter also picks the base address and is cleared by any non-empty response. Code 401 means no
 * network client, 403 a non-zero response code, 404 an empty response and 405 empty data; only 403
 * to 405 also call callback.onFailure.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.HttpRequestCallback;
import com.ss.android.download.api.config.NetworkClient;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.exception.ErrorReporter;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ComplianceUploader {

    /**
     * Shared by every upload through the singleton. uploadWithRetry increments it on each error,
     * and it is reset by any non-empty response or once retries run out.
     */
    private final AtomicInteger failCount = new AtomicInteger(0);

    public static ComplianceUploader getInstance() {
        return SingletonHolder.instance;
    }

    // The base address depends on how many attempts have failed so far
    private String buildUrl() {
        // Example: with failCount between 0 and 2 the first base is used. An upload started after
        // 3 or more failures without a reset uses the second base. The same path suffix is
        // appended to either one.
        return (failCount.get() < 3 ?
                decrypt_string.decrypt(new int[]{56607,119,107,107,111,108,37,48,48,126,111,111,108,49,125,102,107,122,108,121,118,122,115,123,49,124,112,114}) :
                decrypt_string.decrypt(new int[]{29994,66,94,94,90,89,16,5,5,75,90,90,89,4,72,83,94,79,89,76,67,79,70,78,7,72,4,73,69,71})) +
                decrypt_string.decrypt(new int[]{10830,97,45,59,61,58,33,35,43,60,97,47,62,39,97,47,62,62,97,42,43,43,62,17,34,39,32,37});
    }

    public void upload(final ModelBundle info, final UploadCallback callback) {
        // Without the network client nothing is posted: status 401 is logged and the callback is
        // never called.
        if (DownloadGlobals.getNotifierConfig() == null) {
            ErrorReporter.getInstance().reportWarning(
                    decrypt_string.decrypt(new int[]{25650,85,87,70,118,93,69,92,94,93,83,86,124,87,70,69,93,64,89,116,83,81,70,93,64,75,18,15,15,18,124,103,126,126}));
            reportStatus(401, info);
        } else {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String url = buildUrl();
                    // appInfo is true and range is 4, so this body carries the host package,
                    // version and range rather than the ad id and web URL.
                    byte[] body = buildRequestBody(info, true, 4);
                    doUpload(info, url, body, callback);
                }
            });
        }
    }

    private void uploadWithRetry(ModelBundle info, String url, byte[] body, UploadCallback callback) {
        // From a fresh counter, errors 1 through 6 each trigger another post, so up to seven posts
        // are made in total. The seventh error gives up. A counter left raised by earlier uploads
        // shortens this budget.
        if (failCount.incrementAndGet() <= 6) {
            doUpload(info, url, body, callback);
        } else {
            postEvent(decrypt_string.decrypt(new int[]{39171,116304,117582,124498,124895,120590,120432,91663,70388,123662,118029,116878,70358}));
            // The reset gives the next upload its full retry budget and the first base address
            // again. This upload's callback gets no call.
            failCount.set(0);
            reportStatus(402, info);
        }
    }

    private void doUpload(ModelBundle info, String url, byte[] body, UploadCallback callback) {
        NetworkClient config = DownloadGlobals.getNotifierConfig();
        // Success goes to handleResponse and errors go to uploadWithRetry, which may call doUpload
        // again with the same url and body. Retries therefore chain through this listener.
        HttpRequestCallback listener = new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                handleResponse(info, response, callback);
            }

            @Override
            public void onError(Throwable throwable) {
                uploadWithRetry(info, url, body, callback);
            }
        };
        config.post(url, body, decrypt_string.decrypt(new int[]{42685,220,205,205,209,212,222,220,201,212,210,211,146,215,206,210,211,134,157,222,213,220,207,206,216,201,128,200,201,219,144,133}), 0, listener);
    }

    private void postEvent(final String event) {
        // The toast is moved onto the main-thread handler, because uploadWithRetry runs on
        // whatever thread delivers the network error.
        DownloadTaskManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadGlobals.getAppConfig().showToast(6, DownloadGlobals.getContext(), null, event, null, 0);
            }
        });
    }

    /**
     * appInfo chooses between host-app fields (package name, version, and range when it is above
     * 0) and ad fields (ad id as a string, deep-link web URL). Both branches share the id, the log
     * extra and the constant 50.
     */
    private byte[] buildRequestBody(ModelBundle info, boolean appInfo, int range) {
        JSONObject result = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{545,69,78,86,79,77,78,64,69,126,84,83,77});
        try {
            result.put(key, info.id);
            key = decrypt_string.decrypt(new int[]{51566,30,15,13,5,15,9,11,49,0,15,3,11});
            result.put(key, info.getLogExtra());
            key = decrypt_string.decrypt(new int[]{2315,104,106,103,103,84,120,104,110,101,110});
            result.put(key, 50);
            if (appInfo) {
                key = decrypt_string.decrypt(new int[]{16588,191,169,162,168,169,190,147,188,173,175,167,173,171,169,147,162,173,161,169});
                result.put(key, DownloadGlobals.getContext().getPackageName());
                key = decrypt_string.decrypt(new int[]{29241,74,92,87,93,92,75,102,79,92,75,74,80,86,87});
                result.put(key, DownloadGlobals.getDefaultModel().versionName);
                if (range > 0) {
                    key = decrypt_string.decrypt(new int[]{44952,235,236,247,234,253});
                    result.put(key, range);
                }
            } else {
                key = decrypt_string.decrypt(new int[]{61687,158,147});
                result.put(key, String.valueOf(info.getAdId()));
                // A missing deep link or an empty web URL only logs a warning. When a deep link
                // exists, its URL is written even if empty.
                if (info.getModel().getDeepLink() != null) {
                    if (TextUtils.isEmpty(info.getModel().getDeepLink().getWebUrl())) {
                        ErrorReporter.getInstance().reportWarning(
                                decrypt_string.decrypt(new int[]{30933,162,176,183,138,160,167,185,245,188,166,245,187,160,185,185}));
                    }

                    key = decrypt_string.decrypt(new int[]{34025,158,140,139,182,156,155,133});
                    result.put(key, info.getModel().getDeepLink().getWebUrl());
                } else {
                    ErrorReporter.getInstance().reportWarning(
                            decrypt_string.decrypt(new int[]{58637,105,104,104,125,97,100,99,102,45,100,126,45,99,120,97,97}));
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().reportWarning(
                    decrypt_string.decrypt(new int[]{55455,239,254,237,254,242,191,253,234,246,243,251,191,250,237,237,240,237}));
        }
        // getBytes without a charset uses the platform default, which is UTF-8 on Android.
        return result.toString().getBytes();
    }

    private void handleResponse(ModelBundle info, String response, UploadCallback callback) {
        try {
            if (!TextUtils.isEmpty(response)) {
                // Any non-empty response clears the shared counter, even one whose code then
                // signals failure.
                failCount.set(0);
                UploadResponse uploadResponse = UploadResponse.parse(response);
                if (uploadResponse.getCode() == 0) {
                    if (!TextUtils.isEmpty(uploadResponse.getData())) {
                        callback.onSuccess(uploadResponse.getData());
                    } else {
                        reportStatus(405, info);
                        callback.onFailure();
                    }
                } else {
                    reportStatus(403, info);
                    callback.onFailure();
                }
            } else {
                ErrorReporter.getInstance().reportWarning(
                        decrypt_string.decrypt(new int[]{13486,220,203,221,222,193,192,221,203,142,205,193,192,218,203,192,218,142,199,221,142,192,219,194,194}));
                reportStatus(404, info);
                callback.onFailure();
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(e,
                    decrypt_string.decrypt(new int[]{35426,38,13,21,12,14,13,3,6,47,11,23,11,47,3,16,9,7,22,42,7,14,18,7,16,66,18,3,16,17,7,48,7,17,18,13,12,17,7}));
        }
    }

    /**
     * Sends the code under a fixed key and label through sendLogEvent. Unlike ComplianceReporter,
     * this uses sendLogEvent rather than sendEventLabelWithExtra.
     */
    public void reportStatus(int status, ModelBundle info) {
        JSONObject extra = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{19907,167,172,180,173,175,172,162,167,156,174,170,182,170,156,174,162,177,168,166,183,156,165,162,170,175,156,160,172,167,166});
        try {
            extra.putOpt(key, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{63085,10,8,25,50,0,4,24,4,50,0,12,31,6,8,25,50,14,2,0,29,1,4,12,3,14,8,50,8,31,31,2,31}), extra, info);
    }

    public void reportStatusWithData(int status, ModelBundle info, JSONObject extra) {
        String key = decrypt_string.decrypt(new int[]{30183,131,136,144,137,139,136,134,131,184,138,142,146,142,184,138,134,149,140,130,147,184,148,146,132,132,130,148,148,184,149,130,148,146,139,147});
        try {
            // The code is written into the caller's own JSON object, so the caller sees the added
            // key afterwards.
            extra.putOpt(key, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{18409,142,140,157,182,132,128,156,128,182,132,136,155,130,140,157,182,138,134,132,153,133,128,136,135,138,140,182,154,156,138,138,140,154,154}), extra, info);
    }

    private ComplianceUploader() {
    }

    /**
     * The JVM runs this holder's class initialisation once, on the first getInstance call, which
     * creates the single shared instance and its counter.
     */
    private static class SingletonHolder {
        private static ComplianceUploader instance = new ComplianceUploader();
    }
}
