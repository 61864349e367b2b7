package com.ss.android.socialbase.downloader.sqlutil;

import com.common.decrypt_string;

public class SqlStrings {

    /**
     * Wraps the name in double quotes. Quote characters inside the name are not escaped.
     */
    public static StringBuilder quote(StringBuilder sb, String str) {
        return sb.append('\"').append(str).append('\"');
    }

    public static StringBuilder appendQuotedPair(StringBuilder sb, String str, String str2) {
        return sb.append(str).append(decrypt_string.decrypt(new int[]{45118, 16, 28})).append(str2).append('\"');
    }

    /**
     * Commas separate the items, with none after the last one; an empty array appends nothing.
     */
    public static StringBuilder appendQuotedList(StringBuilder sb, String[] strArr) {
        int length = strArr.length;
        for (int i = 0; i < length; i++) {
            sb.append('\"').append(strArr[i]).append('\"');
            if (i < length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    /**
     * Appends i placeholders. The first i-1 carry a trailing separator and the last is a bare '?';
     * for example, 3 gives two separator-carrying tokens then '?'. Zero or negative appends
     * nothing.
     */
    public static StringBuilder appendPlaceholders(StringBuilder sb, int i) {
        for (int i2 = 0; i2 < i; i2++) {
            if (i2 < i - 1) {
                sb.append(decrypt_string.decrypt(new int[]{33684, 171, 184}));
            } else {
                sb.append('?');
            }
        }
        return sb;
    }

    public static StringBuilder appendColumnList(StringBuilder sb, String[] strArr) {
        for (int i = 0; i < strArr.length; i++) {
            quote(sb, strArr[i]).append(decrypt_string.decrypt(new int[]{49326, 147, 145}));
            if (i < strArr.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    /**
     * Every column is prefixed with the same table name, so each entry is qualified.
     */
    public static StringBuilder appendPrefixedList(StringBuilder sb, String str, String[] strArr) {
        for (int i = 0; i < strArr.length; i++) {
            appendQuotedPair(sb, str, strArr[i]).append(decrypt_string.decrypt(new int[]{21936, 141, 143}));
            if (i < strArr.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    /**
     * The placeholder count equals the column count, so bind arguments must follow the order of
     * strArr.
     */
    public static String buildInsertSql(String str, String str2, String[] strArr) {
        StringBuilder sb = new StringBuilder(str);
        sb.append('\"').append(str2).append('\"').append(decrypt_string.decrypt(new int[]{23095, 23, 31}));
        appendQuotedList(sb, strArr);
        sb.append(decrypt_string.decrypt(new int[]{9524, 29, 20, 98, 117, 120, 97, 113, 103, 20, 28}));
        appendPlaceholders(sb, strArr.length);
        return sb.append(')').toString();
    }

    public static String buildSelectSql(String str, String[] strArr) {
        String str2 = "\"" + str + "\"";
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{16409, 93, 92, 85, 92, 77, 92, 57, 95, 75, 86, 84, 57}));
        sb.append(str2);
        // A null or empty key array yields a statement with no filter clause.
        if (strArr != null && strArr.length > 0) {
            sb.append(decrypt_string.decrypt(new int[]{41545, 105, 30, 1, 12, 27, 12, 105}));
            appendPrefixedList(sb, str2, strArr);
        }
        return sb.toString();
    }

    /**
     * strArr must not be null because its length is read unconditionally; only strArr2 may be null
     * or empty.
     */
    public static String buildUpdateSql(String str, String[] strArr, String[] strArr2) {
        String str2 = "\"" + str + "\"";
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{15261, 200, 205, 217, 220, 201, 216, 189}));
        sb.append(str2).append(decrypt_string.decrypt(new int[]{23022, 206, 189, 171, 186, 206}));
        appendColumnList(sb, strArr);
        if (strArr2 != null && strArr2.length > 0) {
            sb.append(decrypt_string.decrypt(new int[]{52305, 113, 6, 25, 20, 3, 20, 113}));
            appendPrefixedList(sb, str2, strArr2);
        }
        return sb.toString();
    }

    public static String buildConflictSql(String str, String[] strArr, String[] strArr2) {
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{25581, 164, 163, 190, 168, 191, 185, 205, 162, 191, 205, 191, 168, 189, 161, 172, 174, 168, 205, 164, 163, 185, 162, 205}));
        sb.append("\"" + str + "\"").append(decrypt_string.decrypt(new int[]{24926, 126, 118}));
        appendQuotedList(sb, strArr);
        sb.append(decrypt_string.decrypt(new int[]{13027, 202, 195, 181, 162, 175, 182, 166, 176, 195, 203}));
        appendPlaceholders(sb, strArr.length);
        return sb.append(')').toString();
    }
}
