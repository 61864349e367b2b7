package com.tencent.mm.opensdk.diffdev.a;

/**
 * Poll states of a QR login that QrcodePollTask acts on (the status PollResult.parse reads from each poll reply).
 */
enum QrcodeStatus {
	/** The code was scanned, not yet confirmed. */
	y(404),
	/** Confirmed: the reply carries the auth code. */
	z(405),
	/** Nothing yet: poll again. */
	A(408);

	private final int code;

	QrcodeStatus(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
