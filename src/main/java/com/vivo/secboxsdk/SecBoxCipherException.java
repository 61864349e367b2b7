package com.vivo.secboxsdk;

/**
 * SecBox的异常，带有错误码。
 */
public class SecBoxCipherException extends Exception {
	private final int errorCode;

	public SecBoxCipherException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public SecBoxCipherException(String message, Throwable cause, int errorCode) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
