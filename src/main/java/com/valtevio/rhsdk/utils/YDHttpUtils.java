/*
 * Sends POST requests to SDK server endpoints. Each request carries a JSON body that wraps the
 * caller's remaining parameters under one key, plus headers filled from the SDK, PhoneInfoUtil and
 * selected map entries. loginV2OKHttpPost uses the shared OkHttp client synchronously and throws
 * on failure. authRealNameV2OKHttpPost and OwnChannelHttpPost open an HttpURLConnection
 * themselves, catch exceptions and return a text instead. checkSign signs its fields and hands the
 * request to OkHttpUtil.asyncPost with a callback. The first three remove the entries they send as
 * headers from the map passed in, and they block the calling thread until the response arrives.
 */
package com.valtevio.rhsdk.utils;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.phone.PhoneInfoUtil;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.net.okhttp.OkHttpUtil;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpJsonRequestBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request helpers; nothing is shared between calls except the SDK and
 * OkHttp singletons each method reads.
 */
public class YDHttpUtils {
    /**
     * OkHttp POST请求V2
     *
     * @param url   地址
     * @param reqm  请求参数
     */
    public static String loginV2OKHttpPost(String url, Map<String, String> reqm) throws IOException {
        // Raw map with a single entry whose value is reqm itself; JSONObject turns that nested map
        // into a nested JSON object, so whatever is left in reqm after the removals below becomes
        // the body's inner object.
        Map postiiobj = new HashMap();

        // Each value is read before its key is removed, so the header value survives while the
        // entry stays out of the JSON body. A key missing from reqm yields null here, and OkHttp's
        // addHeader rejects null values with an exception thrown while building the request,
        // before the try block below.
        String strToken = decrypt_string.decrypt(new int[]{20429,190,164,170,163});
        String paramToken = reqm.get(strToken);
        String strExtensionParams = decrypt_string.decrypt(new int[]{25494,226,254,255,228,242,213,254,247,248,248,243,250,223,242});
        String paramExtensionParams = reqm.get(strExtensionParams);
        String strVersion = decrypt_string.decrypt(new int[]{44055,99,126,122,114,100,99,118,122,103});
        String paramVersion = reqm.get(strVersion);
        reqm.remove(strToken);
        reqm.remove(strExtensionParams);
        reqm.remove(strVersion);

        // 游戏ID
        String strAppID = decrypt_string.decrypt(new int[]{39158,130,147,152,147,155,147,152,130,191,146});
        // An app ID supplied in reqm wins and is taken out of the body; otherwise the SDK's
        // numeric app ID is joined with a decrypted string, which also makes it a String for the
        // header.
        String paramAppID;
        if (reqm.containsKey(strAppID)) {
            paramAppID = reqm.get(strAppID);
            reqm.remove(strAppID);
        } else {
            paramAppID = YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{25338});
        }

        String key_data = decrypt_string.decrypt(new int[]{55872,50,37,49});
        // This put must follow the removals above, since the body serialises reqm as it stands at
        // this point.
        postiiobj.put(key_data, reqm);
        JSONObject jasonObject = new JSONObject(postiiobj);
        String json = jasonObject.toString();

