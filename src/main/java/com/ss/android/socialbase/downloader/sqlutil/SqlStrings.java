/*
 * Builds SQL statement text in StringBuilders from a table name and column arrays, wrapping
 * identifiers in double quotes. The small append helpers each return the same builder, and the
 * build methods chain them, adding keyword and separator text decoded at call time. In the insert
 * and conflict builders the placeholder count equals columns.length, so values must be bound in
 * column order.
 */
package com.ss.android.socialbase.downloader.sqlutil;

import com.common.decrypt_string;

public class SqlStrings {

    /**
     * Returns the same builder so calls can chain.
     */
    public static StringBuilder quote(StringBuilder sb, String name) {
        return sb.append('\"').append(name).append('\"');
    }

    public static StringBuilder appendQuotedPair(StringBuilder sb, String tableName, String column) {
        // tableName is appended unchanged, and buildSelectSql and buildUpdateSql pass it already
        // quoted; only a closing quote follows column here.
        return sb.append(tableName).append(decrypt_string.decrypt(new int[]{45118, 16, 28})).append(column).append('\"');
    }

    /**
     * For {"a","b"} this appends "a","b"; an empty array appends nothing, and a null array throws
     * NullPointerException when its length is read.
     */
    public static StringBuilder appendQuotedList(StringBuilder sb, String[] columns) {
        int length = columns.length;
        for (int i = 0; i < length; i++) {
            sb.append('\"').append(columns[i]).append('\"');
            // The comma goes between entries only, never after the last.
            if (i < length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    /**
     * Appends count placeholders. The first count-1 carry a trailing separator and the last is a bare '?';
     * for example, 3 gives two separator-carrying tokens then '?'. Zero or negative appends
     * nothing.
     */
    public static StringBuilder appendPlaceholders(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
                sb.append(decrypt_string.decrypt(new int[]{33684, 171, 184}));
            } else {
                sb.append('?');
            }
        }
        return sb;
    }

    /**
     * Each quoted column gets the decoded suffix, and entries are joined by commas; two columns
     * give quote, suffix, comma, quote, suffix.
     */
    public static StringBuilder appendColumnList(StringBuilder sb, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            quote(sb, columns[i]).append(decrypt_string.decrypt(new int[]{49326, 147, 145}));
            if (i < columns.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    public static StringBuilder appendPrefixedList(StringBuilder sb, String tableName, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            // Like appendColumnList, but each column is prefixed with the table via
            // appendQuotedPair.
            appendQuotedPair(sb, tableName, columns[i]).append(decrypt_string.decrypt(new int[]{21936, 141, 143}));
            if (i < columns.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    /**
     * The placeholder count equals the column count, so bind arguments must follow the order of
     * columns.
     */
    public static String buildInsertSql(String prefix, String tableName, String[] columns) {
        StringBuilder sb = new StringBuilder(prefix);
        // The caller's prefix starts the builder, then the quoted table name and decoded text that
        // precedes the column list.
        sb.append('\"').append(tableName).append('\"').append(decrypt_string.decrypt(new int[]{23095, 23, 31}));
        appendQuotedList(sb, columns);
        sb.append(decrypt_string.decrypt(new int[]{9524, 29, 20, 98, 117, 120, 97, 113, 103, 20, 28}));
        appendPlaceholders(sb, columns.length);
        return sb.append(')').toString();
    }

    public static String buildSelectSql(String tableName, String[] keyColumns) {
        String quotedTable = "\"" + tableName + "\"";
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{16409, 93, 92, 85, 92, 77, 92, 57, 95, 75, 86, 84, 57}));
        sb.append(quotedTable);
        // Only a non-null, non-empty keyColumns adds the decoded clause and the prefixed key list;
        // otherwise the text ends after the table name.
        if (keyColumns != null && keyColumns.length > 0) {
            sb.append(decrypt_string.decrypt(new int[]{41545, 105, 30, 1, 12, 27, 12, 105}));
            appendPrefixedList(sb, quotedTable, keyColumns);
        }
        return sb.toString();
    }

    /**
     * columns must not be null because its length is read unconditionally; only keyColumns may be null
     * or empty.
     */
    public static String buildUpdateSql(String tableName, String[] columns, String[] keyColumns) {
        String quotedTable = "\"" + tableName + "\"";
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{15261, 200, 205, 217, 220, 201, 216, 189}));
        sb.append(quotedTable).append(decrypt_string.decrypt(new int[]{23022, 206, 189, 171, 186, 206}));
        appendColumnList(sb, columns);
        if (keyColumns != null && keyColumns.length > 0) {
            sb.append(decrypt_string.decrypt(new int[]{52305, 113, 6, 25, 20, 3, 20, 113}));
            appendPrefixedList(sb, quotedTable, keyColumns);
        }
        return sb.toString();
    }

    public static String buildConflictSql(String tableName, String[] columns, String[] keyColumns) {
        // Unlike buildInsertSql, the leading text is fixed here rather than passed in; the rest
        // follows the same shape, and a null columns array throws NullPointerException.
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{25581, 164, 163, 190, 168, 191, 185, 205, 162, 191, 205, 191, 168, 189, 161, 172, 174, 168, 205, 164, 163, 185, 162, 205}));
        sb.append("\"" + tableName + "\"").append(decrypt_string.decrypt(new int[]{24926, 126, 118}));
        appendQuotedList(sb, columns);
        sb.append(decrypt_string.decrypt(new int[]{13027, 202, 195, 181, 162, 175, 182, 166, 176, 195, 203}));
        appendPlaceholders(sb, columns.length);
        return sb.append(')').toString();
    }
}
