package com.ss.android.socialbase.downloader.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download failure with the downloader's error code (1000 and up). It crosses processes as a
 * Parcelable: only the code and the message travel, the cause stays behind.
 */
public class BaseException extends Exception implements Parcelable {
    public static final Parcelable.Creator<BaseException> CREATOR = new Parcelable.Creator<BaseException>() {
        @Override
        public BaseException createFromParcel(Parcel in) {
            return new BaseException(in);
        }

        @Override
        public BaseException[] newArray(int size) {
            return new BaseException[size];
        }
    };

    private final int errorCode;
    private final String errorMessage;

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * The message is taken from the cause, so a wrapped IOException keeps its text.
     */
    public BaseException(int errorCode, Throwable cause) {
        this(errorCode, cause != null ? cause.toString() : null);
        if (cause != null) {
            initCause(cause);
        }
    }

    protected BaseException(Parcel in) {
        this(in.readInt(), in.readString());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
    }

    @Override
    public String toString() {
        return "BaseException{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
