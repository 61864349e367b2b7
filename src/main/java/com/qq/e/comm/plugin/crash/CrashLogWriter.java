/*
 * Turns a live CrashInfo into an encrypted JSON report and saves it to the crash folder under the
 * record's file name. buildReport assembles the JSON from sdkInfoJson, networkJson, deviceJson,
 * runtimeJson and crashJson, using SdkConfig, the plugin cache store and the record. shouldReport
 * then encrypts the JSON text with CipherUtil, stores the bytes in the record's data and file
 * fields and writes them to disk. Failures along the way are sent as stat events with id 9801002
 * rather than thrown.
 */
package com.qq.e.comm.plugin.crash;

import android.content.Context;
import android.provider.Settings;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.crash.SdkConfig;
import com.qq.e.comm.plugin.device.NetworkState;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.RomDetector;
import com.qq.ads.comm.plugin.util.TextUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CrashLogWriter implements ReportFilter {

    /**
     * Looks up a Settings.Secure string whose key name is Base64-decoded from a decrypted
     * constant. Any failure falls back to a fixed decrypted string, so deviceJson still gets a
     * value.
     */
    private String readAndroidId(Context context) {
        String key = decrypt_string.decrypt(new int[]{61414, 191, 139, 158, 215, 188, 190, 180, 144, 132, 213, 180, 137, 190, 212, 211, 142, 132, 177, 179, 219});
        try {
            return Settings.Secure.getString(context.getContentResolver(),
                    TextUtil.base64Decode(key));
        } catch (Throwable t) {
            /** ignore **/
        }

        return decrypt_string.decrypt(new int[]{18629});

    }

    /**
     * Maps each frame to an object with a file name, a class-plus-method string and, when known, a
     * line number. A null stack yields an empty array rather than failing.
     */
    private JSONArray stackToJson(StackTraceElement[] stack) throws JSONException {
        JSONArray stacks = new JSONArray();
        if (stack == null) {
            return stacks;
        }
        for (StackTraceElement stackTrace : stack) {
            JSONObject o = new JSONObject();
            String fileName;
            // Native frames and frames without a file name each get their own fixed placeholder,
            // so the file field is never null.
            if (stackTrace.isNativeMethod()) {
                fileName = decrypt_string.decrypt(new int[]{15749, 203, 228, 241, 236, 243, 224, 165, 200, 224, 241, 237, 234, 225});
            } else {
                fileName = stackTrace.getFileName();
                if (fileName == null) {
                    fileName = decrypt_string.decrypt(new int[]{21539, 118, 77, 72, 77, 76, 84, 77, 3, 112, 76, 86, 81, 64, 70});
                }
            }

            o.put(decrypt_string.decrypt(new int[]{47257, 246, 251, 243, 252, 250, 237, 198, 247, 248, 244, 252}), fileName);

            String method = stackTrace.getClassName() + decrypt_string.decrypt(new int[]{31727, 193}) + stackTrace.getMethodName();
            o.put(decrypt_string.decrypt(new int[]{722, 161, 171, 191, 176, 189, 190, 141, 188, 179, 191, 183}), method);

            // StackTraceElement gives negative numbers when the line is unknown (-2 for native
            // methods), so the line field is left out in that case.
            int lineNubmer = stackTrace.getLineNumber();
            if (lineNubmer >= 0) {
                o.put(decrypt_string.decrypt(new int[]{45533, 174, 164, 176, 191, 178, 177, 130, 188, 185, 185, 175, 130, 178, 187, 187, 174, 184, 169}), lineNubmer);
            }

            stacks.put(o);
        }
        return stacks;
    }

    private JSONObject sdkInfoJson() throws JSONException {
        JSONObject out = new JSONObject();
        String sdkName = com.qq.e.comm.plugin.crash.SdkConfig.getSdkName();
        out.put(decrypt_string.decrypt(new int[]{39156, 149, 132, 132, 189, 144}), sdkName);

        // The version string joins the version name and build number with a separator, so name 4.5
        // and build 100 give 4.5, the separator, then 100. The build number is also put on its own
        // as an int.
        String sdkVersion = com.qq.e.comm.plugin.crash.SdkConfig.getVersionName() + decrypt_string.decrypt(new int[]{49132, 194}) + com.qq.e.comm.plugin.crash.SdkConfig.getBuildNumber();
        out.put(decrypt_string.decrypt(new int[]{51223, 97, 114, 101}), sdkVersion);

        int sdkNum = com.qq.e.comm.plugin.crash.SdkConfig.getBuildNumber();
        out.put(decrypt_string.decrypt(new int[]{34386, 34, 36}), sdkNum);
        // The preload field is present only when set, with the value 1, so its absence means not
        // preloaded.
        if (com.qq.e.comm.plugin.crash.SdkConfig.isPreload()) {
            int preLoad = 1;
            out.put(decrypt_string.decrypt(new int[]{45794, 140, 146}), preLoad);
        }

        return out;
    }

    private JSONObject networkJson(NetworkState networkState) throws JSONException {
        JSONObject out = new JSONObject();

        String uid = networkState.getUid();
        out.put(decrypt_string.decrypt(new int[]{55073, 81, 74, 70}), uid);

        String ip = networkState.getIp();
        out.put(decrypt_string.decrypt(new int[]{63844, 18, 1, 22}), ip);

        return out;
    }

    /**
     * Reads the thread and throwable from the record, so it needs a record made by the thread
     * constructor. A record rebuilt from a file has both null.
     */
    private JSONObject crashJson(NetworkState networkState, CrashInfo crashInfo) throws JSONException {
        JSONObject out = new JSONObject();

        String uuid = crashInfo.uuid;
        out.put(decrypt_string.decrypt(new int[]{5476, 7, 22, 5, 23, 12, 45, 32}), uuid);

        String deviceUUID = networkState.getDeviceUuid();
        out.put(decrypt_string.decrypt(new int[]{33837, 93, 95, 66, 78, 72, 94, 94}), deviceUUID);

        String threadName = crashInfo.thread.getName();
        out.put(decrypt_string.decrypt(new int[]{35767, 195, 223, 197, 210, 214, 211}), threadName);

        long threadId = crashInfo.thread.getId();
        out.put(decrypt_string.decrypt(new int[]{6966, 95, 88, 82, 83, 78}), threadId);

        long ts = crashInfo.timestamp;
        out.put(decrypt_string.decrypt(new int[]{45302, 130, 159, 155, 147}), ts);

        out.put(decrypt_string.decrypt(new int[]{20603, 15, 2, 11, 30}), decrypt_string.decrypt(new int[]{43310, 100, 79, 88, 79}));

        Throwable throwable = crashInfo.throwable;
        String throwableClassName = throwable.getClass().getName();
        // Unwraps one level of cause when the top throwable's class name starts with none of three
        // decrypted prefixes. The name and message then come from the cause, while the frames
        // below still come from the record's stack trace, which is the outer throwable's.
        if (throwable.getCause() != null && !throwableClassName.startsWith(decrypt_string.decrypt(new int[]{26932, 94, 85, 66, 85})) && !throwableClassName.startsWith(decrypt_string.decrypt(new int[]{45229, 204, 195, 201, 223, 194, 196, 201})) && !throwableClassName.startsWith(decrypt_string.decrypt(new int[]{49663, 148, 144, 139, 147, 150, 145}))) {
            throwable = throwable.getCause();
            throwableClassName = throwable.getClass().getName();
        }

        out.put(decrypt_string.decrypt(new int[]{40375, 217, 214, 218, 210}), throwableClassName);

        String message = throwable.getMessage();
        out.put(decrypt_string.decrypt(new int[]{46753, 211, 196, 192, 210, 206, 207}), message);

        JSONArray stacks = stackToJson(crashInfo.stackTrace);
        out.put(decrypt_string.decrypt(new int[]{34225, 194, 197, 208, 210, 218, 197, 195, 208, 210, 212}), stacks);

        return out;
    }

    /**
     * Sends a stat event with id 9801002 whose code is the failure kind: 0 for an exception, 1 for
     * an empty report, 2 for an empty encrypted payload. Only the exception case carries a message
     * parameter.
     */
    private void reportError(int error, Throwable t) {
        ReportEvent event = new ReportEvent(9801002);
        ReportParams params;

        if (t != null) {
            params = new ReportParams();
            params.put(decrypt_string.decrypt(new int[]{26840, 183, 172}), t.getMessage());
            event.setParams(params);
        }

        event.setCode(error);
        StatReporter.report(event);
    }

    private JSONObject deviceJson(Context context) throws JSONException {
        JSONObject out = new JSONObject();

        // The first device field is the constant 2. It is followed by the OS API level, the app's
        // target SDK, the Secure setting from readAndroidId, the brand, the model and the ROM
        // type.
        out.put(decrypt_string.decrypt(new int[]{51177, 134, 154}), 2);

        out.put(decrypt_string.decrypt(new int[]{27295, 240, 236, 201, 250, 237}), android.os.Build.VERSION.SDK_INT);

        out.put(decrypt_string.decrypt(new int[]{53749, 129, 146, 129, 163, 144, 135}), context.getApplicationInfo().targetSdkVersion);

        out.put(decrypt_string.decrypt(new int[]{42732, 130, 141, 129, 137}), readAndroidId(context));

        out.put(decrypt_string.decrypt(new int[]{31454, 188, 172, 191, 176, 186}), android.os.Build.BRAND);

        out.put(decrypt_string.decrypt(new int[]{7956, 121, 123, 112, 113, 120}), android.os.Build.MODEL);

        out.put(decrypt_string.decrypt(new int[]{17990, 39, 52, 37, 46}), RomDetector.getRomType());

        return out;
    }

    /**
     * Sections go into the report in the order of the calls here. Each helper can throw
     * JSONException on a bad value, which shouldReport catches along with any other error.
     */
    private JSONObject buildReport(CrashInfo crashInfo) throws Throwable {
        Context context = com.qq.e.comm.plugin.crash.SdkConfig.getContext();
        NetworkState networkState = PluginManager.getInstance().getCacheStore();

        JSONObject report = new JSONObject();

        JSONObject sdk = sdkInfoJson();
        report.put(decrypt_string.decrypt(new int[]{22559, 108, 123, 116}), sdk);

        JSONObject network = networkJson(networkState);
        report.put(decrypt_string.decrypt(new int[]{30470, 103, 118, 118}), network);

        JSONObject device = deviceJson(context);
        report.put(decrypt_string.decrypt(new int[]{24346, 126, 127, 108, 115, 121, 127}), device);

        JSONObject runtime = runtimeJson(crashInfo);
        report.put(decrypt_string.decrypt(new int[]{40015, 60, 59, 46, 59, 42}), runtime);

        JSONObject crash = crashJson(networkState, crashInfo);
        report.put(decrypt_string.decrypt(new int[]{17912, 155, 138, 153, 139, 144}), crash);

        return report;
    }

    /**
     * The foreground field is written only as 1, when ActivityTracker says the app is in front.
     * The elapsed time is the gap from SDK start to the crash, so a start of 1000 and a crash at
     * 4500 give 3500.
     */
    private JSONObject runtimeJson(CrashInfo crashInfo) throws JSONException {
        JSONObject runtime = new JSONObject();
        if (ActivityTracker.getInstance().isForeground()) {
            runtime.put(decrypt_string.decrypt(new int[]{53253, 99, 106, 119, 96, 98, 119, 106, 112, 107, 97}), 1);
        }
        runtime.put(decrypt_string.decrypt(new int[]{23035, 146, 143}), SdkConfig.getStartTime());

        runtime.put(decrypt_string.decrypt(new int[]{64583, 41, 34, 51}), NetworkUtils.getNetworkType().getDescription());

        runtime.put(decrypt_string.decrypt(new int[]{4656, 92, 89, 86, 85}), crashInfo.elapsedTime);

        return runtime;
    }

    /**
     * Returns true only when the report or its encrypted form comes out empty. Once the file is
     * written, or on any thrown error, it returns false.
     */
    @Override
    public boolean shouldReport(CrashInfo input) {
        try {
            JSONObject jsonObject = buildReport(input);
            if (jsonObject.length() == 0) {
                reportError(1, null);
                return true;
            }

            byte[] payload = CipherUtil.encryptPayload(jsonObject.toString().getBytes(CharsetConstants.charset));
            if (payload == null || payload.length == 0) {
                reportError(2, null);
                return true;
            }

            input.data = payload;
            // The file goes into the crash folder under fileName, the name that CrashInfo's file
            // constructor parses back when uploadStored later reads the folder.
            input.file = new File(SdkConfig.getCrashDir(), input.fileName);
            // Overwriting means that writing the same record twice leaves a single copy, not
            // appended data.
            FileUtils2.writeBytesOverwrite(input.file, payload);

            return false;
        } catch (Throwable t) {
            reportError(0, t);
            return false;
        }
    }
}
