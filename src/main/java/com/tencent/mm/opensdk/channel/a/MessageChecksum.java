/*
 * Builds BroadcastSender's check value from content, the decimal code, the package name and a
 * fixed suffix joined in that order.
 */
package com.tencent.mm.opensdk.channel.a;

import com.common.decrypt_string;

public final class MessageChecksum {

	public static byte[] compute(String content, int code, String packageName) {
		String suffix = decrypt_string.decrypt(new int[]{10904, 245, 213, 251, 203, 240, 219, 235, 204, 234});
		StringBuffer buffer = new StringBuffer();

		if (content != null) {
			buffer.append(content);
		}
		buffer.append(code);
		buffer.append(packageName);
		buffer.append(suffix);

		// Example: content "abc" and code 621086720 give "abc621086720…", so b.c receives
		// "bc621086". A content of nine or more characters supplies all eight characters on its
		// own.
		String signature = com.tencent.mm.opensdk.utils.b.c(buffer.toString().substring(1, 9).getBytes());
		return signature.getBytes();
	}
}
