package app.env;

import com.common.decrypt_string;

public class Defaults {
    private static final String value = (String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{});

    public static String getValue() {
        return value;
    }
}
