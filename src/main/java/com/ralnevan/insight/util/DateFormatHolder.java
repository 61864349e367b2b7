/*
 * Lazily builds one SimpleDateFormat from a stored pattern and the default locale, then hands the
 * same instance to every later caller.
 */
package com.ralnevan.insight.util;

import com.common.decrypt_string;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatHolder {
    private static DateFormat dateFormat;

    public static DateFormat getDateFormat() {
        if (dateFormat == null) {
            // The locale is read only at first use, so later changes to the default locale do not
            // reach the cached format.
            Locale locale = Locale.getDefault();
            String pattern = decrypt_string.decrypt(new int[]{41687, 174, 174, 174, 174, 250, 154, 154, 250, 179, 179, 247, 159, 159, 237, 186, 186, 237, 164, 164});
            dateFormat = new SimpleDateFormat(pattern, locale);
        }
        return dateFormat;
    }
}
