package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads a packet written by {@link CryptoPacket#pack()}. A truncated packet leaves the missing parts
 * null (header, iv, encrypted key, body in that order).
 */
public class CryptoPacketParser {
	private int magic;
	private int sequence;
	private int flags;
	private CryptoHeader header;
	private byte[] iv;
	private byte[] encryptedKey;
	private byte[] body;

	public CryptoPacketParser(byte[] data) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			magic = in.readInt();
			sequence = in.readInt();
			flags = in.readUnsignedShort();
			in.readUnsignedShort();
			int keyVersion = in.readUnsignedShort();
			int encryptType = in.readUnsignedShort();
			String keyToken = new String(readBlock(in, in.readUnsignedShort()), StandardCharsets.UTF_8);
			header = new CryptoHeader(keyToken, keyVersion, encryptType);
			iv = readBlock(in, in.readUnsignedShort());
			encryptedKey = readBlock(in, in.readUnsignedShort());
			body = readBlock(in, in.readInt());
		} catch (IOException e) {
			// truncated: the parts not read stay null
		}
	}

	private static byte[] readBlock(DataInputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("bad length");
		}
		byte[] b = new byte[length];
		in.readFully(b);
		return b;
	}

	public CryptoHeader getHeader() {
		return header;
	}

	public byte[] getBody() {
		return body;
	}

	public byte[] getIv() {
		return iv;
	}

	public byte[] getEncryptedKey() {
		return encryptedKey;
	}

	public int getMagic() {
		return magic;
	}

	public int getSequence() {
		return sequence;
	}

	public int getFlags() {
		return flags;
	}
}
