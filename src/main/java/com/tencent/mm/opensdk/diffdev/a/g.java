package com.tencent.mm.opensdk.diffdev.a;

/**
 * Poll states of a QR login that f acts on (the status a.b reads from each poll reply).
 */
enum g {
	/** The code was scanned, not yet confirmed. */
	y(404),
	/** Confirmed: the reply carries the auth code. */
	z(405),
	/** Nothing yet: poll again. */
	A(408);

	private final int code;

	g(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
