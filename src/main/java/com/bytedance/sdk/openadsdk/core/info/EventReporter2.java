/*
 * Builds analytics events and hands each one to the event handler returned by
 * AdSdkBootstrap.getEventHandler(). Most public methods capture their arguments in an anonymous
 * ReportCallable whose build() fills a ReportBuilder (type, model, page count, package name and
 * similar fields), usually from a JSON payload that is serialized inside build() rather than at
 * the call. The callable is then submitted with an identifier string and a boolean flag. A few
 * helpers instead wrap a caller-supplied ReportCallable, overwrite its type and stamp a timestamp
 * in whole seconds. The only instance field is the lazily created singleton; appendRecord and
 * shouldReport also read and write preference entries, and reportAsync moves configuration
 * reporting onto TaskExecutor before anything is submitted.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SplashData;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.session.SessionEntry;
import com.bytedance.sdk.openadsdk.core.session.SessionInfo;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.report.ExtendedReport;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;
import com.common.decrypt_string;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost every reporter is an instance method reached through getInstance(). reportResult and
 * reportLogin are static; reportResult still routes through getInstance() to submit its event.
 */
public class EventReporter2 {

    /**
     * volatile so that the unlocked read in getInstance() sees either null or a fully constructed
     * object that another thread has already published.
     */
    private static volatile EventReporter2 instance;

    /**
     * Private so that the single shared instance can only come from getInstance().
     */
    private EventReporter2() {
    }

