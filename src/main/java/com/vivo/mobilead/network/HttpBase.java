package com.vivo.mobilead.network;

/**
 * Common base of the SDK's HTTP classes: the charset request bodies are written in.
 */
public abstract class HttpBase {
    protected static final String CHARSET = "UTF-8";

    public String getCharset() {
        return CHARSET;
    }
}
