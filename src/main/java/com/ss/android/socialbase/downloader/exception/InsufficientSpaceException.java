package com.ss.android.socialbase.downloader.exception;

/**
 * Too little free space for the download (code 1006); keeps the required bytes.
 */
public class InsufficientSpaceException extends BaseException {
    private final long requiredSpaceBytes;

    public InsufficientSpaceException(long availableSpaceBytes, long requiredSpaceBytes) {
        super(1006, "space is not enough required space is : " + requiredSpaceBytes
                + " but available space is :" + availableSpaceBytes);
        this.requiredSpaceBytes = requiredSpaceBytes;
    }

    public long getRequiredSpaceBytes() {
        return requiredSpaceBytes;
    }
}
