/*
 * Collects what is known about one network request and its response. The fields are filled from
 * separate callbacks that share a trace id. The class is Serializable so a whole record can be
 * stored or passed on as one object.
 */
package com.efs.sdk.net.model;

import com.common.decrypt_string;

import java.io.Serializable;
import java.util.Map;

public final class NetRecord
implements Serializable {
    public String contentType;
    public Map<String, String> requestHeaders;
    /**
     * The number of bytes in the raw request body, or 0 when the body is missing or cannot be
     * read.
     */
    public long requestSize;
    public String responseBody;
    public Map<String, String> responseHeaders;
    /**
     * The byte length of the decoded response text as NetStreamReader rebuilds it, not the number
     * of bytes on the wire.
     */
    public long responseSize;
    public String url;
    public String method;
    public String requestBody;
    public int statusCode;
    public String ipAddress;
    /**
     * traceId and timestamp are package-private, so toString is the only place in this class that
     * uses them.
     */
    String traceId;
    long timestamp;

    @Override
    public final String toString() {
        // Builds a one-line dump of selected fields, each after a decrypted label. Strings are
        // wrapped in single quotes and numbers are not, and the closing brace ends the text.
        return new StringBuilder(decrypt_string.decrypt(new int[]{31582, 17, 53, 22, 42, 42, 46, 23, 48, 42, 59, 44, 61, 59, 46, 42, 49, 44, 19, 49, 58, 50, 59, 37, 51, 12, 59, 47, 43, 59, 45, 42, 23, 58, 99, 121})).append(this.traceId).append('\'').append(decrypt_string.decrypt(new int[]{54976, 236, 224, 173, 149, 178, 172, 253, 231})).append(this.method).append('\'').append(decrypt_string.decrypt(new int[]{29671, 203, 199, 138, 170, 130, 147, 143, 136, 131, 218, 192})).append(this.contentType).append('\'').append(decrypt_string.decrypt(new int[]{64007, 43, 39, 106, 84, 115, 102, 115, 114, 116, 58})).append(this.statusCode).append(decrypt_string.decrypt(new int[]{12994, 238, 226, 175, 129, 173, 172, 182, 167, 172, 182, 150, 187, 178, 167, 255, 229})).append(this.url).append('\'').append(decrypt_string.decrypt(new int[]{31430, 234, 230, 171, 133, 180, 163, 167, 178, 163, 146, 175, 171, 163, 251})).append(this.timestamp).append(decrypt_string.decrypt(new int[]{62745, 53, 57, 116, 90, 76, 75, 85, 36, 62})).append(this.ipAddress).append('\'').append('}').toString();
    }
}
