package com.ss.android.downloadlib.addownload.cache;

/**
 * What an attempt to open an ad's app gave (OpenResolver). Types: 1 deep link opened, 2 deep link not
 * opened, 3 app opened by its package, 4 app not opened by its package, 5 opened, 6 not opened (with a code).
 */
public class OpenResult {
    private final int type;
    private final Integer code;
    private final String source;

    public OpenResult(int type) {
        this(type, null, null);
    }

    public OpenResult(int type, Integer code, String source) {
        this.type = type;
        this.code = code;
        this.source = source;
    }

    public int getType() {
        return type;
    }

    /** Why it failed (null on success). */
    public Integer getCode() {
        return code;
    }

    /** The way that was tried, for event names; null when none is named. */
    public String getSource() {
        return source;
    }
}
