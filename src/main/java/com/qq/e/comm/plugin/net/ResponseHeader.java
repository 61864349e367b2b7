/*
 * Reads the header block of a response from a stream and pulls out its status code, content type,
 * length, range flag and file name. parse gathers lines up to the first empty one, joins them with
 * newlines and hands the text to the private constructor. The constructor first passes the text to
 * ResponseChecker.validate, then runs one regular expression per field. A missing status code,
 * content type or file name makes construction fail with IllegalArgumentException. A missing
 * length is allowed and turns the range flag off.
 */
package com.qq.e.comm.plugin.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Immutable once built; each field is set exactly once in the constructor.
 */
class ResponseHeader {
    /**
     * Each pattern is compiled once and shared; the parsers read capture group 1 from the first
     * match found.
     */
    private static final Pattern lengthPattern = Pattern.compile(decrypt_string.decrypt(new int[]{61387, 144, 153, 231, 185, 150, 170, 165, 172, 174, 241, 144, 235, 150, 244, 169, 178, 191, 174, 184, 246, 227, 151, 175, 225, 226, 230}));
    private static final Pattern typePattern = Pattern.compile(decrypt_string.decrypt(new int[]{11520, 71, 69, 84, 32, 47, 40, 46, 42, 41, 37, 50, 54, 115, 100, 107, 95, 97, 100, 95, 116, 121, 112, 101, 37, 51, 68}));
    private static final Pattern statusPattern = Pattern.compile(decrypt_string.decrypt(new int[]{46454, 83, 68, 64, 5, 18, 29, 41, 23, 18, 41, 2, 15, 6, 19, 83, 69, 50, 94, 42, 18, 93, 95, 83, 68, 64, 0, 31, 18, 19, 25, 41, 0, 31, 19, 1, 41, 30, 23, 5, 30, 21, 25, 18, 19, 83, 69, 50}));
    private static final Pattern fileNamePattern = Pattern.compile(decrypt_string.decrypt(new int[]{27836, 153, 142, 138, 202, 213, 216, 217, 211, 227, 202, 213, 217, 203, 227, 212, 221, 207, 212, 223, 211, 216, 217, 153, 143, 248, 148, 224, 216, 151, 149}));
    public final String contentType;
    public final int statusCode;
    /**
     * Never negative; 0 when no length matched.
     */
    final long length;
    /**
     * SocketResponder uses this to pick the status line and range header, and treats length as the
     * starting offset of the body.
     */
    final boolean ranged;
    public final String fileName;

    private ResponseHeader(String headerText) throws CacheException {
        String logLine = decrypt_string.decrypt(new int[]{4736, 199, 229, 244, 210, 229, 241, 245, 229, 243, 244, 173, 190, 186, 160}) + headerText;
        Logger2.logMessage(decrypt_string.decrypt(new int[]{53047, 97, 94, 83, 82, 88, 116, 86, 84, 95, 82}), logLine);
        // Runs before any field is parsed, so whatever it rejects never reaches the regular
        // expressions.
        ResponseChecker.validate(headerText);
        long parseLength = parseLength(headerText);
        // Example: a match of 500 gives length 500 and ranged true; no match gives -1, so length 0
        // and ranged false. A match of 0 still counts as ranged.
        this.length = Math.max(0, parseLength);
        this.ranged = parseLength >= 0;
        this.contentType = parseContentType(headerText);
        this.statusCode = parseStatusCode(headerText);
        this.fileName = parseFileName(headerText);
    }

    private int parseStatusCode(String headerText) {
        Matcher matcher = statusPattern.matcher(headerText);
        if (matcher.find()) {
            // Integer.parseInt throws NumberFormatException if the captured text is not a valid
            // int.
            return Integer.parseInt(matcher.group(1));
        }
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{50854, 239, 200, 208, 199, 202, 207, 194, 134, 212, 195, 215, 211, 195, 213, 210, 134, 198}) + headerText + decrypt_string.decrypt(new int[]{1336, 88, 2, 24, 89, 92, 24, 76, 65, 72, 93, 24, 86, 87, 76, 24, 94, 87, 77, 86, 92, 25}));
    }

    /**
     * Does not close the reader or the stream; the caller keeps ownership of inputStream. The
     * BufferedReader may read ahead past the blank line, so bytes after the header are not left in
     * inputStream for other readers.
     */
    public static ResponseHeader parse(InputStream inputStream) throws IOException, CacheException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, CharsetConstants.charset));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            // Also true when readLine returns null at end of stream, so a truncated header is
            // still parsed from what was read.
            if (TextUtils.isEmpty(readLine)) {
                return new ResponseHeader(sb.toString());
            }
            // Lines are rejoined with '\n' whatever line ending the stream used, so the patterns
            // see one uniform separator.
            sb.append(readLine).append('\n');
        }
    }

    private long parseLength(String headerText) {
        Matcher matcher = lengthPattern.matcher(headerText);
        // -1 marks "not found" to the constructor; Long.parseLong can throw on an overlong number.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1;
    }

    private String parseContentType(String headerText) {
        Matcher matcher = typePattern.matcher(headerText);
        if (matcher.find()) {
            return matcher.group(1);
        }
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{9396, 253, 218, 194, 213, 216, 221, 208, 148, 198, 209, 197, 193, 209, 199, 192, 148, 212}) + headerText + decrypt_string.decrypt(new int[]{31586, 2, 88, 66, 23, 16, 14, 66, 12, 13, 22, 66, 4, 13, 23, 12, 6, 67}));
    }

    /**
     * The file name is required: headers without it fail with IllegalArgumentException, like
     * content type and status code.
     */
    private String parseFileName(String headerText) {
        Matcher matcher = fileNamePattern.matcher(headerText);
        if (matcher.find()) {
            return matcher.group(1);
        }
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{61056, 201, 238, 246, 225, 236, 233, 228, 160, 242, 229, 241, 245, 229, 243, 244, 160, 224}) + headerText + decrypt_string.decrypt(new int[]{15022, 206, 148, 142, 248, 199, 202, 203, 193, 142, 198, 207, 221, 198, 205, 193, 202, 203, 142, 192, 193, 218, 142, 200, 193, 219, 192, 202, 143}));
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{35332, 67, 97, 112, 86, 97, 117, 113, 97, 119, 112, 127, 118, 101, 106, 99, 97, 75, 98, 98, 119, 97, 112, 57}) + this.length + decrypt_string.decrypt(new int[]{10023, 11, 7, 87, 70, 85, 83, 78, 70, 75, 26}) + this.ranged + decrypt_string.decrypt(new int[]{52021, 25, 21, 64, 71, 92, 8}) + this.contentType + decrypt_string.decrypt(new int[]{64304, 28, 16, 70, 89, 84, 85, 95, 102, 89, 85, 71, 120, 81, 67, 88, 83, 95, 84, 85, 13}) + this.fileName + decrypt_string.decrypt(new int[]{45906, 126, 114, 51, 54, 6, 43, 34, 55, 111, 117}) + this.statusCode + "'}";
    }
}
