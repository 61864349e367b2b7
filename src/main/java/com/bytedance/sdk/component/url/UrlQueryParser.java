/*
 * Turns the query part of a url into a JSONObject of name/value strings. The whole url is
 * percent-decoded with a fixed charset name. The text after the first question mark is then
 * scanned with a regular expression whose first and second groups become each pair's key and
 * value.
 */
package com.bytedance.sdk.component.url;

import com.common.decrypt_string;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UrlQueryParser {
    /**
     * 解析查询参数值为JSONObject
     * @return 查询参数的JSONObject, 如果无参数则返回空JSONObject
     */
    public static JSONObject parseQuery(String url) {
        JSONObject resultObj = new JSONObject();
        try {
            String decodeUrl = URLDecoder.decode(url, decrypt_string.decrypt(new int[]{34545, 164, 165, 183, 220, 201}));
            int queryIndex = decodeUrl.indexOf('?');
            // A url without a question mark gives an empty object.
            if (queryIndex == -1) return resultObj;

            String queryString = decodeUrl.substring(queryIndex + 1);
            Matcher matcher = Pattern.compile(decrypt_string.decrypt(new int[]{1977, 145, 226, 231, 159, 132, 228, 146, 144, 132, 145, 229, 157, 229, 194, 226, 231, 196, 228, 146, 229, 196, 144})).matcher(queryString);
            while (matcher.find()) {
                // A repeated name keeps its last value.
                resultObj.put(matcher.group(1), matcher.group(2));
            }
        } catch (Throwable t) {
            // Errors, including a null url, are swallowed, and the object is returned with
            // whatever pairs were added before the failure, possibly none.
            t.toString();
        }
        return resultObj;
    }
}
