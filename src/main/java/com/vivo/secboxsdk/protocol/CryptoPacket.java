package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An encrypted packet. Layout (big-endian): magic int, sequence int, flags short, version short (500, at
 * offset 10), key version short, encrypt type short, key token (short length + UTF-8), iv (short length +
 * bytes), encrypted key (short length + bytes), cipher data (int length + bytes).
 */
public class CryptoPacket {
	public static final int VERSION = 500;
	public static final int MAGIC = 0x53424F58;

	private final String keyToken;
	private final int keyVersion;
	private final int encryptType;
	private final byte[] cipherData;
	private final byte[] iv;
	private final byte[] encryptedKey;
	private int magic = MAGIC;
	private int sequence;
	private int flags;

	public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] cipherData, byte[] iv,
			byte[] encryptedKey) {
		this.keyToken = keyToken;
		this.keyVersion = keyVersion;
		this.encryptType = encryptType;
		this.cipherData = cipherData;
		this.iv = iv;
		this.encryptedKey = encryptedKey;
	}

	public byte[] pack() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(magic);
			out.writeInt(sequence);
			out.writeShort(flags);
			out.writeShort(VERSION);
			out.writeShort(keyVersion);
			out.writeShort(encryptType);
			writeShortBlock(out, keyToken == null ? new byte[0] : keyToken.getBytes(StandardCharsets.UTF_8));
			writeShortBlock(out, iv);
			writeShortBlock(out, encryptedKey);
			byte[] body = cipherData == null ? new byte[0] : cipherData;
			out.writeInt(body.length);
			out.write(body);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private static void writeShortBlock(DataOutputStream out, byte[] block) throws IOException {
		byte[] b = block == null ? new byte[0] : block;
		out.writeShort(b.length);
		out.write(b);
	}

	public byte[] getCipherData() {
		return cipherData;
	}

	public byte[] getIv() {
		return iv;
	}

	public void setMagic(int magic) {
		this.magic = magic;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
