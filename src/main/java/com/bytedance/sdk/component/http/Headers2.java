/*
 * Stores HTTP header names and values in one flat array in alternating slots, so pair i sits at
 * indexes 2i and 2i+1. HeadersBuilder collects pairs in a list and validates each one. A value
 * with control or non-ASCII characters is URL-encoded character by character instead of being
 * rejected. A null, empty or invalid name, or a null or empty value, drops the pair. build()
 * copies the list into the array, and toMultimap groups values under lower-cased names in a
 * case-insensitive sorted map.
 */
package com.bytedance.sdk.component.http;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.http.util.MessageFormatter;
import com.common.decrypt_string;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class Headers2 {
    /**
     * size() divides the length by two and rounds down, so with an odd length the last element is
     * never reached; for example, a length of 5 gives two pairs.
     */
    private final String[] namesAndValues;

    /**
     * The caller's array is kept by reference, so later writes to it change these headers.
     */
    public Headers2(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    Headers2(HeadersBuilder builder) {
        // Takes a snapshot of the builder's list, so pairs added to the builder afterwards do not
        // appear here.
        namesAndValues = builder.namesAndValues.toArray(new String[builder.namesAndValues.size()]);
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    public Map<String, List<String>> toMultimap() {
        // Names are lower-cased and the map also compares keys without case, so "Accept" and
        // "ACCEPT" merge under "accept". Their values keep insertion order.
        Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0, size = size(); i < size; i++) {
            String name = name(i).toLowerCase(Locale.US);

            List<String> values = result.get(name);
            if (values == null) {
                values = new ArrayList<>(2);
                result.put(name, values);
            }
            values.add(value(i));
        }
        return result;
    }

    public static final class HeadersBuilder {
        /**
         * Holds name, value, name, value and so on. The initial capacity of 20 fits ten pairs
         * before the list grows.
         */
        final List<String> namesAndValues = new ArrayList<>(20);

        public Headers2 build() {
            return new Headers2(this);
        }

        /**
         * Skips all validation and trims only the value. add calls it only after its checks pass
         * or after the value has been encoded.
         */
        HeadersBuilder addLenient(String name, String value) {
            namesAndValues.add(name);
            // trim() strips leading and trailing characters up to and including space. A null
            // value throws NullPointerException here.
            namesAndValues.add(value.trim());
            return this;
        }

        public HeadersBuilder add(String name, String value) {
            try {
                // checkNameAndValue signals a problem by throwing, and that throw selects the
                // repair path. A valid pair skips the catch and reaches addLenient at the end.
                checkNameAndValue(name, value);
            } catch (Throwable throwable) {
//                value 非法时，只对 value 中的非法字符做 URL 编码后再添加；name 非法时不添加
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value) || invalidNameCharAt(name) >= 0) {
                    // The pair is dropped silently and the builder is returned unchanged.
                    return this;
                }
                try {
                    // Rebuilds the value, copying allowed characters and replacing each rejected
                    // one with its URL encoding.
                    StringBuilder valueBuilder = new StringBuilder();
                    for (int i = 0, size = value.length(); i < size; i++) {
                        char c = value.charAt(i);
                        // Each control character except tab, and each character from DEL upward,
                        // is URL-encoded; a surrogate pair is encoded together. An invalid name
                        // was already rejected above.
                        if (((c <= '\u001f' || c >= '\u007f') && c != '\t')) {
                            // A high surrogate followed by a low surrogate is encoded as one code
                            // point; for example, an emoji stored as two chars becomes a single
                            // multi-byte escape. A lone surrogate is encoded on its own.
                            String encodeString = Character.isHighSurrogate(c) && i + 1 < size
                                    && Character.isLowSurrogate(value.charAt(i + 1))
                                    ? value.substring(i, i + 2) : String.valueOf(c);
                            if (encodeString.length() == 2) {
                                // Skips the low surrogate, since it was consumed together with the
                                // high one.
                                i++;
                            }
                            // Produces %XX escapes for the bytes of the character in the charset
                            // named by the decoded constant. It throws
                            // UnsupportedEncodingException if the runtime lacks that charset.
                            String encode = URLEncoder.encode(encodeString, decrypt_string.decrypt(new int[]{64092, 9, 8, 26, 113, 100}));
                            valueBuilder.append(encode);
                        } else {
                            valueBuilder.append(c);
                        }
                    }
                    String valueNoIllegalCharacter = valueBuilder.toString();
                    return addLenient(name, valueNoIllegalCharacter);
                } catch (UnsupportedEncodingException e) {
                    // If the charset is unsupported, the whole pair is dropped rather than added
                    // unencoded.
                    e.printStackTrace();
                    return this;
                }
            }
            // Reached only when both name and value passed validation.
            return addLenient(name, value);
        }

        /** The index of the first character a name rejects, or -1. */
        private static int invalidNameCharAt(String name) {
            // Rejects space and everything below it, plus DEL and above. For example, "X Token"
            // fails at index 1. Values, unlike names, allow space and tab.
            for (int i = 0, length = name.length(); i < length; i++) {
                char c = name.charAt(i);
                if (c <= ' ' || c >= '\u007f') {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Throws NullPointerException for a null name or value. Throws IllegalArgumentException
         * for an empty name, a bad name character, or a value character that is a control (other
         * than tab) or DEL and above. The error messages report the offending char code and its
         * index.
         */
        private void checkNameAndValue(String name, String value) {
            Objects.requireNonNull(name, decrypt_string.decrypt(new int[]{59650, 108, 99, 111, 103, 34, 63, 63, 34, 108, 119, 110, 110}));
            if (name.isEmpty()) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{33287, 105, 102, 106, 98, 39, 110, 116, 39, 98, 106, 119, 115, 126}));
            }
            int bad = invalidNameCharAt(name);
            if (bad >= 0) {
                throw new IllegalArgumentException(
                        MessageFormatter.format(decrypt_string.decrypt(new int[]{36897, 116, 79, 68, 89, 81, 68, 66, 85, 68, 69, 1, 66, 73, 64, 83, 1, 4, 2, 17, 21, 89, 1, 64, 85, 1, 4, 69, 1, 72, 79, 1, 73, 68, 64, 69, 68, 83, 1, 79, 64, 76, 68, 27, 1, 4, 82}), (int) name.charAt(bad), bad, name));
            }
            if (value == null) {
                throw new NullPointerException(decrypt_string.decrypt(new int[]{63979, 157, 138, 135, 158, 142, 203, 141, 132, 153, 203, 133, 138, 134, 142, 203}) + name + decrypt_string.decrypt(new int[]{33287, 39, 58, 58, 39, 105, 114, 107, 107}));
            }
            for (int i = 0, length = value.length(); i < length; i++) {
                char c = value.charAt(i);
                if ((c <= '\u001f' && c != '\t')
                        || c >= '\u007f') {
                    throw new IllegalArgumentException(
                            MessageFormatter.format(decrypt_string.decrypt(new int[]{15772, 201, 242, 249, 228, 236, 249, 255, 232, 249, 248, 188, 255, 244, 253, 238, 188, 185, 191, 172, 168, 228, 188, 253, 232, 188, 185, 248, 188, 245, 242, 188, 185, 239, 188, 234, 253, 240, 233, 249, 166, 188, 185, 239}), (int) c, i, name, value));
                }
            }
        }
    }
}