        // Both the URL and the full JSON body are logged at error level on every call.
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{40838,243,244,234,166,188,166}) + url);
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{37333,185,186,178,188,187,131,231,154,158,157,161,161,165,133,186,166,161,245,239,245,177,180,161,180,245,232,223}) + json);

        // Uses the client instance from OkHttpService rather than building a new one per request.
        OkHttpClient client = OkHttpService.service().singleClient();
        Response response = null;
        OkHttpJsonRequestBody okHttpJsonRequestBody = OkHttpService.service().newJsonRequestBody().setJsonStr(json);
        // Headers combine values pulled from reqm (token, extension params, app ID, version) with
        // values from PhoneInfoUtil and YDSDK; the MAC value is passed through
        // YDUtils.getEncodeValue before it is sent.
        Request request = new Request.Builder()
                .url(url)
                .post(okHttpJsonRequestBody)
                .addHeader(decrypt_string.decrypt(new int[]{23060,85,97,96,124,123,102,125,110,117,96,125,123,122}),paramToken)
                .addHeader(decrypt_string.decrypt(new int[]{13835,98,102,110,98}),PhoneInfoUtil.getOaid())
                .addHeader(decrypt_string.decrypt(new int[]{52073,4,6,13,12,5}),PhoneInfoUtil.getPhoneModel())
                .addHeader(decrypt_string.decrypt(new int[]{11615,42,59,54,59}),PhoneInfoUtil.getDeviceId(YDSDK.getInstance().getApplication()))
                .addHeader(decrypt_string.decrypt(new int[]{9030,43,39,37}),YDUtils.getEncodeValue(PhoneInfoUtil.getMAC(YDSDK.getInstance().getApplication())))
                .addHeader(decrypt_string.decrypt(new int[]{30311,17,2,21,20,14,8,9,41,6,10,2}),PhoneInfoUtil.getVersionName(YDSDK.getInstance().getApplication()))
                .addHeader(decrypt_string.decrypt(new int[]{2727,215,203,198,211,193,200,213,202}),decrypt_string.decrypt(new int[]{13466,251,244,254,232,245,243,254}))
                .addHeader(decrypt_string.decrypt(new int[]{44312,117,78,125,106,107,113,119,118}),decrypt_string.decrypt(new int[]{19932,237,236,236}))
                .addHeader(strExtensionParams, paramExtensionParams)
                .addHeader(strAppID, paramAppID)
                .addHeader(strVersion, paramVersion)
                .addHeader(decrypt_string.decrypt(new int[]{43007,141,154,139,141,134,160,156,147,144,140,154}),decrypt_string.decrypt(new int[]{37179,88,87,84,72,94}))
                .addHeader(decrypt_string.decrypt(new int[]{56000,163,168,165,163,171,140,165,174,167,180,168,133,178,178,175,178}),decrypt_string.decrypt(new int[]{28171,100,123,110,101}))
                .addHeader(decrypt_string.decrypt(new int[]{62856,234,253,251,225,205,240,252}),YDSDK.getInstance().getExtensionParams())
                .addHeader(decrypt_string.decrypt(new int[]{7451,122,107,114,82,127}),PhoneInfoUtil.getYDApiId())
                .build();
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{47714,16,7,19,23,7,17,22,78229,120352,123734,88}) + request.headers());
        try {
            // execute() runs the call on the current thread and returns only once the response
            // headers arrive or an IOException is thrown.
            response = client.newCall(request).execute();
            // OkHttp treats status codes 200 through 299 as successful; only then is the body read
            // and returned.
            if (response.isSuccessful()) {
                // string() reads the entire body into memory, and OkHttp allows it to be consumed
                // only once.
                String result = response.body().string();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{35162,54,53,61,51,52,21,17,18,46,46,42,10,53,41,46,122,119,119,100,122,40,63,41,42,53,52,41,63,8,63,41,47,54,46,122,96,122,80}) + result);
                return result;
            } else {
                int code = response.code();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{47417,75,92,74,73,86,87,74,92,25,80,74,25,95,88,80,85,23,92,75,75,86,75,122,86,93,92,25,3,25}) + code);
                String msg;
                // A 401 response gets its own fixed message; any other failing code, for example
                // 500, produces a message ending in that code.
                if (code == 401) {
                    msg = decrypt_string.decrypt(new int[]{25118,76836,76952,80910,78313,80279,78710,105746,125417,68318,67067,73445,72897,67560,129002,77251,65823,76816,78089,76978,67560,129002,76830,123882});
                } else {
                    msg = decrypt_string.decrypt(new int[]{63806,76,91,77,78,81,80,77,91,30,87,77,30,88,95,87,82,16,91,76,76,81,76,125,81,90,91,4}) + code;
                }
                // This IOException is thrown inside the try, so the catch below logs it and
                // rethrows it; the caller receives exactly this message.
                throw new IOException(msg);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{18205,88,101,126,120,109,105,116,114,115,51}) + e.getMessage());
            // Because e is never reassigned, Java's precise rethrow lets the method declare only
            // IOException even though the catch names Exception.
            throw e;
        } finally {
            // Runs after the return value or exception is settled. Closing the response releases
            // its connection back to OkHttp, including on the non-success path where the body was
            // never read.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{47531,205,194,197,202,199,199,210,133}));
            if (response != null) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{30352,243,252,255,227,245,190}));
                response.close();
            }
        }
    }

    /*
     * 实名认证方法
     */
    public static String authRealNameV2OKHttpPost(String url, TreeMap<String, String> reqm) {
        // Same header extraction as the login variant, minus the extension-params entry. Unlike
        // that method it never throws: every exception becomes a returned text.
        Map postiiobj = new HashMap();
        HttpURLConnection conn = null;
        InputStreamReader in = null;

        String strToken = decrypt_string.decrypt(new int[]{37113, 138, 144, 158, 151});
        String paramToken = reqm.get(strToken);
        String strVersion = decrypt_string.decrypt(new int[]{60806, 242, 239, 235, 227, 245, 242, 231, 235, 246});
        String paramVersion = reqm.get(strVersion);
        reqm.remove(strToken);
        reqm.remove(strVersion);

        // 游戏ID
        String strAppID = decrypt_string.decrypt(new int[]{50847, 235, 250, 241, 250, 242, 250, 241, 235, 214, 251});
        String paramAppID;
        // As in the login method, an app ID in reqm is used and removed from the body; otherwise
        // the SDK app ID is joined with a decrypted string.
        if (reqm.containsKey(strAppID)) {
            paramAppID = reqm.get(strAppID);
            reqm.remove(strAppID);
        } else {
            paramAppID = YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{7783});
        }

        // Building the body sits inside the try, so even a JSON failure ends up as the error text
        // returned from the catch.
        try {
            String key_data = decrypt_string.decrypt(new int[]{18206,108,123,111});
            postiiobj.put(key_data, reqm);
            JSONObject jasonObject = new JSONObject(postiiobj);
            String json = jasonObject.toString();

            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{31361,244,243,237,161,187,161}) + url);
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{7583,254,234,235,247,205,250,254,243,209,254,242,250,201,173,208,212,215,235,235,239,207,240,236,235,191,165,191,251,254,235,254,191,162,149}) + json);

            URL _url = new URL(url);
            // The upper-cased protocol is compared with a decrypted string. Both branches store
            // the same connection object in conn; the cast only changes its static type.
            if (_url.getProtocol().toUpperCase().equals(decrypt_string.decrypt(new int[]{4814,134,154,154,158,157}))) {
                HttpsURLConnection https = (HttpsURLConnection) _url.openConnection();
                conn = https;
            } else {
                conn = (HttpURLConnection) _url.openConnection();
            }


            // setDoOutput(true) is required before getOutputStream() below, otherwise the
            // connection refuses to open an output stream.
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{34037,182,154,155,129,144,155,129,216,161,140,133,144}), decrypt_string.decrypt(new int[]{32347,58,43,43,55,50,56,58,47,50,52,53,116,49,40,52,53}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{49778,49,26,19,0,1,23,6}), decrypt_string.decrypt(new int[]{34885,48,49,35,104,125}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{52520,107,71,70,70,77,75,92,65,71,70}), decrypt_string.decrypt(new int[]{3300,135,136,139,151,129}));
            conn.setUseCaches(false);
            // Connect and read each time out after 20000 ms (20 seconds); a timeout throws and is
            // turned into the error text by the catch.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);

            // Request properties must be set before the connection is opened, which happens at
            // getOutputStream(); setting them afterwards throws IllegalStateException.
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{27213,12,56,57,37,34,63,36,55,44,57,36,34,35}), paramToken);
            conn.setRequestProperty(strAppID, paramAppID);
            conn.setRequestProperty(strVersion, paramVersion);
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{3497,196,255,204,219,218,192,198,199}), decrypt_string.decrypt(new int[]{32443,138,139,139}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{64253,159,136,142,148,184,133,137}), YDSDK.getInstance().getExtensionParams());

            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{35974,206,227,231,226,227,244,166,188,166}) + conn.getRequestProperties().toString());
            // getBytes() uses the platform default charset to encode the body.
            conn.getOutputStream().write(json.getBytes());

            // 状态码 200 表示成功
            YDLogger.getInstance().i(url + decrypt_string.decrypt(new int[]{41928,232,171,167,166,166,173,171,188,161,167,166,245,246}) + conn.getResponseCode());
            String str;
            // Only status 200 is read as a body. Any other 2xx code falls to the generic branch
            // and returns a message containing that code.
            if (conn.getResponseCode() == 200) {
                in = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                // readLine strips line terminators, so a multi-line body is joined into one line:
                // "{\n\"a\":1\n}" becomes "{\"a\":1}".
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                str = strBuffer.toString();
            } else if (conn.getResponseCode() == 401) {
                str = decrypt_string.decrypt(new int[]{5535,88997,88857,84879,83560,85526,83191,125587,106088,97631,94842,92516,92992,94313,98411,88642,95902,88977,83592,88883,94313,98411,88991,103531});
            } else {
                str = decrypt_string.decrypt(new int[]{5582,171,188,188,161,188,156,171,189,190,161,160,189,171,141,161,170,171,244}) + conn.getResponseCode();
            }
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{52052,13,16,60,32,32,36,4,59,39,32,116,36,59,39,32,82083,108310,38,49,39,33,56,32,78926}) + str);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{50303,48,8,17,60,23,30,17,17,26,19,55,11,11,15,47,16,12,11,95,85896,108605,80741,26,13,13,16,13,95,22,17,25,16,69}) + e.getMessage());
            return decrypt_string.decrypt(new int[]{36767,250,231,252,250,239,235,246,240,241,94341}) + e.getMessage();
        } finally {
            // disconnect() runs on every path. in is non-null only when the 200 branch opened the
            // input stream, so only then is there a reader to close.
            if (conn != null) {
                conn.disconnect();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same HttpURLConnection flow as authRealNameV2OKHttpPost, with ownChannel and more device and
     * SDK values sent as headers. Map entries that are absent fall back to strDefault instead of
     * null.
     */
    public static String OwnChannelHttpPost(String url, TreeMap<String, String> reqm, String ownChannel) {
        // Single value used as the fallback for the three optional map entries and as the suffix
        // that turns the SDK app ID into a String further down.
        String strDefault = decrypt_string.decrypt(new int[]{54555});
        Map postiiobj = new HashMap();
        HttpURLConnection conn = null;
        InputStreamReader in = null;

        // Each optional entry follows the same pattern: if present it is taken out of reqm so it
        // travels as a header instead of in the body; if absent the header still gets strDefault.
        String strAppKey = decrypt_string.decrypt(new int[]{55691, 255, 227, 226, 249, 239, 200, 227, 234, 229, 229, 238, 231, 194, 239});
        String paramAppKey = strDefault;
        if (reqm.containsKey(strAppKey)) {
            paramAppKey = reqm.get(strAppKey);
            reqm.remove(strAppKey);
        }
        String strUserToken = decrypt_string.decrypt(new int[]{5872,132,153,157,149,131,132,145,157,128});
        String paramUserToken = strDefault;
        if (reqm.containsKey(strUserToken)) {
            paramUserToken = reqm.get(strUserToken);
            reqm.remove(strUserToken);
        }
        String strThirdToken = decrypt_string.decrypt(new int[]{33763, 128, 140, 142, 147, 140, 141, 134, 141, 151, 170, 135});
        String paramThirdToken = strDefault;
        if (reqm.containsKey(strThirdToken)) {
            paramThirdToken = reqm.get(strThirdToken);
            reqm.remove(strThirdToken);
        }
        try {
            // The JSON body is built only after the three removals above, so it holds whatever
            // reqm has left.
            String key_data = decrypt_string.decrypt(new int[]{51065,11,28,8});
            postiiobj.put(key_data, reqm);
            JSONObject jasonObject = new JSONObject(postiiobj);
            String json = jasonObject.toString();

            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{42928,255,199,222,243,216,209,222,222,213,220,248,196,196,192,224,223,195,196,144,192,223,195,196,76871,117746,138,144,212,209,196,209,144,141,144}) + json);

            URL _url = new URL(url);
            if (_url.getProtocol().toUpperCase().equals(decrypt_string.decrypt(new int[]{13543,175,179,179,183,180}))) {
                HttpsURLConnection https = (HttpsURLConnection) _url.openConnection();
                conn = https;
            } else {
                conn = (HttpURLConnection) _url.openConnection();
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST"); // 请求方式
            // Connection setup matches the real-name method: POST, caches off, and 20-second
            // connect and read timeouts, all set before the stream is opened.
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{53347,32,12,13,23,6,13,23,78,55,26,19,6}), decrypt_string.decrypt(new int[]{27884,141,156,156,128,133,143,141,152,133,131,130,195,134,159,131,130}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{1749,150,189,180,167,166,176,161}), decrypt_string.decrypt(new int[]{8055,2,3,17,90,79}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{14189,46,2,3,3,8,14,25,4,2,3}), decrypt_string.decrypt(new int[]{8827,24,23,20,8,30}));
            conn.setUseCaches(false);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);

            // The ownChannel argument goes into this header unchanged; the channel header further
            // down carries YDSDK's own channel instead.
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{29015,22,34,35,63,56,37,62,45,54,35,62,56,57}), ownChannel);

            String oaid = PhoneInfoUtil.getOaid();
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{21783,126,122,114,126}), oaid);

            conn.setRequestProperty(decrypt_string.decrypt(new int[]{9616,253,255,244,245,252}),
                    PhoneInfoUtil.getPhoneModel());
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{16649,124,109,96,109}),
                    PhoneInfoUtil.getDeviceId(YDSDK.getInstance().getApplication()));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{25575,138,134,132}),
                    YDUtils.getEncodeValue(PhoneInfoUtil.getMAC(YDSDK.getInstance().getApplication())));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{58738,4,23,0,1,27,29,28,60,19,31,23}),
                    PhoneInfoUtil.getVersionName(YDSDK.getInstance().getApplication()));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{9101,224,219,232,255,254,228,226,227}), decrypt_string.decrypt(new int[]{52859,74,75,75}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{47999,15,19,30,11,25,16,13,18}), decrypt_string.decrypt(new int[]{64193,160,175,165,179,174,168,165}));

            conn.setRequestProperty(strAppKey, paramAppKey);
            // Unlike the other two methods, this app ID header always comes from YDSDK; an app ID
            // left in reqm stays in the body.
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{21988,144,129,138,129,137,129,138,144,173,128}), YDSDK.getInstance().getAppID() + strDefault);
            conn.setRequestProperty(strUserToken, paramUserToken);
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{4296,170,189,187,161,141,176,188}), YDSDK.getInstance().getExtensionParams());
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{64808,73,88,65,97,76}), PhoneInfoUtil.getYDApiId());
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{7397,134,137,145,179,128,151,150,140,138,139}), PhoneInfoUtil.getVersionCode(YDSDK.getInstance().getContext()));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{5083,171,176,188,152,179,186,181,181,190,183,146,191}), YDSDK.getInstance().getChannel());

            // TextUtils.isEmpty is true for null or "", so this header is skipped when the value
            // is empty; with the key absent it is sent only if strDefault itself is non-empty.
            if (!TextUtils.isEmpty(paramThirdToken)) {
                conn.setRequestProperty(strThirdToken, paramThirdToken);
            }

            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{26959,7,42,46,43,42,61,111,117,111}) + conn.getRequestProperties().toString());
            // Writing the body opens the connection, so every setRequestProperty call must come
            // before this line.
            conn.getOutputStream().write(json.getBytes());

            // 状态码 200 表示成功
            YDLogger.getInstance().i(url + decrypt_string.decrypt(new int[]{8043,75,8,4,5,5,14,8,31,2,4,5,86,85}) + conn.getResponseCode());
            String str;
            // Same response handling as the real-name method: status 200 returns the body joined
            // into one line, 401 a fixed message, and other codes a message ending in the code.
            if (conn.getResponseCode() == 200) {
                in = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                str = strBuffer.toString();
            } else if (conn.getResponseCode() == 401) {
                str = decrypt_string.decrypt(new int[]{62905,113539,113471,109481,108110,110128,107729,68277,97870,105849,103004,100674,101222,102479,90189,113252,104120,113591,108206,113429,102479,90189,113593,95309});
            } else {
                str = decrypt_string.decrypt(new int[]{46192,21,2,2,31,2,34,21,3,0,31,30,3,21,51,31,20,21,74}) + conn.getResponseCode();
            }
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{1898,51,46,2,30,30,26,58,5,25,30,74,26,5,25,30,101533,92968,24,15,25,31,6,30,129136}) + str);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{43494,169,145,136,165,142,135,136,136,131,138,174,146,146,150,182,137,149,146,198,74257,116132,87804,131,148,148,137,148,198,143,136,128,137,220}) + e.getMessage());
            return decrypt_string.decrypt(new int[]{15760,245,232,243,245,224,228,249,255,254,115338}) + e.getMessage();
        } finally {
            // Cleanup matches the real-name method: the connection is always disconnected, and the
            // reader is closed only if the 200 branch created it.
            if (conn != null) {
                conn.disconnect();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 防篡改校验
     */
    public static void checkSign(String checkSignUrl, int accountID, int type, String token, MiniNetResponse checkSignResponse) {

        // The single timestamp feeds both the signature text and the body, so the server receives
        // the same value that was signed.
        long lTimeStamp = System.currentTimeMillis();
        // The signature text joins accountID, type, the timestamp and token with decrypted
        // separators, in that order. For example, accountID 7 and type 2 appear as "7" and "2"
        // between those separators. The token is used only here and never goes into the body.
        String strBuildSign = decrypt_string.decrypt(new int[]{53192,171,167,165,184,167,166,173,166,188,129,172,245}) + accountID + decrypt_string.decrypt(new int[]{4792,158,204,221,214,221,213,221,214,204,241,220,133}) + type + decrypt_string.decrypt(new int[]{59058,148,198,219,223,215,193,198,211,223,194,143}) + lTimeStamp + decrypt_string.decrypt(new int[]{42469,195}) + token;
        // The MD5 digest of that text is sent only as a header; the body carries the inputs it was
        // computed from, except token.
        String strGhs = EncryptUtils.md5(strBuildSign);

        // A failure in a put is only printed, so the request still goes out with whatever fields
        // were added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{20541,94,82,80,77,82,83,88,83,73,116,89}), accountID);
            jsonObject.put(decrypt_string.decrypt(new int[]{40850,230,247,252,247,255,247,252,230,219,246}), type);
            jsonObject.put(decrypt_string.decrypt(new int[]{45911,35,62,58,50,36,35,54,58,39}), lTimeStamp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outer object wrapping the fields under one key, the same nesting the other methods give
        // their body.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put(decrypt_string.decrypt(new int[]{42566,52,35,55}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(decrypt_string.decrypt(new int[]{8375,246,194,195,223,216,197,222,205,214,195,222,216,217}), strGhs);
        // Returns immediately; the outcome is delivered later through checkSignResponse by
        // OkHttpUtil.asyncPost.
        OkHttpUtil.asyncPost(checkSignUrl, jsonObject1.toString(), headers, checkSignResponse);
    }
}
