/*
 * Sends signed login requests for a ticket holder or a tourist, in a domestic and an overseas
 * variant, and turns the JSON reply into a UToken. The four public entry points delegate to four
 * private or protected builders that all follow the same path: collect the channel, stamp the
 * current time, sign a string built from constants, that time and the SDK app key, post the map to
 * the SDK auth URL, then hand the body to parseAuthResult. Every failure is reported as a UToken
 * carrying an error message rather than as a thrown exception, with one exception: a null body
 * without an exception can yield null.
 */
package com.valtevio.rhsdk.verify;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.EncryptUtils;
import com.valtevio.rhsdk.utils.YDHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods. Each call reads the current channel, app key and auth URL from YDSDK
 * at call time, so the SDK instance must be configured before any method here is used.
 */
public class YDVerify {

    private static int failCount = 1;

    /**
     * Domestic login with a ticket; the ticket is URL-encoded both as a parameter and inside the
     * signed string.
     */
    public static UToken auth(final String ticket) {
        return auths(ticket);
    }

    /**
     * Overseas login with a ticket; the area chooses the numeric channel through
     * YDSDK.getCurrChannel.
     */
    public static UToken overseasAuth(final String ticket, String area) {
        return overseasAuths(ticket, area);
    }

    /**
     * 游客标识
     */
    public static UToken touristAuth() {
        // Logs a fixed debug line, then runs the domestic tourist flow, which sends no ticket.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{42721, 127004, 128868, 116953, 130371, 118938, 129460}));
        return auths();
    }

    /**
     * Overseas tourist flow; no ticket is sent and the area picks the channel.
     */
    public static UToken overseasTouristAuth(String area) {
        return overseasAuths(area);
    }

    /**
     * 游客标识验证
     */
    private static UToken auths() {
        // Stays null until one of the branches below assigns it, so a post that returns null
        // without throwing makes the method return null.
        UToken uToken = null;
        // 网络请求返回的验证流程
        String response = null;
        Map<String, String> authParams;
        try {

            // Domestic flows send the channel string from YDSDK as is, whereas the overseas flows
            // send an int channel converted to text.
            String channel = YDSDK.getInstance().getChannel();
            final long timestamp;
                authParams = new HashMap<>();
                // The first map entry is a fixed constant pair, taking the place that the ticket
                // fills in the ticket flows.
                authParams.put(decrypt_string.decrypt(new int[]{5346, 150, 139, 129, 137, 135, 150}), decrypt_string.decrypt(new int[]{3295, 164, 162}));
                // The time is read once, so the value inside the signed string and the value sent
                // as the timestamp parameter match exactly. Reading currentTimeMillis twice could
                // give two different numbers.
                timestamp = System.currentTimeMillis();
                // The signed input is a constant prefix, a constant label, the timestamp and a
                // constant separator, followed by the app key. For example, with timestamp t and
                // app key k the digest is taken over the prefix, the label, then t, the separator
                // and k. The app key itself is never put in the map.
                String appKey = new StringBuilder()
                        .append(decrypt_string.decrypt(new int[]{42732, 152, 133, 143, 135, 137, 152, 209, 151, 145})).append( decrypt_string.decrypt(new int[]{25689, 127, 45, 48, 52, 60, 42, 45, 56, 52, 41, 100}))
                        .append(timestamp).append( decrypt_string.decrypt(new int[]{17314, 132}))
                        .append(YDSDK.getInstance().getAppKey())
                        .toString();
                // The result of EncryptUtils.md5 is lower-cased so the signature always goes out
                // in one letter case, whatever case md5 returns.
                String signKey = EncryptUtils.md5(appKey).toLowerCase();
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{38310, 213, 207, 193, 200, 134, 156, 134}) + signKey);
                // The map is a HashMap, so the order of these puts has no effect on the request;
                // only the key names and values matter.
                authParams.put(decrypt_string.decrypt(new int[]{12817, 98, 120, 118, 127}), signKey);
                authParams.put(decrypt_string.decrypt(new int[]{60559, 251, 231, 230, 253, 235, 204, 231, 238, 225, 225, 234, 227, 198, 235}), channel);
                authParams.put(decrypt_string.decrypt(new int[]{45423, 27, 6, 2, 10, 28, 27, 14, 2, 31}), timestamp + "");

