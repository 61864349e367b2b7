/*
 * Sends a broadcast Intent built from a Request, after checking the context and then the action.
 * Each failure logs an error and returns false without broadcasting. On success the intent carries
 * the caller's bundle, the package name, the content, req.b, a fixed number and a MessageChecksum
 * value over those. It goes out under a permission derived from permissionPrefix, and the method
 * returns true.
 */
package com.tencent.mm.opensdk.channel.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.d;

public final class BroadcastSender {

	/**
	 * Plain holder that the caller fills before send. Only action is checked, bundle is merged
	 * only when non-null, and content may be null because MessageChecksum skips a null content.
	 */
	public static final class Request {
		public String permissionPrefix;
		public String action;
		public Bundle bundle;
		public String content;
		public long b;

		public Request() {
		}
	}

	/**
	 * req must be non-null: once context passes the check, req.action is read, so a null req
	 * throws NullPointerException instead of returning false.
	 */
	public static boolean send(Context context, Request req) {
		String tag = decrypt_string.decrypt(new int[]{45495, 250, 222, 212, 197, 216, 250, 196, 208, 153, 228, 243, 252,
				153, 250, 250, 210, 196, 196, 214, 208, 210});
		String errMsg = null;

		if (context == null) {
			errMsg = decrypt_string.decrypt(new int[]{33171, 224, 246, 253, 247, 179, 245, 242, 250, 255, 191, 179, 250,
					253, 229, 242, 255, 250, 247, 179, 242, 225, 244, 230, 254, 246, 253, 231});
		} else if (d.b(req.action)) {
			errMsg = decrypt_string.decrypt(new int[]{32714, 185, 175, 164, 174, 234, 172, 171, 163, 166, 230, 234, 171,
					169, 190, 163, 165, 164, 234, 163, 185, 234, 164, 191, 166, 166});
		} else {
			// When d.b(req.permissionPrefix) holds, permission is null and the broadcast goes out with
			// no receiver permission. Otherwise the permission is req.permissionPrefix with a fixed
			// suffix appended.
			String permission = d.b(req.permissionPrefix) ? null : req.permissionPrefix
					+ decrypt_string.decrypt(new int[]{8551, 73, 23, 2, 21, 10, 14, 20, 20, 14, 8, 9, 73, 42,
							42, 56, 42, 34, 52, 52, 38, 32, 34});

			Intent intent = new Intent(req.action);
			// The bundle is copied in first, so each fixed extra put afterwards replaces any
			// bundle entry that has the same key.
			if (req.bundle != null)
				intent.putExtras(req.bundle);

			String packageName = context.getPackageName();
			// This constant is also passed to MessageChecksum.compute below. The check value at the
			// last extra is derived from content, this number and packageName, so all three must stay
			// identical to the extras carrying them.
			intent.putExtra(decrypt_string.decrypt(new int[]{62109, 194, 240, 240, 248, 238, 238, 252, 250, 248,
					194, 238, 249, 246, 203, 248, 239, 238, 244, 242, 243}), 621086720);
			intent.putExtra(decrypt_string.decrypt(new int[]{23449, 198, 244, 244, 252, 234, 234, 248, 254, 252,
					198, 248, 233, 233, 201, 248, 250, 242, 248, 254, 252}), packageName);
			intent.putExtra(decrypt_string.decrypt(new int[]{22437, 250, 200, 200, 192, 214, 214, 196, 194, 192,
					250, 198, 202, 203, 209, 192, 203, 209}), req.content);
			intent.putExtra(decrypt_string.decrypt(new int[]{52137, 246, 196, 196, 204, 218, 218, 200, 206, 204,
					246, 218, 220, 217, 217, 198, 219, 221, 246, 202, 198, 199, 221, 204, 199, 221, 246, 221, 208,
					217, 204}), req.b);
			intent.putExtra(decrypt_string.decrypt(new int[]{17506, 61, 15, 15, 7, 17, 17, 3, 5, 7, 61, 1, 10, 7, 1,
					9, 17, 23, 15}), MessageChecksum.compute(req.content, 621086720, packageName));

			// sendBroadcast returns without waiting for receivers, so the true returned below
			// means only that the broadcast was handed to the system.
			context.sendBroadcast(intent, permission);

			Log.d(tag, new StringBuilder(decrypt_string.decrypt(new int[]{18920, 155, 141, 134, 140, 200, 133, 133,
					200, 133, 141, 155, 155, 137, 143, 141, 196, 200, 129, 134, 156, 141, 134, 156, 213}))
					.append(intent).append(decrypt_string.decrypt(new int[]{14097, 61, 49, 97, 116, 99, 124, 44}))
					.append(permission).toString());

			return true;
		}

		// Only the two validation failures reach here, with errMsg set; the success path has
		// already returned.
		Log.e(tag, errMsg);
		return false;
	}
}
