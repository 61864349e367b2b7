/*
 * Parses a media type string into a lower-cased type and subtype plus one optional parameter
 * value, stored as charsetName. The original string is kept for toString, equals and hashCode.
 * parse matches a type/subtype prefix with one pattern, then walks the rest with a second pattern,
 * each match starting where the previous one ended. It returns null if any piece fails to match or
 * if that parameter appears twice with different values. charset(Charset) resolves the stored name
 * when it is called and falls back to the supplied default.
 */
package com.bytedance.sdk.component.http;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaType2 {
    private final String value;
    private final String type;
    private final String subtype;
    /**
     * Null when no parameter with the matching name was found.
     */
    private final String charsetName;
    private static final Pattern TYPE_PATTERN = Pattern.compile(
            decrypt_string.decrypt(new int[]{56757, 157, 238, 212, 152, 207, 244, 152, 239, 133, 152, 140, 152, 148, 150, 145, 144, 147, 146, 159, 158, 155, 235, 234, 213, 206, 201, 200, 203, 232, 158, 156, 154, 157, 238, 212, 152, 207, 244, 152, 239, 133, 152, 140, 152, 148, 150, 145, 144, 147, 146, 159, 158, 155, 235, 234, 213, 206, 201, 200, 203, 232, 158, 156}));
    private static final Pattern PARAMETER_PATTERN = Pattern.compile(
            decrypt_string.decrypt(new int[]{11394, 185, 222, 241, 168, 170, 189, 184, 170, 217, 227, 175, 248, 195, 175, 216, 178, 175, 187, 175, 163, 161, 166, 167, 164, 165, 168, 169, 172, 220, 221, 226, 249, 254, 255, 252, 223, 169, 171, 191, 170, 189, 184, 170, 217, 227, 175, 248, 195, 175, 216, 178, 175, 187, 175, 163, 161, 166, 167, 164, 165, 168, 169, 172, 220, 221, 226, 249, 254, 255, 252, 223, 169, 171, 254, 160, 170, 217, 220, 160, 223, 168, 171, 160, 171, 171, 189}));

    public MediaType2(String value, String type, String subtype, String charsetName) {
        this.value = value;
        this.type = type;
        this.subtype = subtype;
        this.charsetName = charsetName;
    }

    /**
     * Returns a media type for {@code string}, or null if it can't be parsed.
     */
    public static MediaType2 parse(String string) {
        Matcher typeMatcher = TYPE_PATTERN.matcher(string);
        // lookingAt anchors the match at the start but does not need the whole input to match; the
        // loop below consumes the remainder.
        if (!typeMatcher.lookingAt()) return null;
        String type = typeMatcher.group(1).toLowerCase(Locale.US);
        String subtype = typeMatcher.group(2).toLowerCase(Locale.US);

        String charset = null;
        Matcher parameter = PARAMETER_PATTERN.matcher(string);
        // Each pass limits the matcher to the unread tail and moves s to the end of the parameter
        // just matched.
        for (int s = typeMatcher.end(); s < string.length(); s = parameter.end()) {
            parameter.region(s, string.length());
            if (!parameter.lookingAt()) return null; // This is not a well-formed media type.

            String name = parameter.group(1);
            // A parameter with no captured name, or whose name differs (ignoring case) from the
            // decoded constant, is skipped.
            if (name == null
                    || !name.equalsIgnoreCase(decrypt_string.decrypt(new int[]{56430, 13, 6, 15, 28, 29, 11, 26}))) continue;
            String charsetParameter;
            // Groups 2 and 3 are alternative captures of the value; group 2 is used when it is
            // present.
            String token = parameter.group(2);
            if (token != null) {
                // When the token both starts and ends with the decoded constant and is longer than
                // two characters, its first and last characters are dropped. A token of exactly
                // two characters is kept as is.
                charsetParameter = token.startsWith(decrypt_string.decrypt(new int[]{39050, 173}))
                        && token.endsWith(decrypt_string.decrypt(new int[]{39050, 173})) && token.length() > 2
                        ? token.substring(1, token.length() - 1)
                        : token;
            } else {
                charsetParameter = parameter.group(3);
            }
            // A repeat whose value is equal ignoring case is accepted, and its spelling replaces
            // the earlier one.
            if (charset != null && !charsetParameter.equalsIgnoreCase(charset)) {
                return null; // Multiple different charsets!
            }
            charset = charsetParameter;
        }

        // value keeps the whole input, including parameters and original case.
        return new MediaType2(string, type, subtype, charset);
    }

    /**
     * Returns the top-level media type.
     */
    public String type() {
        return type;
    }

    /**
     * Returns the media subtype.
     */
    public String subtype() {
        return subtype;
    }

    /**
     * Returns the charset of this media type, or null if this media type doesn't specify a charset.
     */
    public Charset charset() {
        // The default is null, so an unsupported name also yields null.
        return charset(null);
    }


    /**
     * Returns the charset of this media type, or {@code defaultValue} if either this media type doesn't specify a
     * charset, or if its charset is unsupported by the current runtime.
     */
    public Charset charset(Charset defaultValue) {
        try {
            // Charset.forName throws IllegalCharsetNameException or UnsupportedCharsetException.
            // Both extend IllegalArgumentException, so both fall back to the default.
            return charsetName != null ? Charset.forName(charsetName) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw strings with case, so inputs that differ only in case or spacing are
        // unequal even when type and subtype match.
        return o instanceof MediaType2 && ((MediaType2) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
