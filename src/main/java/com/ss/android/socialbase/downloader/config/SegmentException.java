/*
 * Wraps a segment error code in a BaseException with error code 1072, joining the code and message
 * into the exception text.
 */
package com.ss.android.socialbase.downloader.config;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;

class SegmentException extends BaseException {
    private int errorCode;

    SegmentException(int code, String message) {
        super(1072, decrypt_string.decrypt(new int[]{53011, 114, 99, 99, 127, 106, 80, 124, 119, 118, 46}) + code + decrypt_string.decrypt(new int[]{11487, 243, 255}) + message);
        this.errorCode = code;
    }

}
