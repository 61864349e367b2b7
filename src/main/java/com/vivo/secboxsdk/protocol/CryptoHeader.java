package com.vivo.secboxsdk.protocol;

/**
 * The key part of a packet's header: which key encrypted it and how.
 */
public class CryptoHeader {
	private final String keyToken;
	private final int keyVersion;
	private final int encryptType;

	public CryptoHeader(String keyToken, int keyVersion, int encryptType) {
		this.keyToken = keyToken;
		this.keyVersion = keyVersion;
		this.encryptType = encryptType;
	}

	public String getKeyToken() {
		return keyToken;
	}

	public int getKeyVersion() {
		return keyVersion;
	}

	public int getEncryptType() {
		return encryptType;
	}
}