    public static EventReporter2 getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (EventReporter2.class) {
                if (instance == null) {
                    instance = new EventReporter2();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the caller's callable unchanged, with the third submit argument fixed to true. The
     * identifier is passed as given, with no null check here; submitWith does the same.
     */
    public void submitTask(ReportCallable task, String identifier) {
        AdSdkBootstrap.getEventHandler().submit(task, identifier, true);
    }

    public void reportJson(JSONObject json) {
        // A null payload is dropped before anything is queued.
        if (json == null) {
            return;
        }
        // json.toString() runs inside build(), not here. Any change made to the object after this
        // call and before build() is invoked therefore shows up in the report.
        ReportCallable createJsonReport = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{40038, 20, 3, 8, 2, 3, 20, 57, 4, 7, 5, 13, 19, 22})).setPkgName(json.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(createJsonReport, decrypt_string.decrypt(new int[]{54564, 86, 65, 74, 64, 65, 86, 123, 70, 69, 71, 79, 81, 84}), true);
    }

    /**
     * Flattens a Result into an SDK-state event and forwards it to reportSdkState; a null Result
     * does nothing.
     */
    public static void reportResult(Result r, JSONObject extJson) {
        if (r != null) {
            ValueSet values = r.values();
            boolean success = r.isSuccess();
            int code = r.code();
            String message = r.message();
            // The outcome fields are collected eagerly. A JSONException is only printed, so later
            // keys may be missing while reporting still continues.
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put(decrypt_string.decrypt(new int[]{43689, 218, 220, 202, 202, 204, 218, 218}), success);
                resultJson.put(decrypt_string.decrypt(new int[]{53100, 15, 3, 8, 9}), code);
                resultJson.put(decrypt_string.decrypt(new int[]{44373, 56, 48, 38, 38, 52, 50, 48}), message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stays -1 when values is null or slot 10 holds no JSONObject. This lets the receiver
            // tell "no start status" apart from a measured duration.
            long duration = -1;
            JSONObject data = null;
            JSONObject extra = null;
            String tag = null;
            if (values != null) {
                // Slots are read by fixed index: 10 holds the start status, 5 the tag, and 3 and 4
                // the data and extra objects.
                JSONObject beginStatus = values.objectValue(10, JSONObject.class);
                tag = values.stringValue(5);
                if (beginStatus != null) {
                    // optLong falls back to 0 when the key is missing. In that case the duration
                    // equals the full current epoch time in milliseconds. Example: a stored 1000
                    // read at 1500 gives 500.
                    long timestamp = beginStatus.optLong(decrypt_string.decrypt(new int[]{34938, 8, 15, 20, 37, 10, 27, 25, 17, 27, 29, 31, 37, 9, 14, 27, 8, 14}), 0);
                    duration = System.currentTimeMillis() - timestamp;
                }
                data = values.objectValue(3, JSONObject.class);
                extra = values.objectValue(4, JSONObject.class);
            }
            // A non-null extJson without the key gives an empty string through optString. Only a
            // null extJson selects the fixed one-element fallback.
            String name = extJson != null ? extJson.optString(decrypt_string.decrypt(new int[]{35059, 145, 134, 128, 154, 157, 150, 128, 128, 172, 135, 138, 131, 150})) : decrypt_string.decrypt(new int[]{28787});
            // The arguments map onto reportSdkState's parameters in order: a tag, b name, c
            // success, d duration, e data, f extra, g the result object.
            getInstance().reportSdkState(tag, name, success, duration, data, extra, resultJson);
        }
    }

    public void reportDuration(final long startTime, final long endTime, final int phase) {
        // The duration is the plain difference in whatever unit the caller uses. It is kept only
        // when strictly between 0 and 30,000,000. Example: start 1000 and end 1500 give 500, which
        // is reported; equal times (0) or an end before the start queue nothing.
        final long duration = endTime - startTime;
        if (duration > 0 && duration < 30000000) {
            ReportCallable build = new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(decrypt_string.decrypt(new int[]{11832, 75, 76, 89, 74, 76, 76, 81, 85, 93}), startTime);
                        json.put(decrypt_string.decrypt(new int[]{49377, 132, 143, 133, 149, 136, 140, 132}), endTime);
                        json.put(decrypt_string.decrypt(new int[]{16479, 44, 43, 62, 45, 43, 0, 43, 38, 47, 58}), phase);
                    } catch (Throwable th) {
                    }
                    // The duration is concatenated with a fixed suffix to form the model string.
                    // The raw start, end and phase go into the JSON package-name field.
                    return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{15127, 112, 114, 121, 114, 101, 118, 123, 72, 123, 118, 117, 114, 123})).setModel(duration + decrypt_string.decrypt(new int[]{10806})).setPkgName(json.toString());
                }
            };
            AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{15766, 241, 243, 248, 243, 228, 247, 250, 201, 250, 247, 244, 243, 250}), true);
        }
    }

    /**
     * key becomes the model field and value goes into the JSON. On Android's org.json, putting a
     * null value removes the mapping, so a null value yields an empty object "{}".
     */
    public void reportKeyValue(final String key, final String value) {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject json = new JSONObject();
                try {
                    json.put(decrypt_string.decrypt(new int[]{37914, 121, 118, 117, 105, 127, 69, 110, 115, 119, 127, 69, 43}), value);
                } catch (Throwable th) {
                }
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{3982, 253, 234, 229, 209, 252, 235, 250, 235, 224, 250, 231, 225, 224})).setModel(key).setPkgName(json.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{56654, 61, 42, 37, 17, 60, 43, 58, 43, 32, 58, 39, 33, 32}), true);
    }

    /**
     * a and b are written only when they are Boolean instances; any other type, including null, is
     * silently left out.
     */
    public void reportValues(final Object a, final Object b, final String c, final String d, final String e) {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject json = new JSONObject();
                try {
                    if (a instanceof Boolean) {
                        json.put(decrypt_string.decrypt(new int[]{31166, 215, 205, 225, 220, 203, 202, 202, 209, 208}), a);
                    }
                    if (b instanceof Boolean) {
                        json.put(decrypt_string.decrypt(new int[]{10461, 190, 178, 179, 171, 184, 175, 169, 130, 175, 184, 174, 168, 177, 169}), b);
                    }
                    // c, d and e are always put. A null among them simply removes that key rather
                    // than writing a JSON null.
                    json.put(decrypt_string.decrypt(new int[]{26915, 70, 81, 81, 76, 81, 124, 78, 80, 68}), c);
                    json.put(decrypt_string.decrypt(new int[]{39759, 61, 42, 62, 16, 38, 43}), d);
                    json.put(decrypt_string.decrypt(new int[]{8306, 19, 22, 45, 27, 22}), e);
                } catch (Throwable th) {
                }
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{31784, 71, 74, 69, 119, 90, 77, 91, 93, 68, 92})).setPkgName(json.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{60600, 215, 218, 213, 231, 202, 221, 203, 205, 212, 204}), true);
    }

    /**
     * Unlike most reporters here, the JSON is assembled on the calling thread before queuing.
     * build() only serializes this snapshot and also copies e, f and g into builder fields.
     */
    public void reportDetail(final String a, final int b, final int c, final String d, final int e, final String f, final long g) {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{9882, 249, 245, 254, 255}), e);
            json.put(decrypt_string.decrypt(new int[]{31240, 101, 109, 123, 123, 105, 111, 109}), f);
            json.put(decrypt_string.decrypt(new int[]{24964, 242, 225, 246, 247, 237, 235, 234}), c);
            json.put(decrypt_string.decrypt(new int[]{54801, 114, 100, 99, 99, 116, 127, 101, 78, 103, 116, 99, 98, 120, 126, 127}), b);
            json.put(decrypt_string.decrypt(new int[]{26817, 177, 160, 162, 170, 160, 166, 164, 158, 175, 160, 172, 164}), a);
            json.put(decrypt_string.decrypt(new int[]{29797, 16, 23, 9}), d);
            json.put(decrypt_string.decrypt(new int[]{46349, 105, 120, 127, 108, 121, 100, 98, 99}), g);
        } catch (Throwable th) {
        }
        // Copied into a final local so the anonymous callable can capture it.
        final JSONObject newJson = json;
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                // The long g is concatenated with a fixed suffix to form the model string, while e
                // and f set the page count and OS version directly.
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{37380, 116, 104, 113, 99, 109, 106, 91, 96, 107, 115, 106, 104, 107, 101, 96})).setPageCount(e).setOsVersion(f).setModel(g + decrypt_string.decrypt(new int[]{18574})).setPkgName(newJson.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{14294, 166, 186, 163, 177, 191, 184, 137, 178, 185, 161, 184, 186, 185, 183, 178}), true);
    }

    /**
     * The work of reportConfig, including parsing, device lookups and submission, runs through
     * TaskExecutor instead of on the caller's thread.
     */
    public void reportAsync(final String url, final String json) {
        NamedRunnable r = new NamedRunnable(decrypt_string.decrypt(new int[]{60473, 73, 85, 76, 94, 80, 87, 102, 75, 92, 73, 86, 75, 77})) {
            @Override
            public void run() {
                reportConfig(url, json);
            }
        };
        TaskExecutor.execute(r);
    }

    /**
     * Normalizes url into the event type and identifier, adds build information to the parsed JSON
     * and submits. Any exception, including a malformed json string, is swallowed at the end, and
     * nothing is submitted in that case.
     */
    private static void reportConfig(String url, String json) {
        String sdk = decrypt_string.decrypt(new int[]{26966, 37, 34, 55, 34, 35, 37, 9, 53, 57, 50, 51});
        try {
            // A prefix is prepended only when url is non-empty, does not already start with the
            // checked prefix, and is not the one exempt value. A null or empty url is left
            // untouched.
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith(decrypt_string.decrypt(new int[]{43001, 131, 156, 140, 138}))) {
                    if (!TextUtils.equals(decrypt_string.decrypt(new int[]{41525, 69, 89, 64, 82, 92, 91, 106, 89, 90, 84, 81, 106, 83, 84, 92, 89, 80, 81}), url)) {
                        url = decrypt_string.decrypt(new int[]{58067, 169, 182, 166, 160, 140}) + url;
                    }
                }
            }
            JSONObject jsb = null;
            // Parsing happens only for non-empty input. A malformed string throws JSONException,
            // which is caught at the bottom before any submit, so the event is lost.
            if (!TextUtils.isEmpty(json)) {
                jsb = new JSONObject(json);
            }
            // Build fields are added only when the caller supplied JSON; with null or empty input
            // the payload stays an empty object.
            if (jsb != null) {
                jsb.put(decrypt_string.decrypt(new int[]{61426, 145, 135, 128, 128, 151, 156, 134, 173, 132, 151, 128, 129, 155, 157, 156}), decrypt_string.decrypt(new int[]{45356, 26, 2, 24, 2, 26, 2, 26}));
                jsb.put(decrypt_string.decrypt(new int[]{9298, 61, 33, 13, 51, 34, 59}), Build.VERSION.SDK_INT);
                String[] abis;
                // Build.SUPPORTED_ABIS exists from API 21. Older devices fall back to the two
                // legacy single-ABI fields, and the second of these may be empty.
                if (Build.VERSION.SDK_INT >= 21) {
                    abis = Build.SUPPORTED_ABIS;
                } else {
                    abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
                }
                // Arrays.toString yields a bracketed, comma-separated string such as "[arm64-v8a,
                // armeabi-v7a]", stored as one string value.
                jsb.put(decrypt_string.decrypt(new int[]{61261, 62, 56, 61, 61, 34, 63, 57, 18, 44, 47, 36}), Arrays.toString(abis));
            }
            int version;
            if (jsb == null) {
                jsb = new JSONObject();
            }
            // Prefers the key held in sdk and falls back to a second key. optInt gives 0 when the
            // key is absent or not numeric.
            if (jsb.has(sdk)) {
                version = jsb.optInt(sdk);
            } else {
                version = jsb.optInt(decrypt_string.decrypt(new int[]{23765, 182, 186, 177, 176}));
            }
            // optString returns an empty string when the key is missing, so these builder fields
            // are never null.
            String osVersionName = jsb.optString(decrypt_string.decrypt(new int[]{7642, 183, 191, 169, 169, 187, 189, 191}));
            String model = jsb.optString(decrypt_string.decrypt(new int[]{55383, 51, 34, 37, 54, 35, 62, 56, 57}));
            String json2 = jsb.toString();
            // sdkVer holds the normalized url. It becomes the report type and is compared against
            // a fixed value inside build().
            final String sdkVer = url;
            final String info = json2;
            final int version2 = version;
            ReportCallable build = new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    // Only for this one matching type does build() call appendRecord, so the
                    // preference write happens when build() runs. The retry count is 1 when a new
                    // record was appended and 0 when the history already ended with it. If url is
                    // null, equals returns false and the plain branch is used.
                    if (decrypt_string.decrypt(new int[]{33777, 139, 148, 132, 130, 174, 157, 158, 144, 149, 174, 151, 152, 159, 152, 130, 153}).equals(sdkVer)) {
                        return ReportBuilder.create().setType(sdkVer).setPkgName(info).setPageCount(version2).setOsVersion(osVersionName).setModel(model).setRetryCount(EventReporter2.appendRecord(decrypt_string.decrypt(new int[]{45625, 15, 23, 13, 23, 15, 23, 15})) ? 1 : 0);
                    }
                    return ReportBuilder.create().setType(sdkVer).setPkgName(info).setPageCount(version2).setModel(model).setOsVersion(osVersionName);
                }
            };
            // The normalized url is also the submit identifier, so a null or empty url reaches the
            // handler unchanged.
            AdSdkBootstrap.getEventHandler().submit(build, url, true);
        } catch (Throwable th) {
        }
    }

    /**
     * Keeps a preference string of records joined by a fixed separator and returns whether s was
     * added. Only the tail is tested: if the stored string ends with s, nothing changes, but an s
     * that appears earlier is appended again. Example: history "A", then "B", then "A" gives true
     * three times and stores three joined records. A repeated "A" immediately after gives false.
     */
    public static boolean appendRecord(String s) {
        PrefsApi prefs = CacheFactory.getPrefs(null);
        String key = decrypt_string.decrypt(new int[]{36062, 174, 178, 171, 185, 183, 176, 129, 184, 183, 172, 173, 170, 129, 178, 177, 191, 186});
        // Uses a fixed default when the entry has never been written.
        String prev = prefs.getString(key, decrypt_string.decrypt(new int[]{64173}));
        // For a non-empty history an empty s also returns false, because every string ends with
        // "". An empty s with an empty history stores "" and returns true.
        if (!TextUtils.isEmpty(prev) && prev.endsWith(s)) {
            return false;
        }
        if (!TextUtils.isEmpty(prev)) {
            // The separator goes only between records; the first record is stored bare.
            prev = prev + decrypt_string.decrypt(new int[]{7020, 65}) + s;
        } else {
            prev = s;
        }
        // Preferences are written only on the append path; the false path leaves them untouched.
        prefs.putString(key, prev);
        return true;
    }

    /**
     * Packs three ints and a string into one JSON payload. A JSON error is printed, and the partly
     * filled object is still reported.
     */
    public void reportCount(final String a, final int b, final int c, final int d) {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject json = new JSONObject();
                try {
                    json.put(decrypt_string.decrypt(new int[]{9338, 31, 20, 27, 24, 22, 31, 37, 10, 12}), b);
                    json.put(decrypt_string.decrypt(new int[]{11620, 6, 11, 11, 23, 16, 59, 13, 10, 13, 16}), c);
                    json.put(decrypt_string.decrypt(new int[]{27828, 199, 192, 209, 196}), d);
                    json.put(decrypt_string.decrypt(new int[]{39149, 139, 159, 130, 128}), a);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{8350, 238, 232, 193, 243, 241, 240, 247, 234, 241, 236})).setPkgName(json.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{33312, 80, 86, 127, 77, 79, 78, 73, 84, 79, 82}), true);
    }

    /**
     * The configuration is read when build() runs, not when this method is called, so the flags
     * reflect the state at that moment. Each flag is encoded as 1 or 0.
     */
    public void reportDeviceState() {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                AdConfigInfo configInfo = AdSdkManager.getInstance().getConfigInfo();
                boolean b1 = configInfo.isFlag1();
                boolean b2 = configInfo.isFlag2();
                boolean b3 = configInfo.isFlag3();
                boolean b4 = configInfo.isFlag4();
                boolean b5 = configInfo.isFlag5();
                JSONObject json = new JSONObject();
                try {
                    json.put(decrypt_string.decrypt(new int[]{26256, 241, 243, 243, 245, 227, 227, 207, 246, 249, 254, 245, 207, 252, 255, 243, 241, 228, 249, 255, 254}), b2 ? 1 : 0);
                    json.put(decrypt_string.decrypt(new int[]{44178, 243, 226, 226, 254, 251, 225, 230}), b1 ? 1 : 0);
                    json.put(decrypt_string.decrypt(new int[]{41173, 176, 173, 161, 176, 167, 187, 180, 185, 138, 166, 161, 186, 167, 180, 178, 176}), b3 ? 1 : 0);
                    json.put(decrypt_string.decrypt(new int[]{39347, 196, 218, 213, 218, 236, 192, 199, 210, 199, 214}), b4 ? 1 : 0);
                    json.put(decrypt_string.decrypt(new int[]{23616, 48, 40, 47, 46, 37, 31, 51, 52, 33, 52, 37}), b5 ? 1 : 0);
                } catch (Throwable th) {
                }
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{35243, 216, 207, 192, 244, 219, 206, 217, 198, 194, 216, 216, 194, 196, 197})).setPkgName(json.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{13126, 53, 34, 45, 25, 54, 35, 52, 43, 47, 53, 53, 47, 41, 40}), true);
    }

    /**
     * act must be non-null, because its class name is read immediately on the calling thread. Only
     * that name string is captured, so the callable holds no reference to the Activity.
     */
    public void reportActivity(Activity act) {
        final String tag = act.getClass().getName();
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject json = new JSONObject();
                // Unlike most builders here, put failures are not caught inside build() and
                // propagate to whatever invokes it.
                json.put(decrypt_string.decrypt(new int[]{58271, 239, 254, 248, 250, 192, 241, 254, 242, 250}), tag);
                // json is passed through ViewUtils.addCommonParams before serialization, so
                // anything it adds appears in both the log line and the payload.
                ViewUtils.addCommonParams(json, decrypt_string.decrypt(new int[]{13430}));
                String text = json.toString();
                LogUtils.log(decrypt_string.decrypt(new int[]{15506, 193, 230, 243, 230, 225, 222, 253, 245, 223, 243, 252, 243, 245, 247, 224}), decrypt_string.decrypt(new int[]{20610, 230, 231, 238, 231, 229, 227, 246, 231, 221, 237, 236, 221, 225, 240, 231, 227, 246, 231, 184, 162}) + text);
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{27066, 222, 223, 214, 223, 221, 219, 206, 223, 229, 213, 212, 229, 217, 200, 223, 219, 206, 223})).setPkgName(text);
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{34607, 75, 74, 67, 74, 72, 78, 91, 74, 112, 64, 65, 112, 76, 93, 74, 78, 91, 74}), true);
    }

    /**
     * Wraps a caller's callable. Its type is overwritten with identifier, and the timestamp is
     * fixed at submission time in whole seconds, e.g. 5,250 ms gives 5. task.build() must return a
     * ReportBuilder; anything else fails the cast when build() runs.
     */
    private void submitRequest(final ReportCallable task, final String identifier, boolean allowDuplicates) {
        final long timestamp = System.currentTimeMillis() / 1000;
        ReportCallable reportTask = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder builder = (ReportBuilder) task.build();
                builder.setType(identifier);
                builder.setTimestamp(timestamp);
                return builder;
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportTask, identifier, true);
    }

    /**
     * Shared route for the start, end, resume, pause and exit reporters, which differ only in the
     * fixed identifier.
     */
    private void submitRequestDefault(final ReportCallable task, final String identifier) {
        submitRequest(task, identifier, true);
    }

    /**
     * Same wrapping as submitRequest: the type is replaced by identifier and the seconds timestamp
     * is taken at submission rather than at build.
     */
    private void submitTimed(final ReportCallable task, final String identifier) {
        final long requestTime = System.currentTimeMillis() / 1000;
        ReportCallable reportTask = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder builder = (ReportBuilder) task.build();
                builder.setType(identifier);
                builder.setTimestamp(requestTime);
                return builder;
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportTask, identifier, true);
    }

    /**
     * The caller's callable supplies the payload fields. Whatever type it sets is replaced by the
     * fixed identifier.
     */
    public void reportStart(ReportCallable task) {
        submitRequestDefault(task, decrypt_string.decrypt(new int[]{3319, 152, 130, 131, 146, 133, 168, 148, 150, 155, 155}));
    }

    public void reportEnd(ReportCallable task) {
        submitRequestDefault(task, decrypt_string.decrypt(new int[]{11868, 51, 41, 40, 57, 46, 3, 63, 61, 48, 48, 3, 47, 57, 50, 56}));
    }

    public void reportResume(ReportCallable task) {
        submitRequestDefault(task, decrypt_string.decrypt(new int[]{49552, 255, 229, 228, 245, 226, 207, 243, 241, 252, 252, 207, 254, 255, 207, 226, 227, 224}));
    }

    public void reportPause(ReportCallable task) {
        submitRequestDefault(task, decrypt_string.decrypt(new int[]{41237, 121, 122, 116, 113, 74, 97, 124, 120, 112, 122, 96, 97}));
    }

    /**
     * Goes through submitTimed, which gives the same type and submission-time timestamp as the
     * submitRequestDefault reporters.
     */
    public void reportStop(ReportCallable task) {
        submitTimed(task, decrypt_string.decrypt(new int[]{20562, 55, 42, 34, 32, 55, 33, 33, 13, 51, 54, 13, 32, 55, 60, 54, 55, 32}));
    }

    /**
     * Dedupes by key: it returns false only when a stored marker exists and the last flag equals
     * this one. Example: stored 0 with flag 1 stores 3 and returns true; repeating flag 1 returns
     * false; flag 0 then stores 2 and returns true. Only consecutive repeats of the same flag are
     * suppressed.
     */
    private boolean shouldReport(String key, int flag) {
        PrefsApi prefs = CacheFactory.getPrefs(null);
        int value = prefs.getInt(key, 0);
        // bit 2 marks a stored entry, bit 1 holds the flag last reported for this key
        if ((value & 2) != 0 && (value & 1) == flag) {
            return false;
        }
        // flag + 2 sets the marker bit and keeps flag in the low bit. Its one caller passes 0 or
        // 1, giving stored values 2 or 3.
        prefs.putInt(key, flag + 2);
        return true;
    }

    /**
     * Reports at most once per ad-type key until isAdReport changes for that key, using the state
     * kept by shouldReport.
     */
    public void reportAdEvent(int type, AdInfo info, boolean isAdReport) {
        // String.valueOf turns the numeric ad-type value into the preference key and channel, so
        // all ads of one type share a dedup entry.
        final String key = String.valueOf(AdUtils2.getAdTypeValue(info));
        if (shouldReport(key, isAdReport ? 1 : 0)) {
            ReportCallable build = new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    ReportBuilder create = ReportBuilder.create();
                    // type goes into the retry-count field and the ad-type key into the channel.
                    // Both event kinds carry these fields and differ only in the type chosen
                    // below.
                    create.setRetryCount(type).setChannel(key);
                    if (isAdReport) {
                        create.setType(decrypt_string.decrypt(new int[]{59815, 213, 194, 192, 248, 196, 213, 194, 198, 211, 206, 209, 194}));
                    } else {
                        create.setType(decrypt_string.decrypt(new int[]{18677, 155, 154, 170, 135, 144, 146, 170, 150, 135, 144, 148, 129, 156, 131, 144}));
                    }
                    return create;
                }
            };
            // The identifier is chosen by the same isAdReport test as the type inside build().
            AdSdkBootstrap.getEventHandler().submit(build, isAdReport ? decrypt_string.decrypt(new int[]{50676, 134, 145, 147, 171, 151, 134, 145, 149, 128, 157, 130, 145}) : decrypt_string.decrypt(new int[]{61199, 97, 96, 80, 125, 106, 104, 80, 108, 125, 106, 110, 123, 102, 121, 106}), true);
        }
    }

    /**
     * The caller's builder is retyped immediately on the calling thread, and the callable returns
     * that same instance. Any change the caller makes to it afterward, before build() runs, is
     * reported too.
     */
    public void reportFailure(ReportBuilder builder) {
        if (!isNull(builder)) {
            String random = decrypt_string.decrypt(new int[]{27408, 124, 127, 113, 116, 79, 121, 115, 127, 126, 79, 117, 98, 98, 127, 98});
            builder.setType(random);
            ReportCallable build = new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    return builder;
                }
            };
            AdSdkBootstrap.getEventHandler().submit(build, random, true);
        }
    }

    public void reportLaunch(ReportCallable task) {
        submitTimed(task, decrypt_string.decrypt(new int[]{483, 144, 139, 140, 148, 188, 129, 130, 128, 136, 150, 147, 188, 134, 141, 135, 128, 130, 145, 135}));
    }

    public void reportExit(ReportCallable task) {
        submitRequestDefault(task, decrypt_string.decrypt(new int[]{2640, 35, 32, 60, 49, 35, 56, 15, 51, 34, 53, 49, 36, 57, 38, 53, 15, 51, 56, 53, 51, 59}));
    }

    /**
     * hasPermission is encoded as 1 or 0. The list key is present only when the array is non-null
     * and non-empty.
     */
    public void reportPermissions(final boolean hasPermission, final String[] permissions) {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject json = new JSONObject();
                try {
                    json.put(decrypt_string.decrypt(new int[]{58185, 32, 47, 22, 58, 45}), hasPermission ? 1 : 0);
                    if (permissions != null && permissions.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        String[] strArr = permissions;
                        for (String permission : strArr) {
                            if (!TextUtils.isEmpty(permission)) {
                                // A separator follows every non-empty entry, so the result ends
                                // with one. Empty entries are skipped; for {"a","","b"} the output
                                // is "a", separator, "b", separator. An array of only empty
                                // entries stores an empty string.
                                sb.append(permission).append(decrypt_string.decrypt(new int[]{59237, 73}));
                            }
                        }
                        json.put(decrypt_string.decrypt(new int[]{63293, 77, 88, 79, 80, 84, 78, 78, 84, 82, 83}), sb.toString());
                    }
                } catch (Throwable th) {
                }
                // The timestamp is taken in whole seconds when build() runs.
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{4799, 219, 208, 200, 209, 211, 208, 222, 219, 224, 207, 218, 205, 210, 214, 204, 204, 214, 208, 209})).setTimestamp(System.currentTimeMillis() / 1000).setPkgName(json.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{44690, 246, 253, 229, 252, 254, 253, 243, 246, 205, 226, 247, 224, 255, 251, 225, 225, 251, 253, 252}), true);
    }

    /**
     * A null callable is ignored. Otherwise the wrapped builder's type is overwritten, and its
     * timestamp is set in seconds at build time rather than at submission. The cast requires a
     * ReportBuilder result.
     */
    public void reportAppEnv(final ReportCallable reportCallable) {
        if (reportCallable != null) {
            ReportCallable intCallable = new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    ReportBuilder builder = (ReportBuilder) reportCallable.build();
                    builder.setType(decrypt_string.decrypt(new int[]{6144, 97, 112, 112, 95, 101, 110, 118}));
                    builder.setTimestamp(System.currentTimeMillis() / 1000);
                    return builder;
                }
            };
            AdSdkBootstrap.getEventHandler().submit(intCallable, decrypt_string.decrypt(new int[]{13654, 55, 38, 38, 9, 51, 56, 32}), true);
        }
    }

    /**
     * The setting for a gates whether b and c are recorded at all. d adds its own field regardless
     * and is also passed as submit's third argument.
     */
    public void reportUserAction(final String a, final String b, final String c, final boolean d) {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder builder = ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{54032, 119, 117, 100, 79, 114, 121, 116, 116, 121, 126, 119, 79, 100, 127, 123, 117, 126}));
                boolean allowed = AppContext.getSettings().isAllowed(a);
                JSONObject json = new JSONObject();
                if (allowed) {
                    if (!TextUtils.isEmpty(b)) {
                        // put failures inside this build() are not caught and propagate out of it.
                        json.put(decrypt_string.decrypt(new int[]{2364, 95, 93, 95, 84, 89, 99, 78, 89, 77, 99, 85, 88}), b);
                    }
                    // c is mapped by comparing it to two one-character constants, giving 0 for the
                    // first and 1 for the second. Any other value, including null, writes no
                    // field.
                    if (TextUtils.equals(c, decrypt_string.decrypt(new int[]{7108, 244}))) {
                        json.put(decrypt_string.decrypt(new int[]{14946, 12, 13, 61, 1, 3, 1, 10, 7, 61, 16, 7, 3, 17, 13, 12}), 0);
                    } else if (TextUtils.equals(c, decrypt_string.decrypt(new int[]{43034, 43}))) {
                        json.put(decrypt_string.decrypt(new int[]{14946, 12, 13, 61, 1, 3, 1, 10, 7, 61, 16, 7, 3, 17, 13, 12}), 1);
                    }
                }
                if (d) {
                    json.put(decrypt_string.decrypt(new int[]{16729, 54, 41, 45, 6, 42, 56, 52, 41, 53, 60}), 1);
                }
                builder.setPkgName(json.toString());
                return builder;
            }
        };
        // Unlike the other reporters, which pass a literal, this one forwards d as the flag
        // argument.
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{13178, 29, 31, 14, 37, 24, 19, 30, 30, 19, 20, 29, 37, 14, 21, 17, 31, 20}), d);
    }

    /**
     * The network type, readiness and entry details are read when build() runs, so they reflect
     * the state at that moment rather than at the call.
     */
    public void reportSession(final long a, final SessionInfo info) {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{59743, 59, 42, 45, 62, 43, 54, 48, 49}), a);
                int type = NetworkUtils.getNetworkType(AppContext.getContext());
                json.put(decrypt_string.decrypt(new int[]{28990, 91, 70, 74, 97, 78, 82, 75, 89, 87, 80, 97, 93, 81, 90, 91}), type);
                // A null info, or a null session entry, leaves out the corresponding fields
                // instead of failing.
                if (info != null) {
                    int isReady = info.isReady() ? 1 : 0;
                    json.put(decrypt_string.decrypt(new int[]{62390, 197, 195, 213, 213, 211, 197, 197}), isReady);
                    SessionEntry entry = info.getSessionEntry();
                    if (entry != null) {
                        // The entry is recorded through its toString() form alongside its count.
                        String scheme = entry.toString();
                        json.put(decrypt_string.decrypt(new int[]{20537, 84, 74, 94}), scheme);
                        int count = entry.getCount();
                        json.put(decrypt_string.decrypt(new int[]{8908, 175, 163, 168, 169}), count);
                    }
                }
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{18074, 234, 243, 238, 251, 227, 251, 197, 243, 244, 243, 238})).setPkgName(json.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{45897, 57, 32, 61, 40, 48, 40, 22, 32, 39, 32, 61}), true);
    }

    /**
     * d, a, b and c are always written. e, f and g are added only when non-null and are stored as
     * their string forms, so the receiver sees JSON text rather than nested objects.
     */
    public void reportSdkState(final String a, final String b, final boolean c, final long d, final JSONObject e, final JSONObject f, final JSONObject g) {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{28899, 135, 150, 145, 130, 151, 138, 140, 141}), d);
                json.put(decrypt_string.decrypt(new int[]{56420, 6, 17, 23, 13, 10, 1, 23, 23}), a);
                json.put(decrypt_string.decrypt(new int[]{37295, 205, 198, 213, 219, 214, 223, 202}), b);
                json.put(decrypt_string.decrypt(new int[]{4972, 30, 9, 31, 25, 0, 24}), c);
                if (e != null) {
                    json.put(decrypt_string.decrypt(new int[]{46481, 225, 240, 242, 250, 240, 246, 244, 206, 248, 255, 247, 254}), e.toString());
                }
                if (f != null) {
                    json.put(decrypt_string.decrypt(new int[]{55432, 237, 250, 250, 231, 250, 215, 225, 230, 238, 231}), f.toString());
                }
                if (g != null) {
                    json.put(decrypt_string.decrypt(new int[]{33492, 183, 187, 185, 185, 187, 186, 139, 189, 186, 178, 187}), g.toString());
                }
                // The network type is read at build time and added last.
                int type = NetworkUtils.getNetworkType(AppContext.getContext());
                json.put(decrypt_string.decrypt(new int[]{19553, 4, 25, 21, 62, 17, 13, 20, 6, 8, 15, 62, 2, 14, 5, 4}), type);
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{47084, 156, 133, 152, 141, 149, 141, 179, 158, 153, 130, 179, 152, 141, 159, 135})).setPkgName(json.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{52934, 182, 175, 178, 167, 191, 167, 153, 180, 179, 168, 153, 178, 167, 181, 173}), true);
    }

    /**
     * A null splashData does nothing. Otherwise the JSON is created from toJson(-1L) and the
     * duration is read on the calling thread.
     */
    public void reportSplash(final int type, final SplashData splashData) {
        if (splashData != null) {
            final JSONObject json = splashData.toJson(-1L);
            final long duration = splashData.getDuration();
            ReportCallable build = new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    ReportBuilder builder = ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{26510, 236, 231, 234, 209, 250, 225, 229, 235, 224, 209, 250, 231, 227, 235}));
                    try {
                        // These puts modify the object created at call time. If any put fails, the
                        // builder is returned without a package-name payload.
                        json.put(decrypt_string.decrypt(new int[]{42998, 130, 153, 130, 151, 154}), duration);
                        json.put(decrypt_string.decrypt(new int[]{16297, 198, 217, 221, 246, 218, 200, 196, 217, 197, 204}), 1);
                        json.put(decrypt_string.decrypt(new int[]{59019, 248, 231, 228, 255, 212, 255, 242, 251, 238}), type);
                        builder.setPkgName(json.toString());
                    } catch (Throwable th) {
                    }
                    return builder;
                }
            };
            AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{6619, 188, 190, 175, 132, 185, 178, 191, 191, 178, 181, 188, 132, 175, 180, 176, 190, 181}), true);
        }
    }

    /**
     * Each field is optional: b only when not negative, c only when non-null, a only when not -1,
     * and d only when non-empty. One constant field of 1 is always present.
     */
    public void reportFull(final int a, final long b, final Boolean c, final String d) {
        ReportCallable build = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder builder = ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{31681, 164, 175, 162, 179, 184, 177, 181, 158, 181, 179, 160, 162, 170}));
                try {
                    JSONObject json = new JSONObject();
                    if (b >= 0) {
                        json.put(decrypt_string.decrypt(new int[]{8613, 198, 202, 214, 209, 250, 209, 204, 200, 192}), b);
                    }
                    if (c != null) {
                        // The three-state Boolean maps TRUE to 1 and FALSE to 2, and null writes
                        // nothing, so 0 never appears.
                        json.put(decrypt_string.decrypt(new int[]{7474, 91, 92, 91, 70, 109, 65, 71, 81, 81}), Boolean.TRUE.equals(c) ? 1 : 2);
                    }
                    json.put(decrypt_string.decrypt(new int[]{54487, 184, 167, 163, 136, 164, 182, 186, 167, 187, 178}), 1);
                    // -1 marks "no value", so any other int, including 0, is written.
                    if (a != -1) {
                        json.put(decrypt_string.decrypt(new int[]{4060, 185, 170, 185, 178, 168, 131, 174, 185, 175}), a);
                    }
                    if (!TextUtils.isEmpty(d)) {
                        json.put(decrypt_string.decrypt(new int[]{33272, 140, 129, 136, 157}), d);
                    }
                    builder.setPkgName(json.toString());
                } catch (Throwable th) {
                }
                return builder;
            }
        };
        AdSdkBootstrap.getEventHandler().submit(build, decrypt_string.decrypt(new int[]{35429, 0, 11, 6, 23, 28, 21, 17, 58, 17, 23, 4, 6, 14}), true);
    }

    /**
     * Passes null for the Boolean, so that field never appears in payloads sent this way.
     */
    public void reportTimed(final int i, final long l, final String s) {
        reportFull(i, l, null, s);
    }

    public void reportCode(final int i) {
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                // The int travels in the page-count field with no JSON payload.
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{47760, 248, 241, 227, 207, 224, 226, 245, 207, 226, 245, 225})).setPageCount(i);
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{38204, 84, 93, 79, 99, 76, 78, 89, 99, 78, 89, 77}), true);
    }

    public void reportToggle(final int i) {
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject jsonObject = new JSONObject();
                // The JSON value is 1 only when i is 0, and 0 for any other value. Example: i = 0
                // gives 1 and i = 5 gives 0, while i itself is also sent as the page count.
                int c = (i == 0) ? 1 : 0;
                jsonObject.put(decrypt_string.decrypt(new int[]{55905, 7, 4, 21, 2, 9, 62, 0, 5, 12}), c);
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{56613, 67, 64, 81, 70, 77, 122, 68, 65, 72, 122, 86, 81, 68, 81, 80, 86})).setPageCount(i).setPkgName(jsonObject.toString());
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{53806, 72, 75, 90, 77, 70, 113, 79, 74, 67, 113, 93, 90, 79, 90, 91, 93}), true);
    }

    public void reportStatus(final int a) {
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                // a is sent only as the page count, with no payload.
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{22082, 37, 39, 54, 29, 35, 38, 29, 33, 35, 33, 42, 39, 29, 36, 35, 43, 46, 39, 38})).setPageCount(a);
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{49216, 39, 37, 52, 31, 33, 36, 31, 35, 33, 35, 40, 37, 31, 38, 33, 41, 44, 37, 36}), true);
    }

    /** That a page was opened, under its key. */
    public void report(final String key) {
        // Only null is rejected, so an empty key is still submitted. The key serves as both the
        // type and the identifier, and the timestamp is taken in seconds at build time.
        if (key == null) {
            return;
        }
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                return ReportBuilder.create().setType(key).setTimestamp(System.currentTimeMillis() / 1000);
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, key, true);
    }

    public void reportMessage(final String app) {
        // A null app name queues nothing. Otherwise the name goes into the app-name field with a
        // build-time seconds timestamp.
        if (app != null) {
            ReportCallable reportCallable = new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{3392, 37, 50, 50, 47, 50, 31, 33, 36, 31, 41, 46, 38, 47})).setTimestamp(System.currentTimeMillis() / 1000).setAppName(app);
                }
            };
            AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{25833, 140, 155, 155, 134, 155, 182, 136, 141, 182, 128, 135, 143, 134}), true);
        }
    }

    /**
     * Identical in effect to submitTask; the reporters further down use this entry point.
     */
    public void submitWith(ReportCallable task, String identifier) {
        AdSdkBootstrap.getEventHandler().submit(task, identifier, true);
    }

    public void reportError(final String tag, final Throwable throwable) {
        // Delegates with no extra JSON, so only the tag and throwable can appear.
        reportErrorDetail(tag, null, throwable);
    }

    public void reportErrorDetail(final String tag, final JSONObject json, final Throwable throwable) {
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject jsonObject = new JSONObject();
                // putOpt skips a null name or value, so a null tag, json or throwable simply
                // leaves that key out.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{7901, 174, 190, 184, 179, 184}), tag);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{48167, 72, 69, 77, 66, 68, 83}), json);
                // One string serves as both the key for the throwable and the report type.
                String n = decrypt_string.decrypt(new int[]{1409, 228, 249, 226, 228, 241, 245, 232, 238, 239});
                jsonObject.putOpt(n, throwable);
                return ReportBuilder.create().setType(n).setPkgName(jsonObject.toString());
            }
        };
        submitWith(reportCallable, decrypt_string.decrypt(new int[]{41319, 2, 31, 4, 2, 23, 19, 14, 8, 9}));
    }

    public void reportFlag(final boolean flag) {
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder create = ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{54566, 74, 79, 80, 67, 121, 79, 72, 79, 82, 121, 85, 83, 69, 69, 67, 85, 85}));
                JSONObject jsonObject = new JSONObject();
                // The flag is stored as a JSON boolean, not encoded as 1 or 0 as in other
                // reporters here.
                jsonObject.put(decrypt_string.decrypt(new int[]{60933, 118, 112, 102, 102, 96, 118, 118}), flag);
                create.setPkgName(jsonObject.toString());
                return create;
            }
        };
        submitWith(reportCallable, decrypt_string.decrypt(new int[]{32636, 16, 21, 10, 25, 35, 21, 18, 21, 8, 35, 15, 9, 31, 31, 25, 15, 15}));
    }

    /**
     * record is both the report type and the submit identifier. adInfo adds uid and session-id
     * fields when present, and json becomes the payload only when non-null.
     */
    public void reportAdRecord(final AdInfo adInfo, final String record, final JSONObject json) {
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder create = ReportBuilder.create().setType(record);
                if (adInfo != null) {
                    create.setUid(adInfo.getHtml()).setSessionId(adInfo.getSessionId());
                }
                if (json != null) {
                    create.setPkgName(json.toString());
                }
                return create;
            }
        };
        submitWith(reportCallable, record);
    }

    public void reportAdRecordDefault(AdInfo adInfo, String record) {
        // Same event with no JSON payload, so only the type and the ad fields are set.
        reportAdRecord(adInfo, record, null);
    }

    public void reportSettings(final JSONObject json) {
        // A null settings object queues nothing; otherwise it is serialized inside build().
        if (json == null) {
            return;
        }
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{54434, 224, 247, 236, 199, 214, 213, 205, 208, 201, 240, 195, 214, 203, 204, 197, 240, 199, 210, 205, 208, 214})).setPkgName(json.toString());
            }
        };
        submitWith(reportCallable, decrypt_string.decrypt(new int[]{34817, 67, 84, 79, 100, 117, 118, 110, 115, 106, 83, 96, 117, 104, 111, 102, 83, 100, 113, 110, 115, 117}));
    }

    /**
     * Static, and builds an ExtendedReport directly instead of using ReportBuilder.create(), with
     * no type set. The payload always carries the fixed number 4300 next to the optional tag and
     * message. It is the only method here that passes a literal false to submit.
     */
    public static void reportLogin(final String tag, final String message) {
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder<ExtendedReport> report = new ExtendedReport();
                JSONObject jsonObject = new JSONObject();
                // putOpt leaves out a null tag or message instead of failing.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{49538, 239, 231, 241, 241, 227, 229, 231}), tag);
                jsonObject.put(decrypt_string.decrypt(new int[]{22097, 50, 62, 53, 52}), 4300);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{35865, 105, 117, 108, 126, 112, 119, 70, 105, 120, 122, 114, 120, 126, 124, 70, 119, 120, 116, 124}), message);
                report.setPkgName(jsonObject.toString());
                return report;
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{13004, 188, 160, 185, 171, 165, 162, 147, 160, 163, 173, 168, 147, 170, 173, 165, 160, 169, 168}), false);
    }

    public void reportPayload(final JSONObject json) {
        // Null is ignored. This reporter and the three below share one pattern and differ only in
        // the fixed type and identifier.
        if (json == null) {
            return;
        }
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder create = ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{65055, 113, 122, 107, 64, 110, 107, 102, 64, 124, 112, 114, 111, 126, 109, 122}));
                create.setPkgName(json.toString());
                return create;
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{14842, 148, 159, 142, 165, 139, 142, 131, 165, 153, 149, 151, 138, 155, 136, 159}), true);
    }

    public void reportBody(final JSONObject json) {
        // Same pattern as reportPayload: a null object is skipped, and the rest is serialized at
        // build time.
        if (json == null) {
            return;
        }
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder create = ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{26493, 25, 24, 11, 20, 30, 24, 34, 12, 9, 4, 34, 30, 18, 16, 13, 28, 15, 24}));
                create.setPkgName(json.toString());
                return create;
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{12162, 230, 231, 244, 235, 225, 231, 221, 243, 246, 251, 221, 225, 237, 239, 242, 227, 240, 231}), true);
    }

    public void reportHeader(final JSONObject json) {
        // Same pattern again; the JSON is serialized inside build(), so later changes to the
        // object before then are included.
        if (json == null) {
            return;
        }
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder create = ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{41617, 245, 244, 231, 248, 242, 244, 206, 243, 232, 229, 244, 243, 244, 255, 242, 249}));
                create.setPkgName(json.toString());
                return create;
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{31683, 167, 166, 181, 170, 160, 166, 156, 161, 186, 183, 166, 161, 166, 173, 160, 171}), true);
    }

    public void reportFooter(final JSONObject json) {
        // Same pattern; only the fixed type and identifier distinguish this event.
        if (json == null) {
            return;
        }
        ReportCallable reportCallable = new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                ReportBuilder create = ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{46938, 40, 63, 52, 62, 63, 40, 5, 46, 51, 55, 63, 53, 47, 46, 5, 53, 42, 46}));
                create.setPkgName(json.toString());
                return create;
            }
        };
        AdSdkBootstrap.getEventHandler().submit(reportCallable, decrypt_string.decrypt(new int[]{50857, 219, 204, 199, 205, 204, 219, 246, 221, 192, 196, 204, 198, 220, 221, 246, 198, 217, 221}), true);
    }

    /**
     * Used by reportFailure to skip a null builder before anything is changed or queued.
     */
    private boolean isNull(ReportBuilder report) {
        return report == null;
    }
}
