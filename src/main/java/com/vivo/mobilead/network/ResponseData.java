package com.vivo.mobilead.network;

import java.io.InputStream;
import java.util.Map;

/**
 * An answer of the server: the body stream (owned by the request task) and the headers.
 */
public class ResponseData {
    public final InputStream body;
    public final Map<String, String> headers;

    public ResponseData(InputStream body, Map<String, String> headers) {
        this.body = body;
        this.headers = headers;
    }
}
