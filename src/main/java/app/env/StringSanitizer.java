/*
 * Returns a decoded constant for null or empty input; otherwise trims, then turns single and
 * double quotes, carriage returns and newlines into spaces, so "x'y" becomes "x y".
 */
package app.env;

import com.common.decrypt_string;

public class StringSanitizer {
    static {
        String marker = (String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{});
    }

    public static String sanitize(String str) {
        if (str == null || str.length() <= 0) {
            return decrypt_string.decrypt(new int[]{});
        }
        return str.trim().replace('\'', ' ').replace('\"', ' ').replace('\r', ' ').replace('\n', ' ');
    }
}
