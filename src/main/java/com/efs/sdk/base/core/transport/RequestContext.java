/*
 * Collects the identity, version and per-request fields that upload requests carry and turns them
 * into one signed parameter string. create() fills the shared fields from the global environment
 * and remote config; callers then set type, seq, traceId, nonce and extra as needed before calling
 * buildSignedParams. That method signs the user and log ids with the secret and the server time in
 * seconds, gathers every parameter in a sorted map, appends an MD5 over the joined pairs plus the
 * secret, and URL-encodes the whole string. RequestSender reads type and timestamp when it builds
 * the URL and query.
 */
package com.efs.sdk.base.core.transport;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PackageUtil;
import com.efs.sdk.base.core.util.secure.EncodeUtil;
import com.efs.sdk.base.core.util.secure.SecureUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class RequestContext {
    String appId;
    String secret;
    String uid;
    String logUid;
    String logDid;
    String sdkName;

    String appVersion;
    String configVersion;
    String platform;
    /**
     * Zero leaves seq, traceId and nonce out of the signed parameters; RequestSender.buildUrl
     * gives 1, 2 and 3 their own URL suffix and every other value the default one.
     */
    public byte type;
    public int seq;
    public String traceId;
    /**
     * Sent as a query parameter by RequestSender and 0 unless a caller sets it; it is separate
     * from the server-time seconds used for signing.
     */
    public long timestamp;
    /**
     * When empty, buildSignedParams generates a nonce for that call only; the generated value is
     * not stored back into this field.
     */
    public String nonce;
    public String extra;
    // What the log senders know of the log: compression and encryption marks, type, body size.
    public String cp;
    public String de;
    public String logType;
    public long bodySize;


    public RequestContext() {
        // Both log ids start from the same fixed decoded string until create() overwrites them
        // with the environment's values.
        logUid = logDid = decrypt_string.decrypt(new int[]{35002});
        timestamp = 0;
    }

    public static RequestContext create() {
        RequestContext requestContext = new RequestContext();
        // Each call reads the global environment at that moment, so later changes there only reach
        // contexts created afterwards.
        requestContext.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        requestContext.secret = ControllerCenter.getGlobalEnvStruct().getSecret();
        requestContext.uid = ControllerCenter.getGlobalEnvStruct().getUid();
        requestContext.logUid = ControllerCenter.getGlobalEnvStruct().getLogUid();
        requestContext.logDid = ControllerCenter.getGlobalEnvStruct().getLogDid();
        requestContext.sdkName = decrypt_string.decrypt(new int[]{6677, 36, 59, 38, 59, 38, 35, 59, 96, 120, 112, 123, 114});
        requestContext.appVersion = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        // String concatenation turns the config version into its text form.
        requestContext.configVersion = RemoteConfigManager.getInstance().remoteConfig.mConfigVersion + "";
        requestContext.platform = decrypt_string.decrypt(new int[]{21054, 12, 16, 14, 16, 8});
        return requestContext;
    }

    /**
     * Builds the signed, URL-encoded parameter string of a request.
     *
     * @return 生成后的参数
     */
    public final String buildSignedParams() {
        RequestSender.getInstance();
        // The server time is in milliseconds and dividing by 1000 gives whole seconds, e.g.
        // 1700000000123 becomes 1700000000; this value is signed and sent as the timestamp
        // parameter.
        long serverTime = RequestSender.getServerTime() / 1000;

        String timestamp = String.valueOf(serverTime);
        // uid is joined to the seconds string with no separator, then encoded with the secret and
        // base64-encoded.
        String uuid = EncodeUtil.base64EncodeToStr(SecureUtil.encode(uid + timestamp, secret));

        // logUid is held base64-encoded, so it is decoded to plain text before the separator and
        // time are appended and the result is encoded again.
        String logUidPlainText = EncodeUtil.base64DecodeToStr(logUid.getBytes());
        String separator = decrypt_string.decrypt(new int[]{61762, 29});
        String log = EncodeUtil.base64EncodeToStr(SecureUtil.encode(logUidPlainText + separator + timestamp, secret));

        // A TreeMap keeps keys sorted, so the pair string and its MD5 come out in the same order
        // whatever the insertion order; a later put with the same key replaces the earlier value.
        Map<String, String> requestParams = new TreeMap<String, String>();
        requestParams.put(decrypt_string.decrypt(new int[]{45954, 227, 242, 242}), appId);
        requestParams.put(decrypt_string.decrypt(new int[]{27802, 233, 254}), uuid);
        requestParams.put(decrypt_string.decrypt(new int[]{65348, 40, 43, 35, 49, 32}), log);

        Context appCtx = ControllerCenter.getGlobalEnvStruct().mAppContext;
        String reflected = getReflectedValue(appCtx);
        // When the class or method is absent, getReflectedValue returns null and both entries are
        // left out.
        if (!TextUtils.isEmpty(reflected)) {
            String reflectedEncoded = EncodeUtil.base64EncodeToStr(SecureUtil.encode(reflected + separator + timestamp, secret));
            requestParams.put(decrypt_string.decrypt(new int[]{7380, 163, 184, 139, 176, 176}), reflectedEncoded);
            requestParams.put(decrypt_string.decrypt(new int[]{61142, 186, 185, 177, 178, 178}), reflectedEncoded);
        }

        if (!TextUtils.isEmpty(extra)) {
            requestParams.put(decrypt_string.decrypt(new int[]{38087, 164, 183}), extra);
        }

        if (type != 0) {
            requestParams.put(decrypt_string.decrypt(new int[]{32335, 43, 42}), String.valueOf(seq));
            requestParams.put(decrypt_string.decrypt(new int[]{26940, 72, 69, 76, 89}), traceId);
            String requestNonce = nonce;
            // A nonce set by the caller is used as is. Otherwise one is built from the server time
            // in milliseconds and a SecureRandom value, and the fixed locale keeps the
            // digit format independent of the device locale.
            if (TextUtils.isEmpty(requestNonce)) {
                RequestSender.getInstance();
                long requestTime = RequestSender.getServerTime();
                requestNonce = String.format(Locale.SIMPLIFIED_CHINESE, decrypt_string.decrypt(new int[]{225, 196, 133, 196, 209, 213, 133}),
                        requestTime, new SecureRandom().nextInt(10000));
            }
            requestParams.put(decrypt_string.decrypt(new int[]{2441, 250, 236, 248}), requestNonce);
        }
        // 上传配置版本号和appVersion
        requestParams.put(decrypt_string.decrypt(new int[]{56351, 124, 105, 122, 109}), configVersion);
        requestParams.put(decrypt_string.decrypt(new int[]{30409, 166, 186}), decrypt_string.decrypt(new int[]{22352, 49, 62, 52, 34, 63, 57, 52}));
        requestParams.put(decrypt_string.decrypt(new int[]{64130, 241, 244, 231, 240}), configVersion);
        // This timestamp is the local string of server seconds built above, not the timestamp
        // field.
        requestParams.put(decrypt_string.decrypt(new int[]{8388, 176, 169}), timestamp);
        requestParams.put(decrypt_string.decrypt(new int[]{6973, 75, 88, 79}), appVersion);
        requestParams.put(decrypt_string.decrypt(new int[]{17741, 56, 32, 18, 62, 41, 38, 18, 59, 40, 63}), platform);
        StringBuilder answer = new StringBuilder();
        StringBuilder requestStr = new StringBuilder();

        // Each pair is key, fixed separator, value; requestStr holds the pairs back to back for
        // hashing, while answer also puts a delimiter after each pair.
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String part = key + decrypt_string.decrypt(new int[]{29497, 4}) + value;
            requestStr.append(part);
            answer.append(part).append(decrypt_string.decrypt(new int[]{50340, 130}));
        }

        // 添加 MD5
        String keyMd5 = EncodeUtil.md5(requestStr + secret);
        // The hash covers the undelimited pairs followed by the secret, so the secret is never
        // part of the output; the MD5 goes last, after a fixed label.
        answer.append(decrypt_string.decrypt(new int[]{29904, 163, 185, 183, 190, 237})).append(keyMd5);

        String param = answer.toString();
        Log.d(decrypt_string.decrypt(new int[]{15423, 90, 89, 76, 17, 92, 80, 81, 89, 86, 88}), param);

        // The whole string, separators included, is URL-encoded because RequestSender sends it as
        // a single header value.
        return EncodeUtil.urlEncode(answer.toString());
    }


    /**
     * Calls a static method of a class looked up by reflection.
     *
     * @param context 上下文，即 appContext
     * @return the method's result as a string, or null if it is not available
     */
    private static String getReflectedValue(Context context) {
        String result = null;
        // Without a context there is nothing to pass to the method, so null is returned.
        if (null == context) {
            return result;
        }
        String className = decrypt_string.decrypt(new int[]{8807, 4, 8, 10, 73, 18, 10, 2, 9, 0, 73, 4, 8, 10, 10, 8, 9,
                20, 3, 12, 73, 50, 42, 36, 8, 9, 1, 14, 0, 18, 21, 2});
        Class targetClass = null;
        try {
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // the class is optional
        }
        if (null != targetClass) {
            String methodName = decrypt_string.decrypt(new int[]{62978, 101, 103, 118, 87, 79, 75, 70, 81, 118, 112,
                    107, 108, 101});
            Method method = null;
            try {
                // getMethod finds only public methods, inherited ones included, that take exactly
                // one Context parameter.
                method = targetClass.getMethod(methodName, Context.class);
            } catch (NoSuchMethodException e) {
                // the method is optional
            }

            if (null != method) {
                try {
                    // A null receiver is passed, so the method is called as a static method.
                    Object returnValue = method.invoke(null, context);
                    if (null != returnValue) {
                        // Any return type is accepted and turned into text with toString.
                        result = returnValue.toString();
                    }
                } catch (IllegalAccessException e) {
                    // no value
                } catch (InvocationTargetException e) {
                    // no value
                }
            }
        }
        return result;
    }
}
