/*
 * Parses a request sent to a local video cache proxy into a request line, header lines and a
 * ProxyConfig, and builds a URL string from a key, a proxy URL and a list of URLs. parse reads
 * header lines from the stream, sends the first to RequestLine.parse and the rest to
 * HeaderLine.parse, then hands both to ProxyConfig.parseConfig. parseConfig takes query parameters
 * from the request path and a byte range from one header. buildUrl calls appendUrl repeatedly,
 * dropping trailing URLs until the result is at most 3072 characters. Malformed input is reported
 * as ParseException.
 */
package com.bykv.vk.openvk.component.video.cache2;

import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the parsed request; the constructor stores the given references as they are, so the
 * entries list is the one parse built.
 */
public class ProxyRequest {
    public final RequestLine header;
    public final List<HeaderLine> entries;
    public final ProxyConfig config;

    public ProxyRequest(RequestLine header, List<HeaderLine> entries, ProxyConfig config) {
        this.header = header;
        this.entries = entries;
        this.config = config;
    }

    /**
     * Reads with NetUtils.charset and trims every line before parsing it. The first non-empty line
     * becomes the request line and each later line must parse as a header; one bad header line
     * fails the whole request.
     */
    public static ProxyRequest parse(InputStream inputStream) throws IOException, ParseException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                NetUtils.charset));
        List<HeaderLine> headerLines = new ArrayList<>();
        RequestLine header = null;
        while (true) {
            String line = bufferedReader.readLine();
            // TextUtils.isEmpty is true both for null at end of stream and for the blank line that
            // ends the header block, so either one stops the loop and no body line is handed to
            // the parsers.
            if (TextUtils.isEmpty(line)) {
                break;
            }
            line = line.trim();
            if (header == null) {
                header = RequestLine.parse(line);
            } else {
                HeaderLine headerLine = HeaderLine.parse(line);
                headerLines.add(headerLine);
            }
        }

        // Reached only when the first line read was already null or empty, so no request line
        // exists.
        if (header == null) {
            throw new ParseException(decrypt_string.decrypt(new int[]{53148, 238, 249, 237, 233, 249, 239, 232, 188, 240, 245, 242, 249, 188, 245, 239, 188, 242, 233, 240, 240}));
        }

        // parseConfig can still throw, so a well-formed request line with missing query parameters
        // or a bad range header fails here.
        return new ProxyRequest(header, headerLines, ProxyConfig.parseConfig(header, headerLines));
    }

    /**
     * Rebuilds the URL after each removal and works on the caller's list in place, so removed URLs
     * are gone from that list afterwards. Example: with three URLs giving 3500 characters, the
     * third is removed and the URL is rebuilt; if that gives 3000, it is returned. Returns null
     * once a single URL remains and the result is still over 3072.
     */
    static String buildUrl(String key, String proxyUrl, List<String> urls) {
        StringBuilder builder = new StringBuilder(512);
        String result = null;
        // Drop trailing urls until the built url fits the length limit
        while (result == null || result.length() > 3072) {
            if (result != null) {
                if (urls.size() == 1) {
                    return null;
                }
                urls.remove(urls.size() - 1);
            }
            result = appendUrl(builder, key, proxyUrl, urls);
        }
        return result;
    }

    private static String appendUrl(StringBuilder stringBuilder, String key, String proxyUrl,
                                    List<String> urls) {
        // The builder is shared across the retries in buildUrl, so it must be emptied before each
        // rebuild or the old text would be kept.
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append(decrypt_string.decrypt(new int[]{63688, 186, 163}))
                .append(decrypt_string.decrypt(new int[]{51794, 111}))
                .append(Uri.encode(key));
        stringBuilder.append(decrypt_string.decrypt(new int[]{38082, 228}))
                .append(decrypt_string.decrypt(new int[]{3395, 40}))
                .append(decrypt_string.decrypt(new int[]{51794, 111}))
                .append(Uri.encode(proxyUrl));
        // Each URL parameter name carries its list index, counting from 0, so order is kept in the
        // URL; keys and URLs are escaped with Uri.encode.
        for (int i = 0; i < urls.size(); i++) {
            stringBuilder.append(decrypt_string.decrypt(new int[]{38082, 228}))
                    .append(decrypt_string.decrypt(new int[]{63879, 242}))
                    .append(i)
                    .append(decrypt_string.decrypt(new int[]{51794, 111}))
                    .append(Uri.encode(urls.get(i)));
        }
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{45766, 148, 163, 183, 179, 163, 181, 178, 189, 180, 163, 183, 179, 163, 181, 178, 138, 175, 168, 163, 251}) + header + decrypt_string.decrypt(new int[]{7991, 27, 23, 95, 82, 86, 83, 82, 69, 68, 10}) + entries + decrypt_string.decrypt(new int[]{13072, 60, 48, 117, 104, 100, 98, 113, 45}) + config + "}";
    }

    /**
     * A single header as a name and value pair, both trimmed and non-empty after parse.
     */
    public static final class HeaderLine {
        public final String name;
        public final String value;

        public HeaderLine(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Splits at the first occurrence of the separator only, so the value may itself contain
         * the separator. A line without the separator, or with nothing on either side of it after
         * trimming, is rejected, and the error message includes the whole line.
         */
        static HeaderLine parse(String str) throws ParseException {
            int splitIndex = str.indexOf(decrypt_string.decrypt(new int[]{53147, 161}));
            String errorFlag = decrypt_string.decrypt(new int[]{64781, 127, 104, 124, 120, 104, 126, 121, 45, 101, 104, 108, 105, 104, 127, 45, 107, 98, 127, 96, 108, 121, 45, 104, 127, 127, 98, 127, 33, 45, 101, 104, 108, 105, 104, 127, 55, 45});
            if (splitIndex == -1) {
                throw new ParseException(errorFlag + str);
            }
            String name = str.substring(0, splitIndex).trim();
            String value = str.substring(splitIndex + 1).trim();
            if (name.length() == 0 || value.length() == 0) {
                throw new ParseException(errorFlag + str);
            }
            return new HeaderLine(name, value);
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{39682, 74, 103, 99, 102, 103, 112, 121, 108, 99, 111, 103, 63, 37}) + name + '\'' +
                    decrypt_string.decrypt(new int[]{40586, 166, 170, 252, 235, 230, 255, 239, 183, 173}) + value + '\'' +
                    '}';
        }
    }

    /**
     * The three space-separated parts of the first request line.
     */
    static final class RequestLine {
        final String method;
        final String path;
        final String protocol;

        private RequestLine(String method, String path, String protocol) {
            this.method = method;
            this.path = path;
            this.protocol = protocol;
        }

        /**
         * Uses the first and the last space, so everything between them becomes the path,
         * including inner spaces. Example: "GET /a b HTTP/1.1" gives method "GET", path "/a b" and
         * protocol "HTTP/1.1".
         */
        static RequestLine parse(String str) throws ParseException {
            int firstSpace = str.indexOf(' ');
            String errorPrefix = decrypt_string.decrypt(new int[]{16276, 230, 241, 229, 225, 241, 231, 224, 180, 248, 253, 250, 241, 180, 242, 251, 230, 249, 245, 224, 180, 241, 230, 230, 251, 230, 184, 180, 248, 253, 250, 241, 174, 180});
            if (firstSpace == -1) {
                throw new ParseException(errorPrefix + str);
            }
            int lastSpace = str.lastIndexOf(' ');
            // A line with exactly one space has its first and last space at the same index,
            // leaving no room for a path.
            if (lastSpace <= firstSpace) {
                throw new ParseException(errorPrefix + str);
            }
            String method = str.substring(0, firstSpace).trim();
            String path = str.substring(firstSpace + 1, lastSpace).trim();
            String protocol = str.substring(lastSpace + 1).trim();
            if (method.length() == 0 || path.length() == 0 || protocol.length() == 0) {
                throw new ParseException(errorPrefix + str);
            }
            return new RequestLine(method, path, protocol);
        }


        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{14187, 57, 14, 26, 30, 14, 24, 31, 39, 2, 5, 14, 16, 6, 14, 31, 3, 4, 15, 86, 76}) + method + '\'' +
                    decrypt_string.decrypt(new int[]{46901, 25, 21, 69, 84, 65, 93, 8, 18}) + path + '\'' +
                    decrypt_string.decrypt(new int[]{60132, 200, 196, 146, 129, 150, 151, 141, 139, 138, 217, 195}) + protocol + '\'' +
                    '}';
        }
    }

    /**
     * Settings taken from the request. version holds the mode flag, 0 or 1. The range fields stay
     * 0 when no range header is present, and rangeSpec then stays null; urls is never empty.
     */
    public static final class ProxyConfig {
        public final int version;
        final String url;
        final String key;
        final int rangeStart;
        final int rangeEnd;
        final String rangeSpec;
        final List<String> urls;

        private ProxyConfig(int version, String url, String key, int rangeStart, int rangeEnd, String rangeSpec, List<String> urls) {
            this.version = version;
            this.url = url;
            this.key = key;
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.rangeSpec = rangeSpec;
            this.urls = urls;
        }

        /**
         * Everything after the first separator in the path is split into pairs. For the proxy URL
         * and key, a later pair with the same name replaces an earlier one, while every pair whose
         * name starts with the URL prefix is added to the list in path order. Values are decoded
         * with Uri.decode.
         */
        static ProxyConfig parseConfig(RequestLine header, List<HeaderLine> entries) throws ParseException {
            int uriStart = header.path.indexOf(decrypt_string.decrypt(new int[]{8021, 106}));
            if (uriStart == -1) {
                throw new ParseException(decrypt_string.decrypt(new int[]{27318, 198, 215, 194, 222, 150, 208, 217, 196, 219, 215, 194, 150, 211, 196, 196, 217, 196, 154, 150, 198, 215, 194, 222, 140, 150}) + header.path);
            }
            List<String> backupUrls = new ArrayList<>();
            String proxyUrl = null;
            String key = null;
            int proxyMode = 0;
            String[] split = header.path.substring(uriStart + 1).split(decrypt_string.decrypt(new int[]{36919, 17}));
            for (String str : split) {
                // A pair that splits into anything other than exactly two parts, such as one with
                // no separator or an empty value, is skipped silently rather than rejected.
                String[] urlSplit = str.split(decrypt_string.decrypt(new int[]{3051, 214}));
                if (urlSplit.length == 2) {
                    if (decrypt_string.decrypt(new int[]{54172, 238, 247}).equals(urlSplit[0])) {
                        proxyUrl = Uri.decode(urlSplit[1]);
                    } else if (decrypt_string.decrypt(new int[]{2923, 0}).equals(urlSplit[0])) {
                        key = Uri.decode(urlSplit[1]);
                    } else if (urlSplit[0].startsWith(decrypt_string.decrypt(new int[]{23185, 228}))) {
                        backupUrls.add(Uri.decode(urlSplit[1]));
                    } else if (decrypt_string.decrypt(new int[]{34830, 104}).equals(urlSplit[0])
                            && NetUtils.parseInt(urlSplit[1]) == 1) {
                        // The mode becomes 1 only when the value parses to 1; any other value
                        // leaves it at 0.
                        proxyMode = 1;
                    }
                }
            }
            // The proxy URL and the key are both required, and their absence is checked before any
            // header is looked at.
            if (TextUtils.isEmpty(proxyUrl) || TextUtils.isEmpty(key)) {
                throw new ParseException(decrypt_string.decrypt(new int[]{46052, 150, 133, 147, 175, 129, 157, 196, 139, 150, 196, 143, 129, 157, 196, 141, 151, 196, 129, 137, 148, 144, 157, 200, 196, 148, 133, 144, 140, 222, 196}) + header.path);
            }

            String span = null;
            int start = 0, end = 0;
            // The header name is compared ignoring case. If several matching headers appear, the
            // last valid one sets span, and start and end carry over when the later one leaves a
            // side empty.
            if (entries != null) {
                for (HeaderLine entry : entries) {
                    if (entry == null) {
                        continue;
                    }
                    if (decrypt_string.decrypt(new int[]{62568, 58, 9, 6, 15, 13}).equalsIgnoreCase(entry.name)) {
                        int valueStart = entry.value.indexOf(decrypt_string.decrypt(new int[]{3051, 214}));
                        String errorPrefix = decrypt_string.decrypt(new int[]{34736, 226, 209, 222, 215, 213, 144, 214, 223, 194, 221, 209, 196, 144, 213, 194, 194, 223, 194, 156, 144, 226, 209, 222, 215, 213, 138, 144});
                        if (valueStart == -1) {
                            throw new ParseException(errorPrefix + entry.value);
                        }
                        // The text before the separator must equal the expected unit, ignoring
                        // case; anything else is rejected.
                        String type = entry.value.substring(0, valueStart).trim();
                        if (!decrypt_string.decrypt(new int[]{13267, 177, 170, 167, 182, 160}).equalsIgnoreCase(type)) {
                            throw new ParseException(errorPrefix + entry.value);
                        }
                        span = entry.value;
                        String part = entry.value.substring(valueStart + 1);
                        // Values containing this marker are rejected outright, so only one
                        // start-end pair is accepted.
                        if (part.contains(decrypt_string.decrypt(new int[]{19556, 72}))) {
                            throw new ParseException(errorPrefix + entry.value);
                        }
                        int dashIndex = part.indexOf(decrypt_string.decrypt(new int[]{12741, 232}));
                        if (dashIndex == -1) {
                            throw new ParseException(errorPrefix + entry.value);
                        }
                        String startStr = part.substring(0, dashIndex).trim();
                        String endStr = part.substring(dashIndex + 1).trim();
                        // An empty side leaves its value at 0. Example: "100-" gives start 100 and
                        // end 0, "-500" gives start 0 and end 500, and "100-50" is rejected.
                        // Numbers outside the int range raise NumberFormatException, which is
                        // turned into ParseException.
                        try {
                            if (startStr.length() > 0) {
                                start = Integer.parseInt(startStr);
                            }
                            if (endStr.length() > 0) {
                                end = Integer.parseInt(endStr);
                                // Order is checked only when an end is given, so an open-ended
                                // range never fails this test.
                                if (start > end) {
                                    throw new ParseException(errorPrefix + entry.value);
                                }
                            }
                        } catch (NumberFormatException e) {
                            throw new ParseException(errorPrefix + entry.value);
                        }
                    }
                }
            }
            // Checked after the range header, so a bad range is reported before a missing URL
            // list.
            if (backupUrls.isEmpty()) {
                throw new ParseException(decrypt_string.decrypt(new int[]{39719, 73, 72, 7, 82, 85, 75, 7, 65, 72, 82, 73, 67, 29, 7, 87, 70, 83, 79, 29, 7}) + header.path);
            }
            return new ProxyConfig(proxyMode, proxyUrl, key, start, end, span, backupUrls);
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{10749, 184, 133, 137, 143, 156, 134, 155, 145, 156, 154, 192}) + version +
                    decrypt_string.decrypt(new int[]{41333, 89, 85, 7, 20, 2, 62, 16, 12, 72, 82}) + url + '\'' +
                    decrypt_string.decrypt(new int[]{45781, 249, 245, 190, 176, 172, 232, 242}) + key + '\'' +
                    decrypt_string.decrypt(new int[]{39768, 116, 120, 62, 42, 55, 53, 101}) + rangeStart +
                    decrypt_string.decrypt(new int[]{43836, 16, 28, 72, 83, 1}) + rangeEnd +
                    decrypt_string.decrypt(new int[]{54709, 153, 149, 192, 199, 217, 198, 136}) + urls +
                    '}';
        }
    }

    /**
     * Checked exception used for every parse failure, with the offending text appended to the
     * message.
     */
    static final class ParseException extends Exception {
        ParseException(String message) {
            super(message);
        }
    }
}
