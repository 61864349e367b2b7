/*
 * Computes the signature value that buildCookieMap stores last in its map. The keys are dropped
 * and every value is URL-decoded, then the values are sorted and each is joined behind a decoded
 * prefix. Characters outside the 3-byte UTF-8 range are stripped, and the string is hashed with
 * Wave.waveStringNet. The result is a decoded prefix followed by the hash number, URL-encoded.
 * Because keys are ignored and the values are sorted, the result depends only on the set of values
 * and not on their names or map order.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 参数签名
 */
public class ParamSigner {

    /**
     * A null map is logged with a fresh Throwable for its stack trace, and a decoded constant is
     * returned instead of throwing.
     */
    public static String buildSignedQuery(final Context context, HashMap<String, String> params) {
        if (params == null) {
            Throwable t = new Throwable();
            LOG.e(decrypt_string.decrypt(new int[]{55722, 253, 203, 220, 207, 236, 197, 216, 233, 197, 197, 193, 195, 207, 217}), decrypt_string.decrypt(new int[]{36350, 157, 145, 145, 149, 151, 155, 141, 174, 159, 140, 159, 147, 141, 222, 151, 141, 222, 144, 139, 146, 146}), t);
            return decrypt_string.decrypt(new int[]{56339});
        }
        // The true flag makes collectParamValues URL-decode each value before sorting.
        ArrayList<String> orginValues = collectParamValues(params, true);
        return signSortedParams(context, orginValues);
    }

    /**
     * Null values are replaced by a decoded constant. An UnsupportedEncodingException keeps the
     * value undecoded. A malformed percent sequence makes URLDecoder throw
     * IllegalArgumentException, and that exception reaches the caller.
     */
    private static ArrayList<String> collectParamValues(HashMap<String, String> params, boolean isUrlEncode) {
        ArrayList<String> organizedList = new ArrayList<String>();
        if (params == null || params.isEmpty()) {
            return organizedList;
        }
        final Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (final Map.Entry<String, String> entry : entrySet) {
            String value = entry.getValue();
            if (value == null) {
                value = decrypt_string.decrypt(new int[]{24715});
            }
            if (isUrlEncode) {
                try {
                    value = URLDecoder.decode(value, decrypt_string.decrypt(new int[]{17368, 141, 140, 158, 245, 224}));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            organizedList.add(value);
        }
        return organizedList;
    }

    private static String signSortedParams(final Context context, final ArrayList<String> paramList) {
        String result = null;
        if (paramList != null && paramList.size() > 0) {
            // sort parameters
            Collections.sort(paramList);
            // sign
            String[] strArray = new String[paramList.size()];
            for (int i = 0; i < paramList.size(); i++) {
                strArray[i] = paramList.get(i);
            }
            // The cast makes the array's elements become the varargs, instead of the whole array
            // being passed as one element. An empty or null list skips signing and returns a
            // decoded constant.
            result = signAndEncode(context, (Object[]) strArray);
        } else {
            result = decrypt_string.decrypt(new int[]{24744});
        }
        return result;
    }

    /**
     * The context is only checked for null and is not otherwise used. Null items are replaced by
     * the default string, and any Throwable leaves the default as the result.
     */
    private static String signAndEncode(final Context context, final Object... args) {
        String signedParam = decrypt_string.decrypt(new int[]{35492});
        if (context == null || args == null) {
            LOG.e(decrypt_string.decrypt(new int[]{52323, 52, 2, 21, 6, 37, 12, 17, 32, 12, 12, 8, 10, 6, 16}), decrypt_string.decrypt(new int[]{27653, 98, 96, 113, 86, 108, 98, 107, 37, 37, 117, 100, 119, 100, 104, 118, 37, 102, 106, 107, 113, 100, 108, 107, 118, 37, 107, 112, 105, 105, 36}));
            return signedParam;
        }
        try {
            StringBuffer original = new StringBuffer();
            if (args != null) {
                for (Object item : args) {
                    if (item == null) {
                        item = signedParam;
                    }
                    original.append(decrypt_string.decrypt(new int[]{46823, 221})).append(item.toString());
                }
            }
            // The joined string is cleaned of 4-byte characters before hashing, so the hash input
            // holds only characters of up to three UTF-8 bytes.
            long waveResult = Wave.waveStringNet(stripSupplementaryChars(original.toString()));
            // only the prefix and the checksum are encoded, not the joined values
            String base64Param = new StringBuilder().append(decrypt_string.decrypt(new int[]{19082, 184, 246})).append(waveResult).toString();
            signedParam = URLEncoder.encode(base64Param, decrypt_string.decrypt(new int[]{32319, 74, 75, 89, 18, 7}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return signedParam;
    }

    /**
     * Removes 4-byte UTF-8 sequences, whose lead byte matches 11110xxx. For example, "a😀b" encodes
     * to 61 F0 9F 98 80 62; the lead byte F0 makes the loop skip it and the next three bytes,
     * leaving 61 62, which is "ab". A lead byte with fewer than four bytes left is kept. On any
     * exception the error is logged and a decoded constant is returned.
     */
    private static String stripSupplementaryChars(String str) {
        String encoding = decrypt_string.decrypt(new int[]{25979, 14, 15, 29, 86, 67});
        try {
            List<Byte> result = new ArrayList<Byte>();
            // get byte[] by utf-8
            int i = 0, n = 0;
            byte[] bs = str.getBytes(encoding);
            n = bs.length;
            for (i = 0; i < n; i++) {
                byte ch = bs[i];
                // The byte is sign-extended to int, but masking with 0xF8 keeps only its low bits,
                // so F0 through F7 all give 0xF0.
                if ((ch & 0xF8) == 0xF0 && (n - i) >= 4) {
                    // step over the following 3 bytes
                    i = i + 3;
                } else {
                    // keep it
                    result.add(ch);
                }
            }
            // result byte[]
            n = result.size();
            byte[] dest = new byte[n];
            for (i = 0; i < n; i++) {
                dest[i] = result.get(i);
            }
            // change the result byte[] to string
            return new String(dest, encoding);
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{17777, 38, 16, 7, 20, 55, 30, 3, 50, 30, 30, 26, 24, 20, 2}), e.getMessage(), e);
        }
        return decrypt_string.decrypt(new int[]{18469});
    }

}
