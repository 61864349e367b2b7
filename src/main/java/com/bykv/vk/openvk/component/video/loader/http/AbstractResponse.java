/*
 * Base for HTTP response wrappers: a subclass fills the package-private config and headers fields
 * and implements the abstract accessors, and this class supplies header lookup and a table from
 * status code to string. findHeader() walks the header list for an exact name match.
 * describeStatus() maps each HttpURLConnection status constant it lists to its own fixed string
 * and returns another fixed string for any other code. HttpResponse2 builds on both, using
 * findHeader for getHeader and describeStatus for getStatusMessage.
 */
package com.bykv.vk.openvk.component.video.loader.http;

import com.bykv.vk.openvk.component.video.cache2.ProxyRequest;
import com.common.decrypt_string;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

public abstract class AbstractResponse {

    /**
     * Set by the subclass, as HttpResponse2's constructor does with the RequestConfig given to the
     * executor; it stays null until then.
     */
    RequestConfig config;

    /**
     * Lets a caller read back the URL, headers and paths the request was built with; with
     * HttpResponse2 this is the same object that was passed to execute().
     */
    public RequestConfig getConfig() {
        return config;
    }

    /**
     * 响应头列表
     */
    List<ProxyRequest.HeaderLine> headers;

    /**
     * Matching uses case-sensitive String.equals and returns the first line with that name, so of
     * two lines with the same name the later one is never found; a null key, null list or empty
     * list gives null, and a line whose name is null never matches.
     */
    protected ProxyRequest.HeaderLine findHeader(String key) {
        if (key == null) {
            return null;
        }

        // The size check only skips creating an iterator; an empty list reaches the final return
        // null either way.
        if (headers != null && headers.size() > 0) {
            for (ProxyRequest.HeaderLine line : headers) {
                if (key.equals(line.name)) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * HttpResponse2 returns the wrapped client response's code unchanged.
     */
    public abstract int getStatusCode();

    /**
     * HttpResponse2 treats exactly the codes 200 through 299 as success.
     */
    public abstract boolean isSuccessful();

    /**
     * HttpResponse2 returns def only when no line matches; a matching line whose value is null
     * yields null.
     */
    public abstract String getHeader(String key, String def);

    /**
     * HttpResponse2 returns its own list, not a copy, so a caller's changes show up in later
     * findHeader calls.
     */
    public abstract List<ProxyRequest.HeaderLine> getHeaders();

    /**
     * @return 服务器的响应内容
     */
    public abstract InputStream getBody();

    /**
     * HttpResponse2 does not report the request URL here; it returns a fixed string.
     */
    public abstract String getUrl();

    /**
     * HttpResponse2 derives this from its status code through describeStatus(), not from anything
     * the server sent.
     */
    public abstract String getStatusMessage();

    /**
     * 按状态码选取对应字符串
     */
    protected String describeStatus(int code) {
        // Only codes listed as cases below get a specific string; for example 206 hits
        // HTTP_PARTIAL, while 418, which has no HttpURLConnection constant, falls to default.
        String message;

        // Each case assigns and then breaks, so nothing falls through, and since every constant is
        // distinct the order of the cases does not change the result.
        switch (code) {
            case  HttpURLConnection.HTTP_OK:
                message = decrypt_string.decrypt(new int[]{36307, 156, 152});
                break;
            case  HttpURLConnection.HTTP_ACCEPTED:
                message = decrypt_string.decrypt(new int[]{62637, 236, 206, 206, 200, 221, 217, 200, 201});
                break;
            case  HttpURLConnection.HTTP_BAD_METHOD:
                message = decrypt_string.decrypt(new int[]{1464, 245, 221, 204, 208, 215, 220, 152, 246, 215, 204,
                        152, 249, 212, 212, 215, 207, 221, 220});
                break;
            case  HttpURLConnection.HTTP_BAD_REQUEST:
                message = decrypt_string.decrypt(new int[]{6034, 208, 243, 246, 178, 192, 247, 227, 231, 247, 225,
                        230});
                break;
            case  HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                message = decrypt_string.decrypt(new int[]{56085, 71, 112, 100, 96, 112, 102, 97, 53, 65, 124, 120,
                        112, 56, 90, 96, 97});
                break;
            case  HttpURLConnection.HTTP_CONFLICT:
                message = decrypt_string.decrypt(new int[]{6087, 132, 168, 169, 161, 171, 174, 164, 179});
                break;
            case  HttpURLConnection.HTTP_CREATED:
                message = decrypt_string.decrypt(new int[]{54561, 98, 83, 68, 64, 85, 68, 69});
                break;
            case  HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
                message = decrypt_string.decrypt(new int[]{53900, 222, 233, 253, 249, 233, 255, 248, 172, 201, 226,
                        248, 229, 248, 245, 172, 216, 227, 227, 172, 192, 237, 254, 235, 233});
                break;
            case  HttpURLConnection.HTTP_FORBIDDEN:
                message = decrypt_string.decrypt(new int[]{57454, 40, 1, 28, 12, 7, 10, 10, 11, 0});
                break;
            case  HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                message = decrypt_string.decrypt(new int[]{63284, 115, 85, 64, 81, 67, 85, 77, 20, 96, 93, 89, 81,
                        91, 65, 64});
                break;
            case  HttpURLConnection.HTTP_GONE:
                message = decrypt_string.decrypt(new int[]{32330, 13, 37, 36, 47});
                break;
            case  HttpURLConnection.HTTP_INTERNAL_ERROR:
                message = decrypt_string.decrypt(new int[]{24210, 219, 252, 230, 247, 224, 252, 243, 254, 178, 193,
                        247, 224, 228, 247, 224, 178, 215, 224, 224, 253, 224});
                break;
            case  HttpURLConnection.HTTP_LENGTH_REQUIRED:
                message = decrypt_string.decrypt(new int[]{19720, 68, 109, 102, 111, 124, 96, 40, 90, 109, 121, 125,
                        97, 122, 109, 108});
                break;
            case  HttpURLConnection.HTTP_MOVED_PERM:
                message = decrypt_string.decrypt(new int[]{15636, 89, 123, 98, 113, 112, 52, 68, 113, 102, 121, 117,
                        122, 113, 122, 96, 120, 109});
                break;
            case  HttpURLConnection.HTTP_MOVED_TEMP:
                message = decrypt_string.decrypt(new int[]{20198, 178, 131, 139, 150, 137, 148, 135, 148, 159, 198,
                        180, 131, 130, 143, 148, 131, 133, 146});
                break;
            case  HttpURLConnection.HTTP_MULT_CHOICE:
                message = decrypt_string.decrypt(new int[]{15261, 208, 232, 241, 233, 244, 237, 241, 248, 189, 222,
                        245, 242, 244, 254, 248, 238});
                break;
            case  HttpURLConnection.HTTP_NO_CONTENT:
                message = decrypt_string.decrypt(new int[]{284, 82, 115, 60, 95, 115, 114, 104, 121, 114, 104});
                break;
            case  HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
                message = decrypt_string.decrypt(new int[]{4163, 13, 44, 45, 110, 2, 54, 55, 43, 44, 49, 42, 55, 34,
                        55, 42, 53, 38});
                break;
            case  HttpURLConnection.HTTP_NOT_FOUND:
                message = decrypt_string.decrypt(new int[]{57783, 249, 216, 195, 151, 241, 216, 194, 217, 211});
                break;
            case  HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                message = decrypt_string.decrypt(new int[]{9470, 176, 145, 138, 222, 191, 157, 157, 155, 142, 138,
                        159, 156, 146, 155});
                break;
            case  HttpURLConnection.HTTP_NOT_MODIFIED:
                message = decrypt_string.decrypt(new int[]{17464, 118, 87, 76, 24, 117, 87, 92, 81, 94, 81, 93, 92});
                break;
            case  HttpURLConnection.HTTP_BAD_GATEWAY:
                message = decrypt_string.decrypt(new int[]{47179, 9, 42, 47, 107, 12, 42, 63, 46, 60, 42, 50});
                break;
            case  HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                message = decrypt_string.decrypt(new int[]{10282, 100, 69, 94, 10, 99, 71, 90, 70, 79, 71, 79, 68,
                        94, 79, 78});
                break;
            case  HttpURLConnection.HTTP_PARTIAL:
                message = decrypt_string.decrypt(new int[]{25568, 176, 129, 146, 148, 137, 129, 140, 192, 163, 143,
                        142, 148, 133, 142, 148});
                break;
            case  HttpURLConnection.HTTP_PAYMENT_REQUIRED:
                message = decrypt_string.decrypt(new int[]{64688, 224, 209, 201, 221, 213, 222, 196, 144, 226, 213,
                        193, 197, 217, 194, 213, 212});
                break;
            case  HttpURLConnection.HTTP_PRECON_FAILED:
                message = decrypt_string.decrypt(new int[]{5330, 130, 160, 183, 177, 189, 188, 182, 187, 166, 187,
                        189, 188, 242, 148, 179, 187, 190, 183, 182});
                break;
            case  HttpURLConnection.HTTP_PROXY_AUTH:
                message = decrypt_string.decrypt(new int[]{28771, 51, 17, 12, 27, 26, 67, 34, 22, 23, 11, 6, 13, 23,
                        10, 0, 2, 23, 10, 12, 13, 67, 49, 6, 18, 22, 10, 17, 6, 7});
                break;
            case  HttpURLConnection.HTTP_REQ_TOO_LONG:
                message = decrypt_string.decrypt(new int[]{5682, 96, 87, 67, 71, 87, 65, 70, 31, 103, 96, 123, 18,
                        102, 93, 93, 18, 126, 83, 64, 85, 87});
                break;
            case  HttpURLConnection.HTTP_RESET:
                message = decrypt_string.decrypt(new int[]{63884, 222, 233, 255, 233, 248, 172, 207, 227, 226, 248,
                        233, 226, 248});
                break;
            case  HttpURLConnection.HTTP_SEE_OTHER:
                message = decrypt_string.decrypt(new int[]{50072, 203, 253, 253, 184, 215, 236, 240, 253, 234});
                break;
            case  HttpURLConnection.HTTP_UNAUTHORIZED:
                message = decrypt_string.decrypt(new int[]{13589, 64, 123, 116, 96, 97, 125, 122, 103, 124, 111, 112,
                        113});
                break;
            case  HttpURLConnection.HTTP_UNAVAILABLE:
                message = decrypt_string.decrypt(new int[]{47671, 100, 82, 69, 65, 94, 84, 82, 23, 98, 89, 86, 65,
                        86, 94, 91, 86, 85, 91, 82});
                break;
            case  HttpURLConnection.HTTP_UNSUPPORTED_TYPE:
                message = decrypt_string.decrypt(new int[]{60190, 75, 112, 109, 107, 110, 110, 113, 108, 106, 123,
                        122, 62, 83, 123, 122, 119, 127, 62, 74, 103, 110, 123});
                break;
            case  HttpURLConnection.HTTP_USE_PROXY:
                message = decrypt_string.decrypt(new int[]{29619, 230, 192, 214, 147, 227, 193, 220, 203, 202});
                break;
            case  HttpURLConnection.HTTP_VERSION:
                message = decrypt_string.decrypt(new int[]{28841, 225, 253, 253, 249, 137, 255, 204, 219, 218, 192,
                        198, 199, 137, 231, 198, 221, 137, 250, 220, 217, 217, 198, 219, 221, 204, 205});
                break;
            default:
                // Every status not named above, including negative or unlisted codes, gets this
                // single fixed string.
                message = decrypt_string.decrypt(new int[]{10672});
                break;
        }
        return message;
    }
}
