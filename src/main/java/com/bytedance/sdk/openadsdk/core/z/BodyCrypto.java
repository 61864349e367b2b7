/*
 * Prepares outgoing request bodies in either an encrypted form (type 4) or plain JSON (type 3),
 * and decodes responses. prepareBinaryBody and prepareJsonBody call encryptBytes or encryptJson,
 * which try ArmorCrypto only when the settings flag is on and otherwise fall back to plainJson.
 * The returned type decides whether the version fields go into request headers, the JSON body, or
 * both. On the way in, decodeResponse either decrypts raw bytes through decryptToJson, or parses
 * the text and lets unwrapJson and readPayload decode a payload field according to its type
 * marker. Most failures are swallowed or logged, so callers get null or a plain result rather than
 * an exception, and some are reported through EventReporter2.
 */
package com.bytedance.sdk.openadsdk.core.z;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.netutil.HeaderChecker;
import com.bytedance.sdk.component.panglearmor.ArmorCrypto;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.GzipUtils;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.q.PreparedBody;
import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the lazily created singleton, and every method works only on its
 * arguments and global services.
 */
public class BodyCrypto {

    /**
     * Volatile is needed so the double-checked locking in getInstance() never hands another thread a partly
     * built instance.
     */
    private static volatile BodyCrypto instance;

