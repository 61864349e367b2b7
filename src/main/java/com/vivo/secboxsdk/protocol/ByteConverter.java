package com.vivo.secboxsdk.protocol;

/**
 * Big-endian conversions between numbers and bytes used by the packet format.
 */
public final class ByteConverter {
	private ByteConverter() {
	}

	public static int bytesToShort(byte[] b) {
		return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
	}

	public static byte[] shortToBytes(int v) {
		return new byte[]{(byte) (v >> 8), (byte) v};
	}
}