                try {
                    // Transport errors are caught here so the message of the exception reaches the
                    // caller through the UToken instead of the outer generic message.
                    response = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(),
                            authParams);
                } catch (Exception e) {
                    uToken = new UToken();
                    uToken.setErrorMsg(e.getMessage());
                }
                // When the post threw, this returns the error token built above. When it returned
                // null without throwing, it returns null.
                if (response == null)
                    return uToken;
                try {
                    // A JSONException from a missing code or data field, or a malformed body,
                    // lands in the catch below and not in the outer handler.
                    uToken = parseAuthResult(response);
                } catch (Exception e) {
                    uToken = new UToken();
                    // The parse failure gets a fixed error message for the caller, while the log
                    // keeps the exception's own message.
                    uToken.setErrorMsg( decrypt_string.decrypt(new int[]{35545, 169, 184, 171, 170, 188, 249, 177, 173, 173, 169, 249, 171, 188, 170, 169, 182, 183, 170, 188, 249, 249, 179, 170, 182, 183, 249, 188, 171, 171, 182, 171, 249}));
                    YDLogger.getInstance().e( decrypt_string.decrypt(new int[]{13084, 49, 49, 49, 108944, 112861, 92717, 114233, 49, 49, 49, 46, 72, 116, 121, 60, 113, 121, 111, 111, 125, 123, 121, 60, 121, 100, 127, 121, 108, 104, 117, 115, 114, 38, 60}) + e.getMessage());
                }


        } catch (Exception e) {
            // Catches failures that happen before the post, such as in reading the channel or in
            // building the signature, and reports them with one generic message.
            uToken = new UToken();
            uToken.setErrorMsg(decrypt_string.decrypt(new int[]{4544, 224, 168, 180, 180, 176, 224, 178, 165, 177, 181, 165, 179, 180, 224, 176, 161, 178, 161, 173, 179, 224, 165, 178, 178, 175, 178, 224}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{21000, 37, 37, 37, 116868, 121289, 68409, 122669, 37, 37, 37, 57, 92, 96, 109, 40, 101, 109, 123, 123, 105, 111, 109, 40, 109, 112, 107, 109, 120, 124, 97, 103, 102, 50, 40}) + e.getMessage());
        }
        return uToken;
    }

    /**
     * 海外 游客标识验证
     */
    private static UToken overseasAuths(String mArea) {
        // Same structure as the domestic tourist flow. Only the first constant pair, the signing
        // constants and the channel source differ.
        UToken uToken = null;
        // 网络请求返回的验证流程
        String response = null;
        Map<String, String> authParams;
        try {
            // Resolved from the given area; the int is sent as its decimal text, so for example 3
            // becomes "3".
            int currChannel = YDSDK.getInstance().getCurrChannel(mArea);
            final long timestamp;

                authParams = new HashMap<>();
                // This fixed pair differs from the domestic tourist one, so the two tourist flows
                // are told apart by this entry as well as by the channel.
                authParams.put( decrypt_string.decrypt(new int[]{42041, 77, 80, 90, 82, 92, 77}), decrypt_string.decrypt(new int[]{44806, 114, 99, 117, 114, 55, 49, 54, 53}));
                timestamp = System.currentTimeMillis();
                String appKey = new StringBuilder()
                        .append(decrypt_string.decrypt(new int[]{18356, 192, 221, 215, 223, 209, 192, 137, 192, 209, 199, 192, 133, 131, 132, 135}))
                        .append(decrypt_string.decrypt(new int[]{42983, 193, 147, 142, 138, 130, 148, 147, 134, 138, 151, 218}))
                        .append(timestamp).append(decrypt_string.decrypt(new int[]{10458, 252}))
                        .append(YDSDK.getInstance().getAppKey())
                        .toString();
                String signKey = EncryptUtils.md5(appKey).toLowerCase();
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{46671, 60, 38, 40, 33, 111, 117, 111}) + signKey);
                authParams.put(decrypt_string.decrypt(new int[]{54719, 204, 214, 216, 209}), signKey);
                // String.valueOf makes the int channel a map value, because the request map only
                // holds strings.
                authParams.put(decrypt_string.decrypt(new int[]{50863, 219, 199, 198, 221, 203, 236, 199, 206, 193, 193, 202, 195, 230, 203}), String.valueOf(currChannel));
                authParams.put(decrypt_string.decrypt(new int[]{24658, 38, 59, 63, 55, 33, 38, 51, 63, 34}), timestamp + "");

                try {
                    response = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(),
                            authParams);
                } catch (Exception e) {
                    uToken = new UToken();
                    uToken.setErrorMsg(e.getMessage());
                }
                // As in the domestic tourist flow, a null body without an exception returns null
                // here.
                if (response == null)
                    return uToken;
                try {
                    uToken = parseAuthResult(response);
                } catch (Exception e) {
                    uToken = new UToken();
                    uToken.setErrorMsg( decrypt_string.decrypt(new int[]{37693, 77, 92, 79, 78, 88, 29, 85, 73, 73, 77, 29, 79, 88, 78, 77, 82, 83, 78, 88, 29, 29, 87, 78, 82, 83, 29, 88, 79, 79, 82, 79, 29}));
                    YDLogger.getInstance().e( decrypt_string.decrypt(new int[]{48901, 40, 40, 40, 75145, 79044, 124468, 78368, 40, 40, 40, 55, 81, 109, 96, 37, 104, 96, 118, 118, 100, 98, 96, 37, 96, 125, 102, 96, 117, 113, 108, 106, 107, 63, 37}) + e.getMessage());
                }
        } catch (Exception e) {
            uToken = new UToken();
            uToken.setErrorMsg(decrypt_string.decrypt(new int[]{15819, 235, 163, 191, 191, 187, 235, 185, 174, 186, 190, 174, 184, 191, 235, 187, 170, 185, 170, 166, 184, 235, 174, 185, 185, 164, 185, 235}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{54287, 34, 34, 34, 85635, 90062, 101694, 88362, 34, 34, 34, 62, 91, 103, 106, 47, 98, 106, 124, 124, 110, 104, 106, 47, 106, 119, 108, 106, 127, 123, 102, 96, 97, 53, 47}) + e.getMessage());
        }
        return uToken;
    }

    protected static UToken auths(final String ticket) {
        // Ticket-based domestic login. The ticket is put in the request and into the signed
        // string, so the signature changes when the ticket does.
        UToken uToken = null;
        // 网络请求返回的验证流程
        String response = null;
        try {
            final String channel = YDSDK.getInstance().getChannel();
            final long timestamp;
            Map<String, String> authParams = new HashMap<>();
            // URLEncoder.encode without a charset argument uses the platform default encoding. The
            // same encoded text is used in the signed string below, so both agree.
            authParams.put(decrypt_string.decrypt(new int[]{61086, 234, 247, 253, 245, 251, 234}), URLEncoder.encode(ticket));
            timestamp = System.currentTimeMillis();
            // The ticket comes first in the signed input, between a constant prefix and the
            // constant timestamp label, and is followed by the time, a separator and the app key.
            String appKey = new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{53302, 66, 95, 85, 93, 83, 66, 11}))
                    .append(URLEncoder.encode(ticket))
                    .append(decrypt_string.decrypt(new int[]{1627, 125, 47, 50, 54, 62, 40, 47, 58, 54, 43, 102})).append(timestamp)
                    .append(decrypt_string.decrypt(new int[]{6874, 252}))
                    .append(YDSDK.getInstance().getAppKey())
                    .toString();
            String signKey = EncryptUtils.md5(appKey).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{13324, 127, 101, 107, 98, 44, 54, 44}) + signKey);
            authParams.put(decrypt_string.decrypt(new int[]{38230, 34, 63, 59, 51, 37, 34, 55, 59, 38}), timestamp + "");
            authParams.put(decrypt_string.decrypt(new int[]{29863, 211, 207, 206, 213, 195, 228, 207, 198, 201, 201, 194, 203, 238, 195}), channel);
            authParams.put(decrypt_string.decrypt(new int[]{9578, 25, 3, 13, 4}), signKey);

            try {
                response = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(),
                        authParams);
            } catch (Exception e) {
                // Unlike the other flows, transport errors here may have their message rewritten
                // for the user before being stored.
                uToken = new UToken();
                String message = e.getMessage();
                // An empty or null message is kept as it is. Only a non-empty message that
                // contains either of two fixed substrings is swapped for a fixed user message.
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains( decrypt_string.decrypt(new int[]{11044, 103, 75, 74, 74, 65, 71, 80, 77, 75, 74, 4, 86, 65, 87, 65, 80}))
                            || message.contains( decrypt_string.decrypt(new int[]{50531, 45, 12, 67, 2, 7, 7, 17, 6, 16, 16, 67, 2, 16, 16, 12, 0, 10, 2, 23, 6, 7, 67, 20, 10, 23, 11, 67, 11, 12, 16, 23, 13, 2, 14, 6})))
                        message =  decrypt_string.decrypt(new int[]{58297, 113898, 111092, 105704, 105829, 110004, 104842, 112675, 72885, 92238, 111038, 98523, 105704, 105829, 98735, 95161, 111171, 101761, 98742, 112567, 111156, 100504, 114596, 92268});
                }
                uToken.setErrorMsg(message);
            }
            // A null body returns the error token from the catch above, or null if the post
            // returned null without throwing.
            if (response == null)
                return uToken;
            try {
                uToken = parseAuthResult(response);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg( decrypt_string.decrypt(new int[]{22494, 174, 191, 172, 173, 187, 254, 182, 170, 170, 174, 254, 172, 187, 173, 174, 177, 176, 173, 187, 254, 180, 173, 177, 176, 254, 187, 172, 172, 177, 172}));
                YDLogger.getInstance().e( decrypt_string.decrypt(new int[]{58168, 21, 21, 21, 96692, 92409, 113161, 93725, 21, 21, 21, 10, 108, 80, 93, 24, 85, 93, 75, 75, 89, 95, 93, 24, 93, 64, 91, 93, 72, 76, 81, 87, 86, 2, 24}) + e.getMessage());
            }

        } catch (Exception e) {
            uToken = new UToken();
            uToken.setErrorMsg(decrypt_string.decrypt(new int[]{31690, 234, 162, 190, 190, 186, 234, 184, 175, 187, 191, 175, 185, 190, 234, 186, 171, 184, 171, 167, 185, 234, 175, 184, 184, 165, 184, 234}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{29560, 85, 85, 85, 125428, 129209, 76361, 130653, 85, 85, 85, 73, 44, 16, 29, 88, 21, 29, 11, 11, 25, 31, 29, 88, 29, 0, 27, 29, 8, 12, 17, 23, 22, 66, 88}) + e.getMessage());
        }
        return uToken;
    }

    /**
     * Ticket-based overseas login. It signs the ticket as passed in, while the ticket parameter
     * carries its URL-encoded form, and the channel comes from the area through getCurrChannel.
     */
    protected static UToken overseasAuths(final String ticket, String area) {
        UToken uToken = null;
        // 网络请求返回的验证流程
        String response = null;
        try {
            int currChannel = YDSDK.getInstance().getCurrChannel(area);
            final long timestamp;
            Map<String, String> authParams = new HashMap<>();
            // The parameter value is URL-encoded with the platform default charset, as in the
            // domestic ticket flow.
            authParams.put(decrypt_string.decrypt(new int[]{54384, 4, 25, 19, 27, 21, 4}), URLEncoder.encode(ticket));
            timestamp = System.currentTimeMillis();
            // The ticket is appended to the signed input without URLEncoder, so for any ticket
            // that encoding would alter, the signed text and the sent parameter differ.
            String appKey = new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{59360, 148, 137, 131, 139, 133, 148, 221})).append(ticket)
                    .append(decrypt_string.decrypt(new int[]{46340, 34, 112, 109, 105, 97, 119, 112, 101, 105, 116, 57})).append(timestamp).append(decrypt_string.decrypt(new int[]{37162, 12}))
                    .append(YDSDK.getInstance().getAppKey())
                    .toString();
            String signKey = EncryptUtils.md5(appKey).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{42931, 192, 218, 212, 221, 147, 137, 147}) + signKey);
            authParams.put(decrypt_string.decrypt(new int[]{36519, 211, 206, 202, 194, 212, 211, 198, 202, 215}), timestamp + "");
            authParams.put(decrypt_string.decrypt(new int[]{47322, 174, 178, 179, 168, 190, 153, 178, 187, 180, 180, 191, 182, 147, 190}), String.valueOf(currChannel));
            authParams.put(decrypt_string.decrypt(new int[]{35355, 104, 114, 124, 117}), signKey);

            try {
                response = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(),
                        authParams);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg(e.getMessage());
            }
            // Any transport exception message is stored unchanged here; no substring rewriting is
            // done in this flow.
            if (response == null)
                return uToken;
            try {
                uToken = parseAuthResult(response);
            } catch (Exception e) {
                uToken = new UToken();
                uToken.setErrorMsg( decrypt_string.decrypt(new int[]{26118, 118, 103, 116, 117, 99, 38, 110, 114, 114, 118, 38, 116, 99, 117, 118, 105, 104, 117, 99, 38, 108, 117, 105, 104, 38, 99, 116, 116, 105, 116}));
                YDLogger.getInstance().e( decrypt_string.decrypt(new int[]{11620, 73, 73, 73, 112616, 108197, 95317, 106561, 73, 73, 73, 86, 48, 12, 1, 68, 9, 1, 23, 23, 5, 3, 1, 68, 1, 28, 7, 1, 20, 16, 13, 11, 10, 94, 68}) + e.getMessage());
            }

        } catch (Exception e) {
            // Same generic fallback as the other flows, for errors raised before the post, such as
            // in getCurrChannel or while signing.
            uToken = new UToken();
            uToken.setErrorMsg(decrypt_string.decrypt(new int[]{37411, 3, 75, 87, 87, 83, 3, 81, 70, 82, 86, 70, 80, 87, 3, 83, 66, 81, 66, 78, 80, 3, 70, 81, 81, 76, 81, 3}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{35371, 6, 6, 6, 69799, 66026, 119578, 67342, 6, 6, 6, 26, 127, 67, 78, 11, 70, 78, 88, 88, 74, 76, 78, 11, 78, 83, 72, 78, 91, 95, 66, 68, 69, 17, 11}) + e.getMessage());
        }
        return uToken;
    }

    /**
     * 解析auth接口返回的数据，解析后组成UToken对象返回
     *
     * @throws Exception
     */
    private static UToken parseAuthResult(String result) throws Exception {
        // Turns a response body into a UToken. The null check and TextUtils.isEmpty together send
        // both null and "" to the final else, which returns an error token instead of throwing.
        if (result != null && !TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            // getInt throws when the status field is missing or not numeric. The exception
            // propagates to the caller's parse catch.
            int code = json.getInt(decrypt_string.decrypt(new int[]{6464, 52, 33, 50, 51, 31, 50, 37, 52}));
            // Status 1014 is checked before the general non-zero case so that it gets its own
            // fixed message instead of the generic one with the code appended.
            if (code == 1014) {
                String errorMsg = decrypt_string.decrypt(new int[]{20289, 80186, 69652, 120269, 115840, 71280, 115300, 110669, 115894, 77801, 75649, 75940, 115967, 71238, 76471, 121525, 115967, 77871, 76142, 72551, 74786, 79663, 98115});
                YDLogger.getInstance().i(errorMsg);
                return new UToken().setErrorMsg(errorMsg);
            }
            // Any other non-zero status yields a message made of fixed text followed by the code;
            // for example, status 7 gives that text ending in "7".
            if (code != 0) {
                String errorMsg =  decrypt_string.decrypt(new int[]{58612, 152, 155, 147, 157, 154, 212, 149, 129, 128, 156, 212, 146, 149, 157, 152, 145, 144, 218, 212, 128, 156, 145, 212, 135, 128, 149, 128, 145, 212, 157, 135, 212}) + code;
                YDLogger.getInstance().i(errorMsg);
                return new UToken().setErrorMsg(errorMsg);
            }

            // Reached only for status 0. getJSONObject throws if the data object is absent, and
            // that exception also surfaces as the caller's parse error.
            JSONObject jsonObject = json.getJSONObject( decrypt_string.decrypt(new int[]{13204, 240, 245, 224, 245}));
            // The optString and optInt calls fall back to "" and 0 for absent fields, so a sparse
            // data object still builds a token. The last argument passes the whole data object as
            // JSON text.
            return new UToken(
                    jsonObject.optString(decrypt_string.decrypt(new int[]{10028, 89, 95, 73, 94, 101, 72})),
                    jsonObject.optString( decrypt_string.decrypt(new int[]{63908, 209, 202, 205, 194, 205, 193, 192, 240, 203, 207, 193, 202})),
                    jsonObject.optInt(decrypt_string.decrypt(new int[]{37631, 150, 155, 154, 145, 139, 150, 139, 134, 172, 139, 158, 139, 138, 140})),
                    jsonObject.optInt(decrypt_string.decrypt(new int[]{45794, 144, 135, 131, 142, 163, 151, 150, 138, 135, 140, 150, 139, 129, 131, 150, 139, 141, 140, 182, 155, 146, 135})),
                    jsonObject.optInt(decrypt_string.decrypt(new int[]{58813, 220, 218, 216})),
                    jsonObject.optString(decrypt_string.decrypt(new int[]{9005, 72, 85, 89, 72, 67, 94, 68, 66, 67})),
                    jsonObject.optString( decrypt_string.decrypt(new int[]{30389, 193, 221, 220, 199, 209, 224, 198, 208, 199, 252, 209})),
                    jsonObject.optString( decrypt_string.decrypt(new int[]{42938, 206, 210, 211, 200, 222, 239, 201, 223, 200, 244, 219, 215, 223})),
                    jsonObject.optString(decrypt_string.decrypt(new int[]{17130, 136, 159, 153, 131, 175, 146, 158})),
                    jsonObject.toString());
        } else
            return new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{16312, 208, 204, 204, 200, 152, 202, 221, 203, 200, 215, 214, 203, 221, 152, 209, 203, 152, 214, 205, 212, 212, 152}));
    }

}