    /**
     * The first check runs without the lock once the instance exists; the second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static BodyCrypto getInstance() {
        if (instance == null) {
            synchronized (BodyCrypto.class) {
                if (instance == null) {
                    instance = new BodyCrypto();
                }
            }
        }
        return instance;
    }

    /**
     * The length is taken from the plain string before encryption, so it counts its chars, not the
     * bytes sent. A null body throws on length(), and the empty result is returned with nothing
     * set.
     */
    public PreparedBody prepareBinaryBody(String body) {
        PreparedBody result = new PreparedBody();
        Map<String, String> map = new HashMap<>();
        try {
            int bodyLength = body.length();
            result.setLength(bodyLength);
            Object second = null;
            // Defaulting to 3 means a null pair or a null first element is handled as plain JSON.
            int type = 3;
            // encryptBytes() returns type 4 with a byte[] or type 3 with a JSONObject, and the branches below
            // cast second by that type. A failed cast is swallowed, leaving the body and map
            // unset.
            Pair<Integer, ?> data = getInstance().encryptBytes(body);
            if (data != null) {
                second = data.second;
                type = data.first != null ? data.first.intValue() : 3;
            }
            // The same decoded value is sent in either branch, as a header value for binary bodies
            // or as a JSON field otherwise.
            String fixedValue = decrypt_string.decrypt(new int[]{17277, 75, 83, 73, 83, 75, 83, 75});
            // Type 4 only comes from compressAndEncrypt succeeding; with the settings flag off,
            // encryptBytes returns plainJson, the type stays 3 and the JSON branch runs.
            if (type == 4) {
                // Binary payload: metadata goes into the map
                try {
                    map.put(decrypt_string.decrypt(new int[]{48175, 87, 2, 78, 75, 2, 92, 75, 68, 2, 89, 74, 93, 92, 70, 64, 65}), SdkVersion.VERSION);
                    map.put(decrypt_string.decrypt(new int[]{15624, 112, 37, 120, 100, 125, 111, 97, 102, 37, 126, 109, 122, 123, 97, 103, 102}), fixedValue);
                    map.put(decrypt_string.decrypt(new int[]{48166, 94, 11, 86, 65, 74, 69, 95, 86, 78, 67, 84}), String.valueOf(type));
                    // setBytes and setHeaders run only after this cast succeeds, so the result
                    // gets both or neither.
                    byte[] bytes = (byte[]) second;
                    map.put(decrypt_string.decrypt(new int[]{18028, 47, 3, 2, 24, 9, 2, 24, 65, 56, 21, 28, 9}), decrypt_string.decrypt(new int[]{10817, 32, 49, 49, 45, 40, 34, 32, 53, 40, 46, 47, 110, 46, 34, 53, 36, 53, 108, 50, 53, 51, 36, 32, 44}));
                    result.setBytes(bytes);
                    result.setHeaders(map);
                } catch (Throwable th) {
                }
            } else {
                // JSON payload: metadata goes into the object itself
                try {
                    // Any type other than 4 lands here; the version fields go into the body and
                    // the header map stays empty.
                    JSONObject json = (JSONObject) second;
                    json.put(decrypt_string.decrypt(new int[]{56001, 160, 165, 158, 178, 165, 170, 158, 183, 164, 179, 178, 168, 174, 175}), SdkVersion.VERSION);
                    json.put(decrypt_string.decrypt(new int[]{64310, 70, 90, 67, 81, 95, 88, 105, 64, 83, 68, 69, 95, 89, 88}), fixedValue);
                    result.setJson(json);
                    result.setHeaders(map);
                } catch (Throwable th) {
                }
            }
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * Unlike prepareBinaryBody(String), the map and JSON are always set on the result, even after an exception, so
     * they are never null.
     */
    public PreparedBody prepareJsonBody(String body) {
        // Starting from an empty JSONObject means a null pair still yields a body carrying the two
        // version fields.
        String fixedValue = decrypt_string.decrypt(new int[]{53825, 119, 111, 117, 111, 119, 111, 119});
        JSONObject jsonObject = new JSONObject();
        PreparedBody result = new PreparedBody();
        Map map = new HashMap();
        try {
            // A null body throws here, so the result ends with an empty map and an empty JSON
            // object.
            int charsetLength = body.length();
            result.setLength(charsetLength);
            int encrypt = 3;
            // report is false, so a fallback inside armorEncryptJson sends no failure event from
            // this path.
            Pair<Integer, JSONObject> data = getInstance().encryptJson(body, false);
            if (data != null) {
                jsonObject = data.second;
                encrypt = data.first != null ? data.first.intValue() : 3;
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{58277, 196, 193, 250, 214, 193, 206, 250, 211, 192, 215, 214, 204, 202, 203}), SdkVersion.VERSION);
            jsonObject.put(decrypt_string.decrypt(new int[]{41629, 237, 241, 232, 250, 244, 243, 194, 235, 248, 239, 238, 244, 242, 243}), fixedValue);
            // With type 3 the version appears only in the body; with type 4 it is carried in both
            // the body and the headers.
            if (encrypt != 3) {
                map.put(decrypt_string.decrypt(new int[]{22233, 161, 244, 184, 189, 244, 170, 189, 178, 244, 175, 188, 171, 170, 176, 182, 183}), SdkVersion.VERSION);
                map.put(decrypt_string.decrypt(new int[]{58077, 165, 240, 173, 177, 168, 186, 180, 179, 240, 171, 184, 175, 174, 180, 178, 179}), fixedValue);
                map.put(decrypt_string.decrypt(new int[]{37271, 239, 186, 231, 240, 251, 244, 238, 231, 255, 242, 229}), String.valueOf(encrypt));
            }
        } catch (Throwable th) {
        }
        result.setHeaders(map);
        result.setJson(jsonObject);
        return result;
    }

    /**
     * The settings flag is read on each call, so changing it affects the next body; an exception
     * in the encrypted path is logged and the plain form is returned.
     */
    public Pair<Integer, JSONObject> encryptJson(String body, boolean report) {
        try {
            if (AppContext.getSettings().isArmorEncryptEnabled()) {
                return armorEncryptJson(body, report);
            }
        } catch (Throwable th) {
            LogUtils.d(th.getMessage());
        }
        return plainJson(body);
    }

    /**
     * Unlike encryptJson, an empty body skips the encrypted path before settings are read, and
     * success yields a compressed, encrypted byte array instead of a JSON wrapper; the tag passed
     * on is used only in a failure report.
     */
    public Pair<Integer, ?> encryptBytes(String body) {
        try {
            if (!TextUtils.isEmpty(body) && AppContext.getSettings().isArmorEncryptEnabled()) {
                return compressAndEncrypt(body, decrypt_string.decrypt(new int[]{25098, 109, 111, 126, 85, 107, 110}));
            }
        } catch (Throwable th) {
            LogUtils.d(th.getMessage());
        }
        return plainJson(body);
    }

    private Pair<Integer, JSONObject> fallbackToPlain(String json) {
        return plainJson(json);
    }

    /**
     * Marks the parsed body as type 3 and passes on whatever AdUtils2.parseJson returns, including
     * for bad or empty input.
     */
    public Pair<Integer, JSONObject> plainJson(String jsonString) {
        return new Pair<>(3, AdUtils2.parseJson(jsonString));
    }

    /**
     * Type 4 is chosen only when a wrapper exists and its payload field is non-empty; a null
     * wrapper and a wrapper holding an empty string both end as type 3.
     */
    private Pair<Integer, JSONObject> armorEncryptJson(String body, boolean report) {
        JSONObject encryptToJson;
        int encrypt;
        // When encryption is unavailable or the input is empty, wrapEncrypted() is skipped and the plain
        // fallback below is taken.
        if (!TextUtils.isEmpty(body) && ArmorCrypto.isAvailable()) {
            encryptToJson = wrapEncrypted(body);
        } else {
            encryptToJson = null;
        }
        if (encryptToJson == null || TextUtils.isEmpty(encryptToJson.optString(decrypt_string.decrypt(new int[]{14000, 221, 213, 195, 195, 209, 215, 213})))) {
            encrypt = 3;
            encryptToJson = null;
        } else {
            encrypt = 4;
        }
        // The event depends only on availability and report, so with report true an empty body
        // still triggers it when the library is available, while an unavailable library never
        // does.
        if (encrypt == 3) {
            if (ArmorCrypto.isAvailable() && report) {
                EventReporter2.getInstance().reportTimed(3, -1L, null);
            }
            return fallbackToPlain(body);
        }
        return new Pair<>(Integer.valueOf(encrypt), encryptToJson);
    }

    /**
     * Returns null when encryption or encoding fails or throws, and also returns null without an
     * exception for empty text or an unavailable library, because jsonObject is then never
     * assigned.
     */
    public JSONObject wrapEncrypted(String text) {
        JSONObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(text)) {
                if (ArmorCrypto.isAvailable()) {
                    byte[] encrypt = ArmorCrypto.getInstance().encrypt(text.getBytes(StandardCharsets.UTF_8));
                    if (encrypt == null) {
                        return null;
                    }
                    // Flag 0 is Base64.DEFAULT, which pads the output and inserts line breaks, so
                    // a long payload string spans several lines.
                    text = Base64.encodeToString(encrypt, 0);
                    if (TextUtils.isEmpty(text)) {
                        return null;
                    }
                    jsonObject = new JSONObject();
                    jsonObject.put(decrypt_string.decrypt(new int[]{31342, 3, 11, 29, 29, 15, 9, 11}), text);
                    // The wrapper records type 4, the value that readPayload(JSONObject, boolean) reads back
                    // to pick decryption.
                    jsonObject.put(decrypt_string.decrypt(new int[]{26267, 248, 226, 235, 243, 254, 233}), 4);
                }
            }
        } catch (Throwable th) {
            return null;
        }
        return jsonObject;
    }

    /**
     * The second element is a byte[] for type 4 or a JSONObject for type 3, hence the wildcard
     * type.
     */
    public Pair<Integer, ?> compressAndEncrypt(String body, String reportTag) {
        if (TextUtils.isEmpty(body)) {
            return fallbackToPlain(body);
        }
        // Compress, then encrypt; fall back to plain JSON when that yields nothing
        byte[] compress = null;
        // The string is compressed first and then encrypted; decryptToText(byte[], String) undoes this in
        // reverse order.
        if (ArmorCrypto.isAvailable()) {
            compress = GzipUtils.compress(body.getBytes(StandardCharsets.UTF_8));
            compress = ArmorCrypto.getInstance().encrypt(compress);
        }
        // Covers both an unavailable library, where compress stays null, and a null or empty
        // result from compression or encryption; only the latter is reported, tagged with
        // reportTag.
        if (compress == null || compress.length == 0) {
            if (ArmorCrypto.isAvailable()) {
                EventReporter2.getInstance().reportTimed(3, -1L, reportTag);
            }
            return fallbackToPlain(body);
        }
        return new Pair<>(4, compress);
    }

    /**
     * The Boolean is true when the response text was parsed and unwrapped, and false when raw
     * bytes went through decryptToJson. A matching header sends the bytes straight to decryption
     * without reading the body text.
     */
    public static Pair<Boolean, JSONObject> decodeResponse(DownloadResponse response, String reportTag, boolean report) {
        boolean matchHeaderKeys = HeaderChecker.hasMatchingHeader(response.getHeaders());
        if (matchHeaderKeys) {
            return new Pair<>(false, decryptToJson(response.getBytes(), reportTag));
        }
        String content = response.getBody();
        // The body is handled as JSON text when it is null or passes any of four string tests on
        // its start, end or contents; otherwise the raw bytes are decrypted.
        boolean parseContent = content == null || (content.startsWith(decrypt_string.decrypt(new int[]{58299, 192})) || content.endsWith(decrypt_string.decrypt(new int[]{35013, 184})) || content.contains(decrypt_string.decrypt(new int[]{3715, 238, 230, 240, 240, 226, 228, 230})) || content.contains(decrypt_string.decrypt(new int[]{20253, 126, 100, 109, 117, 120, 111})));
        if (!parseContent) {
            return new Pair<>(false, decryptToJson(response.getBytes(), reportTag));
        }
        JSONObject jsonObject = null;
        try {
            // A null body or a parse error leaves jsonObject null, and unwrapJson then returns
            // null, giving the pair (true, null).
            if (content != null) {
                jsonObject = new JSONObject(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<>(true, unwrapJson(jsonObject, report, true));
    }

    /**
     * Replaces the wrapper with the JSON parsed from its decoded payload. If the payload is empty
     * the outer object is returned unchanged, and if it is not valid JSON the outer object is also
     * kept, because the reassignment never happens.
     */
    public static JSONObject unwrapJson(JSONObject jsonObject, boolean report, boolean keepField) {
        String copiedKey = decrypt_string.decrypt(new int[]{17384, 137, 157, 139, 156, 129, 135, 134, 183, 152, 154, 129, 139, 141});
        if (jsonObject == null) {
            return null;
        }
        try {
            String extractPayload = readPayload(jsonObject, report);
            // Read before the reassignment below, since the outer object is unreachable
            // afterwards; keepField then copies this value, or the default when it is absent, onto
            // the inner object.
            String optString = jsonObject.optString(copiedKey, decrypt_string.decrypt(new int[]{1151}));
            if (TextUtils.isEmpty(extractPayload)) {
                return jsonObject;
            }
            try {
                jsonObject = new JSONObject(extractPayload);
                if (keepField) {
                    jsonObject.put(copiedKey, optString);
                }
            } catch (Throwable th) {
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * The type marker picks the decoding: 3 runs JsonUtil.decode, 4 runs ArmorCrypto decryption,
     * and any other value, including -1 when the marker is missing, returns the field raw.
     * optString yields an empty string for a missing field, so unwrapJson then keeps the outer
     * object.
     */
    public static String readPayload(JSONObject jsonObject, boolean sendReports) {
        if (jsonObject == null) {
            return null;
        }

        try {
            int encodeType = jsonObject.optInt(decrypt_string.decrypt(new int[]{17787, 24, 2, 11, 19, 30, 9}), -1);
            String payload = jsonObject.optString(decrypt_string.decrypt(new int[]{19927, 186, 178, 164, 164, 182, 176, 178}));
            if (encodeType == 3) {
                payload = JsonUtil.decode(payload);
            } else if (encodeType == 4) {
                payload = ArmorCrypto.getInstance().decrypt(payload);
                // A report is sent only when type 4 decryption yields empty text and sendReports
                // is set; an exception returns null without a report.
                if (TextUtils.isEmpty(payload) && sendReports) {
                    EventReporter2.getInstance().reportTimed(1, -1L, null);
                }

            }
            return payload;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for null or empty bytes, for a failed decryption, and for text that is not
     * valid JSON; that last case is only printed, not reported.
     */
    public static JSONObject decryptToJson(byte[] data, String reportTag) {
        try {
            String decryptedString = decryptToText(data, reportTag);
            if (!TextUtils.isEmpty(decryptedString)) {
                return new JSONObject(decryptedString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts and then decompresses, reversing compressAndEncrypt. The report code separates the
     * stages: 1 when decryption gave no bytes, 2 when it gave bytes but decompression gave empty
     * text. Exceptions from either step are printed but not reported.
     */
    private static String decryptToText(byte[] bytes, String reportTag) {
        try {
            if (bytes != null && bytes.length != 0) {
                byte[] compressed = ArmorCrypto.getInstance().decrypt(bytes);
                String text = GzipUtils.decompress(compressed);
                if (TextUtils.isEmpty(text)) {
                    EventReporter2.getInstance().reportTimed((compressed == null || compressed.length == 0) ? 1 : 2, -1L, reportTag);
                } else {
                    return text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
